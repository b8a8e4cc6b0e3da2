/*
 * Mutable holder for a named, described shape with three offsets and four angles.
 */
package unnamed;

class ShapeParams
{
	public String name = "";
	public String description = "";
	public double offsetX, offsetY, offsetZ;
	public double angleA, angleB, angleC, angleD;
}
