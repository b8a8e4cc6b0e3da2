package unnamed;

/** Options of the curve tools that the user's settings may change. */
public final class Options2 {

	private Options2() {
	}

	/** how many of the parts a curve is split into are cut off its far end when it is recomputed */
	public static int cut = 0;
}
