package unnamed;

import geom.Point3;

/** A level of the site as a view shows it: the place it lies at. */
public class Flags {

	private final Point3 position;

	/** The switch that the option panels' loops and device choice read: not 0. */
	private static int flag = 1;

	public static int getFlag() {
		return flag;
	}

	public Flags(Point3 position) {
		this.position = position;
	}

	/** @return where the level lies */
	public Point3 getPosition() {
		return position;
	}
}
