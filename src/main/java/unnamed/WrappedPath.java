package unnamed;

import java.io.IOException;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;

/**
 * A path made by {@link FileFactory}: it hands every question on to the plain path it wraps, and its making is
 * traced to the factory's log sink. The paths it gives back are plain ones. The file operations of
 * {@link java.nio.file.Files} take plain paths only: hand them {@link #toAbsolutePath()}.
 */
public class WrappedPath implements Path {

	private final Path path;

	public WrappedPath(Path path) {
		this.path = path instanceof WrappedPath ? ((WrappedPath) path).path : path;
		FileFactory.logFormatted("path %s", this.path);
	}

	public WrappedPath(URI uri) {
		this(Paths.get(uri));
	}

	public WrappedPath(String path) {
		this(Paths.get(path));
	}

	@Override
	public FileSystem getFileSystem() {
		return path.getFileSystem();
	}

	@Override
	public boolean isAbsolute() {
		return path.isAbsolute();
	}

	@Override
	public Path getRoot() {
		return path.getRoot();
	}

	@Override
	public Path getFileName() {
		return path.getFileName();
	}

	@Override
	public Path getParent() {
		return path.getParent();
	}

	@Override
	public int getNameCount() {
		return path.getNameCount();
	}

	@Override
	public Path getName(int index) {
		return path.getName(index);
	}

	@Override
	public Path subpath(int beginIndex, int endIndex) {
		return path.subpath(beginIndex, endIndex);
	}

	@Override
	public boolean startsWith(Path other) {
		return path.startsWith(plain(other));
	}

	@Override
	public boolean endsWith(Path other) {
		return path.endsWith(plain(other));
	}

	@Override
	public Path normalize() {
		return path.normalize();
	}

	@Override
	public Path resolve(Path other) {
		return path.resolve(plain(other));
	}

	@Override
	public Path relativize(Path other) {
		return path.relativize(plain(other));
	}

	@Override
	public URI toUri() {
		return path.toUri();
	}

	@Override
	public Path toAbsolutePath() {
		return path.toAbsolutePath();
	}

	@Override
	public Path toRealPath(LinkOption... options) throws IOException {
		return path.toRealPath(options);
	}

	@Override
	public WatchKey register(WatchService watcher, WatchEvent.Kind<?>[] events, WatchEvent.Modifier... modifiers)
			throws IOException {
		return path.register(watcher, events, modifiers);
	}

	@Override
	public int compareTo(Path other) {
		return path.compareTo(plain(other));
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Path && path.equals(plain((Path) other));
	}

	@Override
	public int hashCode() {
		return path.hashCode();
	}

	@Override
	public String toString() {
		return path.toString();
	}

	private static Path plain(Path other) {
		return other instanceof WrappedPath ? ((WrappedPath) other).path : other;
	}
}
