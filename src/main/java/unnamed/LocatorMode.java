package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Where a point cache build finds its sources. Each source is a point list: a point a line, {@code x y z} and
 * optionally {@code r g b} (numbers apart by blanks, commas or semicolons); other lines are passed over.
 */
public enum LocatorMode {
	/** the ".pts" files in the base folder and below it */
	PTS,
	/** every file in the base folder and below it */
	LOCATORS,
	/** the data files given as the build's inputs */
	E57;

	/** @return the sources of the build, in name order; none when there are none */
	public List<EntrySource> locate(PointCacheWriter writer, Config config) {
		List<File> files = new ArrayList<>();
		if (this == E57) {
			if (config.inputs != null)
				for (PageDataFile input : config.inputs)
					files.add(input.getFile());
		} else if (config.basePath != null && Files.isDirectory(config.basePath)) {
			try (Stream<Path> walk = Files.walk(config.basePath)) {
				files = walk.filter(Files::isRegularFile)
						.filter(p -> this != PTS || p.getFileName().toString().toLowerCase().endsWith(".pts")).sorted()
						.map(Path::toFile).collect(Collectors.toList());
			} catch (IOException e) {
				Log.logger.error("cannot list " + config.basePath + ": " + e.getMessage());
			}
		}
		List<EntrySource> sources = new ArrayList<>();
		for (File file : files) {
			if (file != null) {
				if (writer != null)
					writer.lookupIndex(file.getName());
				sources.add(new PointList(file));
			}
		}
		return sources;
	}

	/** @return the box that holds the points of the sources */
	public Box2 computeBounds(List<EntrySource> entries, Config config) {
		Box2 bounds = new Box2();
		for (EntrySource entry : entries) {
			for (Iterator<Edge> it = entry.entries(1); it.hasNext();) {
				Edge e = it.next();
				bounds.include(e.getX(), e.getY(), e.getZ());
			}
		}
		return bounds;
	}

	/** A point list file. */
	static class PointList implements EntrySource {
		private final File file;
		private long size = -1;

		PointList(File file) {
			this.file = file;
		}

		@Override
		public synchronized long size() {
			if (size < 0) {
				long count = 0;
				for (Iterator<Edge> it = entries(1); it.hasNext(); it.next())
					count++;
				size = count;
			}
			return size;
		}

		@Override
		public CompletableFuture<Boolean> ready() {
			return CompletableFuture.completedFuture(file.isFile());
		}

		@Override
		public Iterator<Edge> entries(int threads) {
			BufferedReader reader;
			try {
				reader = Files.newBufferedReader(file.toPath(), StandardCharsets.ISO_8859_1);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			return new Iterator<Edge>() {
				private Edge next = read();

				private Edge read() {
					try {
						String line;
						while ((line = reader.readLine()) != null) {
							Edge e = parse(line);
							if (e != null)
								return e;
						}
						reader.close();
						return null;
					} catch (IOException e) {
						throw new UncheckedIOException(e);
					}
				}

				@Override
				public boolean hasNext() {
					return next != null;
				}

				@Override
				public Edge next() {
					if (next == null)
						throw new NoSuchElementException();
					Edge current = next;
					next = read();
					return current;
				}
			};
		}

		/** @return the point of the line; null when the line holds none */
		static Edge parse(String line) {
			String[] values = line.trim().split("[\\s,;]+");
			if (values.length < 3)
				return null;
			try {
				int color = 0;
				if (values.length >= 6)
					color = (Integer.parseInt(values[3]) & 0xFF) << 16 | (Integer.parseInt(values[4]) & 0xFF) << 8
							| (Integer.parseInt(values[5]) & 0xFF);
				return new Edge(Double.parseDouble(values[0]), Double.parseDouble(values[1]),
						Double.parseDouble(values[2]), color);
			} catch (NumberFormatException e) {
				return null;
			}
		}

		@Override
		public boolean isRandomAccess() {
			return false;
		}

		@Override
		public boolean isCacheable() {
			return true;
		}

		@Override
		public String describe() {
			return "point list " + file;
		}
	}
}
