/*
 * Immutable pairing of a path with two integer summary statistics, one for sizes and one for
 * counts.
 */
package unnamed;

import java.nio.file.Path;
import java.util.IntSummaryStatistics;

class FileStats
{
	final Path path;
	final IntSummaryStatistics sizeStats;
	final IntSummaryStatistics countStats;
	public FileStats(Path path, IntSummaryStatistics sizeStats, IntSummaryStatistics countStats){this.path = path; this.sizeStats = sizeStats; this.countStats = countStats;}
}
