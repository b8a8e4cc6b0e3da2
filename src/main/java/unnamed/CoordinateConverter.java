package unnamed;

import geom.Point3;

/** Converts points between the unit the view shows lengths in and the scene's (metres). */
public class CoordinateConverter {
	private final LengthUnit unit;

	public CoordinateConverter(LengthUnit unit) {
		this.unit = unit;
	}

	/**
	 * @param scaled whether the coordinates are given in the view's unit (else they are taken as they are)
	 * @return the point in the scene's unit
	 */
	public Point3 toWorld(double x, double y, double z, boolean scaled) {
		if (!scaled)
			return new Point3(x, y, z);
		return new Point3(unit.convert(x, LengthUnit.METRE), unit.convert(y, LengthUnit.METRE),
				unit.convert(z, LengthUnit.METRE));
	}

	/**
	 * @param scaled whether the point is wanted in the view's unit (else it is given as it is)
	 * @return the point of the scene in the view's unit
	 */
	public Point3 toDisplay(double x, double y, double z, boolean scaled) {
		if (!scaled)
			return new Point3(x, y, z);
		return new Point3(LengthUnit.METRE.convert(x, unit), LengthUnit.METRE.convert(y, unit),
				LengthUnit.METRE.convert(z, unit));
	}
}
