package unnamed;

import java.util.Arrays;

/** The marks posted so far. */
public final class Markers {

	private static Marker[] current = new Marker[0];

	private Markers() {
	}

	/** The marks posted so far, oldest first. */
	public static synchronized Marker[] current() {
		return current;
	}

	static synchronized void add(Marker marker) {
		Marker[] more = Arrays.copyOf(current, current.length + 1);
		more[current.length] = marker;
		current = more;
	}
}
