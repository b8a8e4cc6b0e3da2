package unnamed;

import geom.Vector3f;

/** How a hit surface is shaded: the direction the light comes from and how sharply it falls off. */
public class Shading {

	private final Vector3f direction;
	private final int exponent;

	private Shading(Vector3f direction, int exponent) {
		this.direction = direction;
		this.exponent = exponent;
	}

	/** @return the shading of light from the direction (x, y, z) with the fall-off exponent */
	public static Shading of(float x, float y, float z, int exponent) {
		Vector3f d = new Vector3f(x, y, z);
		if (d.lengthSquared() > 0)
			d.normalize();
		return new Shading(d, exponent);
	}

	/** @return how bright a surface with the normal is, 0..1 */
	public float brightness(Vector3f normal) {
		float dot = Math.max(0f, direction.dot(normal));
		return (float) Math.pow(dot, exponent);
	}
}
