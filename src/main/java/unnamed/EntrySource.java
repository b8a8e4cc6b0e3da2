package unnamed;

import java.util.Iterator;
import java.util.concurrent.CompletableFuture;

/** A source of entries (points) to be read, such as a data file. */
public interface EntrySource {

	/** @return how many entries the source holds; -1 when it can't tell */
	long size();

	/** @return completes with true once the source can be read */
	CompletableFuture<Boolean> ready();

	/**
	 * @param threads how many threads will read the entries
	 * @return the entries of the source, in order
	 */
	Iterator<Edge> entries(int threads);

	/** @return whether the entries can be read from any place on, not only in order */
	boolean isRandomAccess();

	/** @return whether the entries read may be kept in a cache */
	boolean isCacheable();

	/** @return a text about the source, for the log */
	String describe();

	/** Makes the source ready to be read; a source that needs nothing for it does nothing. */
	default void prepare() {
	}

	/** @return the name of the source, for the log: its description */
	default String getName() {
		return describe();
	}
}
