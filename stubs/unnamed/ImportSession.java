/* Stand-in (the model file reader, an engine that is not rebuilt here): see the class comment below. */
package unnamed;

import java.io.File;

/**
 * STAND-IN for the reader of the plant model files (RVM) that imports read: the real one reads the file's node
 * hierarchy. This one reads no nodes: the tree of a file is its root alone, named after the file, so an import
 * of it finds no nodes to import.
 */
public final class ImportSession {

	private ImportSession() {
	}

	/** @return the node tree of the file: its root alone (null for no file) */
	public static RootNode readTree(File file) {
		return file == null ? null : new RootNode(file.getName());
	}

	/** @return the node tree of the item's file (e.g. a backup of an earlier import) */
	public static LoadResult load(ImportItem item) {
		return new LoadResult(readTree(item.getFile()));
	}
}
