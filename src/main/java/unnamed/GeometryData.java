package unnamed;

import java.util.Iterator;
import java.util.stream.Stream;

import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.PointArray;

/** The drawable points of a point cloud: their geometry, count, bounds and name. */
public class GeometryData {

    public final GeometryArray geometry;
    public final int vertexCount;
    public final Box2 bounds = new Box2();
    private final String name;
    private final int minCount;

    /**
     * @param points the points, at most {@code count} of them are taken
     * @param source the node that the points come from ({@link Item4#DEFAULT} for none); gives the name
     * @param depthColors colour the points grey by their depth rather than by their own colour
     * @param byReference keep the coordinates in arrays that later changes of the geometry write to
     * @param minCount the fewest points that make a valid cloud
     */
    public GeometryData(Stream<Edge> points, int count, Item4 source, boolean depthColors, boolean byReference,
        int minCount) {
        this.name = source == null || source == Item4.DEFAULT ? null : source.getName();
        this.minCount = minCount;
        float[] coords = new float[count * 3];
        float[] colors = new float[count * 3];
        int n = 0;
        Iterator<Edge> it = points.limit(count).iterator();
        while (it.hasNext()) {
            Edge p = it.next();
            coords[n * 3] = (float) p.getX();
            coords[n * 3 + 1] = (float) p.getY();
            coords[n * 3 + 2] = (float) p.getZ();
            bounds.add(p.getX(), p.getY(), p.getZ());
            if (depthColors) {
                float grey = 1f / (1 + p.getDepth());
                colors[n * 3] = colors[n * 3 + 1] = colors[n * 3 + 2] = grey;
            } else {
                int rgb = p.getColor();
                colors[n * 3] = ((rgb >> 16) & 0xff) / 255f;
                colors[n * 3 + 1] = ((rgb >> 8) & 0xff) / 255f;
                colors[n * 3 + 2] = (rgb & 0xff) / 255f;
            }
            n++;
        }
        this.vertexCount = n;
        if (n == 0) {
            geometry = null;
            return;
        }
        int format = GeometryArray.COORDINATES | GeometryArray.COLOR_3 | (byReference ? GeometryArray.BY_REFERENCE : 0);
        PointArray array = new PointArray(n, format);
        if (byReference) {
            array.setCoordRefFloat(java.util.Arrays.copyOf(coords, n * 3));
            array.setColorRefFloat(java.util.Arrays.copyOf(colors, n * 3));
        } else {
            array.setCoordinates(0, coords, 0, n);
            array.setColors(0, colors, 0, n);
        }
        geometry = array;
    }

    /** @return the name of the node that the points come from, null for none */
    public String getName() {
        return name;
    }

    /** @return whether there are at least the fewest points asked for */
    public boolean isValid() {
        return geometry != null && vertexCount >= minCount;
    }
}
