package unnamed;

/** A triangle of a polygon's triangulation: three indexes into the polygon's corners. */
public class Triangle {

	public final int a, b, c;

	public Triangle(int a, int b, int c) {
		this.a = a;
		this.b = b;
		this.c = c;
	}
}
