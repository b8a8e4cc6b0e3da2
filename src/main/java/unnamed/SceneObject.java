package unnamed;

import geom.Matrix2;
import geom.Matrix4;
import geom.Point3;

/** An object of a project's scene: its name, properties and placement. */
public interface SceneObject {
	String getName();

	/** @return the name the object is listed under: its name */
	default String getGroupName() {
		return getName();
	}

	PropertyMap getProperties();

	/** @return the box the object takes up in the scene: its position, as its placement gives it */
	default Box2 getBounds() {
		Matrix4 m = getWorldMatrix();
		Box2 box = new Box2();
		if (m != null)
			box.includePoint(new geom.Coords(m.m03, m.m13, m.m23));
		return box;
	}

	/** The placement in the scene: the local placement within the frames above. */
	Matrix4 getWorldMatrix();

	/** The placement within the object's frame. */
	Matrix4 getLocalMatrix();

	void setPosition(Point3 position);

	/**
	 * Turns the object by {@code rotation} and gives it the properties.
	 * @param rotate apply the rotation
	 * @param keepPosition keep the position while turning
	 * @param replaceProperties put the given properties in place of the old ones
	 * @param notify unused by plain objects
	 */
	void applyTransform(Matrix2 rotation, PropertyMap properties, boolean rotate, boolean keepPosition,
			boolean replaceProperties, boolean notify);
}
