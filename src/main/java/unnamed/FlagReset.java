package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** Clears a busy flag when closed: what a source hands out while it is worked on (try-with-resources). */
public class FlagReset implements AutoCloseable {

	private final AtomicBoolean flag;

	/** @param flag the flag, set by the one who hands out the reset */
	public FlagReset(AtomicBoolean flag) {
		this.flag = flag;
	}

	@Override
	public void close() {
		flag.set(false);
	}
}
