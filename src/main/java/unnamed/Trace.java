package unnamed;

/** Trace output on the console. */
public final class Trace {
	private Trace() {
	}

	public static void print(String text) {
		System.out.print(text);
	}
}
