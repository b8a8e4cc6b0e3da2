package unnamed;

import geom.Matrix2;
import geom.Matrix4;
import geom.Point3;

import org.jogamp.vecmath.Matrix3f;
import org.jogamp.vecmath.Vector3f;

/** A plain scene object, placed within a frame (another item, or none). */
public class Item implements SceneObject {
	private final String name;
	private final Item frame;
	private final Matrix4 local = new Matrix4();
	private PropertyMap properties = new PropertyMap();

	public Item(String name, Item frame) {
		this.name = name;
		this.frame = frame;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public PropertyMap getProperties() {
		return properties;
	}

	/** The frame the item is placed in; the item itself when it has none. */
	public Item getFrame() {
		return frame != null ? frame : this;
	}

	/** The placement in the scene. */
	public Matrix4 getMatrix() {
		return getWorldMatrix();
	}

	@Override
	public Matrix4 getWorldMatrix() {
		Matrix4 world = new Matrix4();
		world.set(local);
		if (frame != null) {
			world.mul(frame.getWorldMatrix(), local);
		}
		return world;
	}

	@Override
	public Matrix4 getLocalMatrix() {
		return local;
	}

	@Override
	public void setPosition(Point3 position) {
		local.setTranslation(new Vector3f((float) position.x, (float) position.y, (float) position.z));
	}

	@Override
	public void applyTransform(Matrix2 rotation, PropertyMap properties, boolean rotate, boolean keepPosition,
			boolean replaceProperties, boolean notify) {
		if (rotate) {
			Vector3f position = new Vector3f();
			local.get(position);
			Matrix3f turn = new Matrix3f();
			turn.set(rotation);
			Matrix3f current = new Matrix3f();
			local.getRotationScale(current);
			turn.mul(current);
			local.setRotationScale(turn);
			if (!keepPosition) {
				turn.transform(position);
			}
			local.setTranslation(position);
		}
		if (replaceProperties && properties != null) {
			this.properties = properties;
		}
	}
}
