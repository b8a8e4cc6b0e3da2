/* Stand-in (the static-analysis runner, an analysis engine that is not rebuilt here): see below. */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the runner of the static analysis of an item. It analyses nothing: it logs the item it was asked
 * to run on and keeps it in the list of runs.
 */
public class StaticRunner {

	private static final List<Item> runs = new ArrayList<>();

	/** Runs the static analysis on the item (the stand-in only logs and records it). */
	public static synchronized void runStatic(Item item) {
		Log.logger.info("static analysis (stand-in, nothing analysed): " + (item == null ? null : item.getName()));
		runs.add(item);
	}

	/** @return the items the analysis was run on, in order */
	public static synchronized List<Item> getRuns() {
		return new ArrayList<>(runs);
	}
}
