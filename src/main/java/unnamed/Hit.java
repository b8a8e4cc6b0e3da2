package unnamed;

import geom.Matrix4;
import geom.Point3;
import geom.Vector3f;

/**
 * Where a ray hit a surface of a shape: the point, the surface's normal there and the middle of the face hit,
 * in the shape's own coordinates with the transform that places them, and the colour and shading to show.
 */
public class Hit {

	private Point3 position;
	private final Vector3f normal;
	private final Point3 centroid;
	private Matrix4 transform;
	private Shading shading;
	private int color;

	/**
	 * @param normal the normal of the surface hit, null when not known
	 * @param centroid the middle of the face hit, null for the point hit
	 */
	public Hit(Point3 position, Vector3f normal, Point3 centroid) {
		this.position = new Point3(position);
		this.normal = normal == null ? null : new Vector3f(normal);
		this.centroid = centroid == null ? new Point3(position) : new Point3(centroid);
	}

	public Point3 getPosition() {
		return position;
	}

	public void setPosition(Point3 position) {
		this.position = new Point3(position);
	}

	/** @return a copy of the normal of the surface hit, null when not known */
	public Vector3f getNormal() {
		return normal == null ? null : new Vector3f(normal);
	}

	/** @return the middle of the face hit */
	public Point3 getCentroid() {
		return centroid;
	}

	/** @return the transform that places the hit's coordinates in the world, null for none */
	public Matrix4 getTransform() {
		return transform;
	}

	public void setTransform(Matrix4 transform) {
		this.transform = transform;
	}

	public Shading getShading() {
		return shading;
	}

	public void setShading(Shading shading) {
		this.shading = shading;
	}

	/** @return the colour of the surface hit, as RGB */
	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
