package unnamed;

import java.io.File;
import java.util.Map;

import org.apache.logging.log4j.Level;

/**
 * Builds the items of an import from the node tree of a model file: the import item's options say how; the
 * builder counts the nodes built and the failed ones and keeps a report of its messages.
 */
public abstract class AbstractNodeBuilder {

	/** the item imported */
	protected final ImportItem source;
	/** what takes the nodes of the import session, null for nothing */
	protected ResultHandler options;
	/** what the nodes of one build share */
	protected final PropertyMap context = new PropertyMap();
	/** place all nodes of the tree right below its root */
	protected boolean flatten;
	/** the nodes the import took, and those it failed on */
	protected int total;
	protected int errors;
	/** the messages of the build */
	protected final Listener report = new Listener();

	protected AbstractNodeBuilder(ImportItem source) {
		this.source = source;
	}

	/** Sets what takes the nodes of the import session. */
	public abstract void setOptions(ResultHandler options);

	/** @return the root item of the import, or null when nothing was imported */
	public abstract Item createRoot();

	public int getTotal() {
		return total;
	}

	public int getErrors() {
		return errors;
	}

	public ImportItem getSource() {
		return source;
	}

	/** @return the file the import reads its nodes from: the import item's file */
	public File getOutputFile() {
		return source.getFile();
	}

	/**
	 * Builds the items of the node tree: an item per node, below the item of its parent (all right below the
	 * root's when the tree is flattened); the root item is placed on the layer.
	 *
	 * @param units how many of the file's units make a metre, kept with the root item
	 * @param applyMaterials give each item the material of its node's name in the material map
	 * @param inheritMaterials an item without a material of its own takes its parent's
	 * @param keepGroups keep the nodes without features (groups) as items, else their children go to the parent
	 * @param offset the offset of the items, kept with the root item
	 * @return the root item
	 */
	protected Item buildItems(AppContext2 app, SceneNode root, Layer2 layer, double units, boolean applyMaterials,
			boolean inheritMaterials, PropertyMap shared, Map<String, String> materialMap, boolean keepGroups,
			double[] offset) {
		Item rootItem = new Item(root.getName(), null);
		rootItem.getProperties().put("units", units);
		rootItem.getProperties().put("offset", offset);
		if (layer != null)
			rootItem.setLayer(layer);
		for (SceneNode child : root.getChildren())
			build(child, rootItem, rootItem, root.isFlattened(), applyMaterials, inheritMaterials, materialMap,
					keepGroups);
		return rootItem;
	}

	private void build(SceneNode node, Item parent, Item rootItem, boolean flat, boolean applyMaterials,
			boolean inheritMaterials, Map<String, String> materialMap, boolean keepGroups) {
		Item item = parent;
		boolean group = !node.hasElements() && node.hasChildren();
		if (keepGroups || !group) {
			item = new Item(node.getName(), flat ? rootItem : parent);
			for (Map.Entry<String, Object> property : node.getProperties().toMap().entrySet())
				item.getProperties().put(property.getKey(), property.getValue());
			String material = applyMaterials && materialMap != null ? materialMap.get(node.getName()) : null;
			if (material == null && inheritMaterials)
				material = (String) parent.getProperties().get("material");
			if (material != null)
				item.getProperties().put("material", material);
			context.put(node.getFullPath(), item.getName());
		}
		for (SceneNode child : node.getChildren())
			build(child, item, rootItem, flat, applyMaterials, inheritMaterials, materialMap, keepGroups);
	}

	/** Logs the message at the level and adds it to the report. */
	protected void logMessage(Level level, String message) {
		report.log(level, message);
	}

	/** Adds the line "key: value" to the report. */
	protected void logMessage(String key, String value) {
		report.add(key, value);
		Log.logger.debug(key + ": " + value);
	}

	/** The import item shows the progress of the import from the start. */
	protected void attachProgress(ImportItem item) {
		item.setProgress(0);
	}

	/** Logs how many nodes the import took and how many of them failed. */
	protected void logSummary() {
		logMessage(errors > 0 ? Listener.WARNING : Listener.INFO,
				"imported " + total + " nodes of " + source.getFile().getName() + ", " + errors + " failed");
	}
}
