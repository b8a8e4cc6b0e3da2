package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Reads an item file: a tree of items, a line for each item below the root (which is named after the file); a line
 * is the item's name, indented by two blanks for each level below the root's children.
 */
public class ItemLoader {

	private final Item tree;

	private ItemLoader(Item tree) {
		this.tree = tree;
	}

	/** @return the loader of the file; its tree is null when the file can't be read */
	public static ItemLoader load(Path file) {
		try {
			Item root = new Item(AppPaths.baseName(String.valueOf(file.getFileName())), null);
			java.util.List<Item> path = new java.util.ArrayList<>();
			path.add(root);
			for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
				if (line.trim().isEmpty())
					continue;
				int level = 0;
				while (line.startsWith("  ", level * 2))
					level++;
				level = Math.min(level, path.size() - 1);
				Item item = new Item(line.trim(), path.get(level));
				while (path.size() > level + 1)
					path.remove(path.size() - 1);
				path.add(item);
			}
			return new ItemLoader(root);
		} catch (IOException e) {
			Log.logger.error("cannot read items of " + file + ": " + e.getMessage());
			return new ItemLoader(null);
		}
	}

	/** @return the root of the items read; null when the file could not be read */
	public Item getTree() {
		return tree;
	}
}
