package unnamed;

import java.io.File;

import javax.swing.SwingWorker;

/**
 * Imports one model file in the background: makes an item for it (named after the file, in a group named after the
 * file when asked to) on the layer chosen, placed by the import's transform. Runs its callback when done.
 */
public class TrackLoader extends SwingWorker<Item, Void> {

	private final ImportItem item;
	private final PropertyMap options;
	private Runnable callback;
	private Item result;

	/** @param options the options of the import (see {@link ImportItem#getOptions()}) */
	public TrackLoader(ImportItem item, PropertyMap options) {
		this.item = item;
		this.options = options;
	}

	/** @param progress shows the progress of the import; the import's own options apply */
	public TrackLoader(ImportItem item, ProgressPanel progress) {
		this(item, item.getOptions());
		item.setProgress(progress);
	}

	/** @param callback run on the event thread once the import is done */
	public void setCallback(Runnable callback) {
		this.callback = callback;
	}

	/** @return the item made of the file; null while not done or when the import failed */
	public Item getResult() {
		return result;
	}

	@Override
	protected Item doInBackground() {
		File file = item.getFile();
		item.setProgress(0);
		if (!file.isFile()) {
			item.fail("file not found: " + file);
			return null;
		}
		if (item.getImportedFile() == null) {
			item.fail("not a model file that can be imported: " + file);
			return null;
		}
		Layer2 layer = item.getLayer();
		Item parent = layer != null ? layer.getItem() : null;
		String name = AppPaths.baseName(file.getName());
		if (options.getBoolean("createGroup", false))
			parent = new Item(name, parent);
		if (parent != null && item.isRename())
			name = freeName(parent, name);
		Item imported = new Item(name, parent);
		imported.setLayer(layer);
		imported.setSize(file.length());
		if (item.getRotation() != null)
			imported.getLocalMatrix().set(new geom.Matrix4(item.getRotation()));
		item.setProgress(100);
		return imported;
	}

	/** @return the name, with a number added when an item placed in the parent has it already */
	private static String freeName(Item parent, String name) {
		java.util.Set<String> taken = new java.util.HashSet<>();
		parent.forEachChild(child -> taken.add(child.getName()));
		String free = name;
		for (int i = 2; taken.contains(free); i++)
			free = name + " (" + i + ")";
		return free;
	}

	@Override
	protected void done() {
		try {
			result = get();
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
			item.fail(item.getFile() + ": " + Log.describe(e));
			result = null;
		}
		if (result != null) {
			item.imported(result);
			if (options.getBoolean("refreshView", false) && item.getContext() != null
					&& item.getContext().getFrame() != null)
				item.getContext().getFrame().repaint();
		}
		if (callback != null)
			callback.run();
	}
}
