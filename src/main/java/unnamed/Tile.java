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

	public double getFirst() {
		return first;
	}

	public double getSecond() {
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
