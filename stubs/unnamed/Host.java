/* Stand-in (the host program that the application may run inside of, which is not rebuilt here): see below. */
package unnamed;

/**
 * STAND-IN for the host program that the application can run inside of as a plug-in. The application runs on
 * its own here, so there is no host: {@link #instance()} is null.
 */
public final class Host {

	private Host() {
	}

	/** @return the host the application runs inside of; null: it runs on its own */
	public static Host instance() {
		return null;
	}
}
