package unnamed;

import java.io.File;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** What the imports of model files share: the end of an import, when its root item is made. */
public final class ImportSupport {

	/** a progress listener that hears nothing */
	public static final BiConsumer<Long, Long> NO_PROGRESS = (done, total) -> {
	};

	private ImportSupport() {
	}

	/**
	 * Finishes the import of the root item: it is named, placed on the layer with the options and the import
	 * details among its properties, the items that don't pass the filter are taken out, and the callback gets it.
	 *
	 * @param output the file that was imported
	 * @param applyMaterials whether the file's materials were applied
	 * @param inheritMaterials whether assemblies hand their materials on
	 * @param notify tell the layer's listeners of the new item
	 * @param targetName the name of the root item, null to keep its name
	 * @param config the options of the import
	 * @param transform not used here (no transform is applied at the end)
	 * @param filter what the items must pass to be kept, null for all
	 * @param keepGroups whether the file's groups were kept
	 * @param parent not used here (the root is not placed in another item)
	 * @param select not used here
	 * @param listener not used here
	 * @param progress not used here
	 * @param callback gets the root item, null for nothing
	 */
	public static void finishImport(Item result, File output, SourceFormat format, boolean applyMaterials,
			boolean inheritMaterials, boolean notify, String targetName, PropertyMap config, Layer2 layer,
			Object transform, Predicate<Item> filter, boolean keepGroups, Object parent, boolean select,
			Object listener, Object progress, Consumer<Item> callback) {
		if (result == null)
			return;
		PropertyMap properties = result.getProperties();
		if (targetName != null)
			properties.put("name", targetName);
		properties.put("source", output == null ? null : output.getPath());
		properties.put("format", format.name());
		properties.put("applyMaterials", applyMaterials);
		properties.put("inheritMaterials", inheritMaterials);
		properties.put("keepGroups", keepGroups);
		if (config != null)
			properties.put("options", config.toMap().toString());
		if (filter != null)
			result.forEachNode(item -> {
				if (item != result && !filter.test(item))
					item.setRemoved(true);
			});
		if (layer != null)
			result.setLayer(layer);
		if (notify && layer != null && layer.getListeners() != null)
			layer.getListeners().fire(ChangeKind.ITEM_ADDED, layer, true);
		if (callback != null)
			callback.accept(result);
	}
}
