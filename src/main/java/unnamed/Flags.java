package unnamed;

import geom.Point3;

/** A level of the site as a view shows it: the place it lies at. */
public class Flags {

	private final Point3 position;

	public Flags(Point3 position) {
		this.position = position;
	}

	/** @return where the level lies */
	public Point3 getPosition() {
		return position;
	}
}
