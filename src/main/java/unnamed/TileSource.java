package unnamed;

import geom.RotationProvider;

/** An image cut into tiles: its name (the start of its tile files' names) and its orientation in the scene. */
public class TileSource {
    private final String name;
    private final RotationProvider orientation;

    public TileSource(String name, RotationProvider orientation) {
        this.name = name;
        this.orientation = orientation;
    }

    public String getName() {
        return name;
    }

    public RotationProvider getOrientation() {
        return orientation;
    }
}
