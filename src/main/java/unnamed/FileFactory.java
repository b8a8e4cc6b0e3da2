/*
 * Static factories that wrap the java.io.File and java.nio.file.Path constructor forms in
 * WrappedPath, WrappedFile or CheckedFile and return them as the standard types. The toFileChecked
 * overloads mirror the toFile overloads one for one but build CheckedFile instead. logFormatted
 * sends formatted text to one shared static sink, which discards messages until it is replaced.
 */
package unnamed;

import java.io.File;
import java.net.URI;
import java.nio.file.Path;

public class FileFactory {

	/**
	 * Package-visible and mutable, so assigning another sink redirects logFormatted for every
	 * caller in the package.
	 */
	static LogSink sink = LogSink.NOP;

	/**
	 * String.format runs before the sink is reached, so a format string that does not match its
	 * arguments throws IllegalFormatException and nothing is logged.
	 */
	static void logFormatted(String format, Object... args) {
		String msg = String.format(format, args);
		sink.accept(msg);
	}

	public static Path toPath(Path base) {
		return new WrappedPath(base);
	}

	public static Path toPath(URI uri) {
		return new WrappedPath(uri);
	}

	public static Path toPath(String base) {
		return new WrappedPath(base);
	}

	public static File toFile(File base) {
		return new WrappedFile(base);
	}

	public static File toFile(URI uri) {
		return new WrappedFile(uri);
	}

	public static File toFile(File parent, String child) {
		return new WrappedFile(parent, child);
	}

	public static File toFile(String base) {
		return new WrappedFile(base);
	}

	public static File toFile(String parent, String child) {
		return new WrappedFile(parent, child);
	}

	public static File toFileChecked(File base) {
		return new CheckedFile(base);
	}

	public static File toFileChecked(URI uri) {
		return new CheckedFile(uri);
	}

	public static File toFileChecked(File parent, String child) {
		return new CheckedFile(parent, child);
	}

	public static File toFileChecked(String base) {
		return new CheckedFile(base);
	}

	public static File toFileChecked(String parent, String child) {
		return new CheckedFile(parent, child);
	}
}
