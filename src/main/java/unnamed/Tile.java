package unnamed;

import java.util.Objects;

/** A size of two lengths: the first (width) and the second (height) of a page. */
public class Tile {

	private final double first;
	private final double second;

	public Tile(double first, double second) {
		this.first = first;
		this.second = second;
	}

	public Tile(Tile tile) {
		this(tile.first, tile.second);
	}

	/** The rotation of every tile quad before its source's orientation: none. */
	public static final geom.RotationProvider BASE_ROTATION = Angles.identity();

	private org.jogamp.java3d.QuadArray quad;

	/** The tile at column x and row y of the tile geometry, with its quad built by the geometry. */
	public Tile(TileGeometry geometry, int x, int y) {
		this(x, y);
		this.quad = geometry.buildQuad(x, y, new geom.Vector32[4]);
	}

	public org.jogamp.java3d.QuadArray getQuad() {
		return quad;
	}

	public double getFirst() {
		return first;
	}

	public double getSecond() {
		return second;
	}

	/** The start of the range that the tile covers: its first length. */
	public double getStart() {
		return first;
	}

	/** The end of the range that the tile covers: its second length. */
	public double getEnd() {
		return second;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Tile))
			return false;
		Tile tile = (Tile) other;
		return Double.compare(first, tile.first) == 0 && Double.compare(second, tile.second) == 0;
	}

	@Override
	public int hashCode() {
		return Objects.hash(first, second);
	}
}
