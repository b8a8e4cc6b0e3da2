package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.function.Function;

/**
 * Walks the entries of the pages of a page data file, page after page: it reads each page's samples from the
 * file and hands each on as the entry that the mapper makes of it, until the limit is reached.
 */
class EntryIterator implements Iterator<Edge> {

	private final EntrySource source;
	private final EntryContext context;
	private final Iterator<?> pages;
	private final Function mapper;
	private final File file;
	private final long limit;
	private SampleReader reader;

	/**
	 * @param source the source whose entries are walked
	 * @param context where the walk counts its entries and pages
	 * @param pages the pages ({@link LayerBase}) to read, in order
	 * @param mapper makes an entry of a sample; null to take samples that are entries as they are
	 * @param file the page data file
	 * @param limit the greatest number of entries to hand out; 0 or less for all
	 */
	EntryIterator(EntrySource source, EntryContext context, Iterator<?> pages, Function mapper, File file, int limit) {
		this.source = source;
		this.context = context;
		this.pages = pages;
		this.mapper = mapper;
		this.file = file;
		this.limit = limit <= 0 ? Long.MAX_VALUE : limit;
	}

	@Override
	public boolean hasNext() {
		if (context.entries >= limit)
			return false;
		while (reader == null || !reader.hasMore()) {
			if (!pages.hasNext())
				return false;
			reader = new SampleReader(file, (LayerBase) pages.next(), PageDataFile.byteOrder);
			context.pages++;
		}
		return true;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Edge next() {
		if (!hasNext())
			throw new NoSuchElementException(source.describe());
		try {
			Object sample = reader.next();
			context.entries++;
			return (Edge) (mapper != null ? mapper.apply(sample) : sample);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
