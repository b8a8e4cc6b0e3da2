/* Stand-in (the run-time guard that the obfuscator of the original build put in, which is not rebuilt here): see below. */
package unnamed;

/**
 * STAND-IN for the obfuscator's run-time guard of a class: there is no guard in force, so it checks nothing and
 * there is no current one.
 */
public class Guard {

	/** Checks the guard's mark: with no guard in force there is nothing to check. */
	public static void check(String mark) {
	}

	/** @return the guard in force: none */
	public static Guard current() {
		return null;
	}
}
