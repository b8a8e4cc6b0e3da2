package unnamed;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

/** What a point cache is built from: its sources, the root of the disk they are read from and their points. */
public class IndexPlan {

	/** the sources, in the order they are read; empty for none */
	public final List<EntrySource> entries;
	/** the root of the disk the sources lie on; null when there are none */
	public final Path root;
	/** the number of points of the sources (those that tell it) */
	public final long total;

	public IndexPlan(List<EntrySource> entries, Path root) {
		this.entries = entries == null ? Collections.emptyList() : entries;
		this.root = root;
		long sum = 0;
		for (EntrySource entry : this.entries)
			sum += Math.max(0, entry.size());
		this.total = sum;
	}
}
