package unnamed;

/** How the color, drawn, drawn-in-map, drawn-in-3D, localize and name rows of a property panel are offered. */
class ColorFlags {
	final Availability color;
	final Availability drawn;
	final Availability drawnInMap;
	final Availability drawnIn3d;
	final Availability localize;
	final Availability name;

	ColorFlags(Availability color, Availability drawn, Availability drawnInMap, Availability drawnIn3d,
			Availability localize, Availability name) {
		this.color = color;
		this.drawn = drawn;
		this.drawnInMap = drawnInMap;
		this.drawnIn3d = drawnIn3d;
		this.localize = localize;
		this.name = name;
	}
}
