package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** One model file to import, with the options of its import and, once imported, what came of it. */
public class ImportItem {

	private final AppContext2 context;
	private File file;
	private final ImportedFile importedFile;
	private final PropertyMap options = new PropertyMap();
	private Layer2 layer;
	private ProgressPanel progressPanel;
	private geom.RotationProvider rotation;
	private Boolean renameOverride;
	private boolean nameChanged;
	private final Report report = new Report();
	private Failure error;
	private int importedCount;
	private int failedCount;
	private Consumer<Item> onImported;

	/** @param context the application instance the items are imported into */
	public ImportItem(AppContext2 context, File file) {
		this.context = context;
		this.file = file;
		this.importedFile = (ImportedFile) FileGroup.GROUP.findType(FileEntry.fromFile(file));
	}

	public File getFile() {
		return file;
	}

	/** @return the kind of model file the file is; null when it is none that can be imported */
	public ImportedFile getImportedFile() {
		return importedFile;
	}

	/** @return the options of the import, by name */
	public PropertyMap getOptions() {
		return options;
	}

	/** Puts the items straight on the layer, else in a group named after the file. */
	public void setUseRootLayer(boolean useRoot) {
		options.put("useRootLayer", useRoot);
	}

	public void setReplaceExisting(boolean replace) {
		options.put("replaceExisting", replace);
	}

	/** Whether the model is moved to the origin along x, y and z. */
	public void setCenterOptions(boolean x, boolean y, boolean z) {
		options.put("centerX", x);
		options.put("centerY", y);
		options.put("centerZ", z);
	}

	public void setMerge(boolean merge) {
		options.put("merge", merge);
	}

	public void setUndoable(boolean undoable) {
		options.put("undoable", undoable);
	}

	/** Whether the view is redrawn once the item was imported. */
	public void setRefreshView(boolean refresh) {
		options.put("refreshView", refresh);
	}

	/** Whether the imported items are put in a group named after the file. */
	public void setCreateGroup(boolean createGroup) {
		options.put("createGroup", createGroup);
	}

	public void setSelectImported(boolean select) {
		options.put("selectImported", select);
	}

	/** Whether the import starts at the first frame of the model. */
	public void setFrameStart(boolean frameStart) {
		options.put("frameStart", frameStart);
	}

	public void setShowDialog(boolean showDialog) {
		options.put("showDialog", showDialog);
	}

	public void setRunInBackground(boolean background) {
		options.put("runInBackground", background);
	}

	/** Whether the metadata of the file is taken over by the imported item. */
	public void setUpdateMetadata(boolean update) {
		options.put("updateMetadata", update);
	}

	public void setReadOnly(boolean readOnly) {
		options.put("readOnly", readOnly);
	}

	/** Whether a summary of the import is shown when it is done. */
	public void setShowSummary(boolean showSummary) {
		options.put("showSummary", showSummary);
	}

	public void setSilent(boolean silent) {
		options.put("silent", silent);
	}

	public void setKeepOpen(boolean keepOpen) {
		options.put("keepOpen", keepOpen);
	}

	/** Whether an imported item whose name is taken already gets a new one. */
	public void setRename(boolean rename) {
		options.put("rename", rename);
	}

	/** @param rename overrides the rename option; null to leave it */
	public void setRenameOverride(Boolean rename) {
		this.renameOverride = rename;
	}

	/** @return whether an item whose name is taken gets a new one */
	public boolean isRename() {
		return renameOverride != null ? renameOverride : options.getBoolean("rename", false);
	}

	/** Notes that the name the project file gives differs from the file's name. */
	public void setNameChanged(boolean nameChanged) {
		this.nameChanged = nameChanged;
	}

	/** @param layer the layer the items go on: into its item */
	public void setLayer(Layer2 layer) {
		this.layer = layer;
	}

	public Layer2 getLayer() {
		return layer;
	}

	/** @param progressPanel shows the progress of the import; null for none */
	public void setProgress(ProgressPanel progressPanel) {
		this.progressPanel = progressPanel;
	}

	/** Shows the progress of the import (in percent), when a panel shows it. */
	public void setProgress(int percent) {
		if (progressPanel != null)
			progressPanel.setProgressValue(percent);
	}

	/** @param rotation the transform the imported model gets */
	public void setRotation(geom.RotationProvider rotation) {
		this.rotation = rotation;
	}

	public geom.RotationProvider getRotation() {
		return rotation;
	}

	/** @return what the import reported */
	public Report getReport() {
		return report;
	}

	/** @return why the import failed; null while it did not */
	public Failure getError() {
		return error;
	}

	/** Notes that the import failed, and why. */
	public void fail(String message) {
		error = new Failure(message);
		failedCount++;
		report.add(Suggestions.ERROR, message);
	}

	/** Notes that the item was imported and hands it to the action set with {@link #setOnImported}. */
	public void imported(Item item) {
		importedCount++;
		if (onImported != null)
			onImported.accept(item);
	}

	/** @param onImported gets each item imported, null for nothing */
	public void setOnImported(Consumer<Item> onImported) {
		this.onImported = onImported;
	}

	/** @return the number of items imported */
	public int getImportedCount() {
		return importedCount;
	}

	/** @return the number of items that could not be imported */
	public int getFailedCount() {
		return failedCount;
	}

	/** Reads the item from another file (e.g. its backup) from now on. */
	public void setFile(File file) {
		this.file = file;
	}

	/** Whether the materials of the file are applied to the imported items. */
	public boolean isApplyMaterials() {
		return options.getBoolean("applyMaterials", true);
	}

	/** Whether the items placed in an imported assembly take its materials. */
	public boolean isInheritMaterials() {
		return options.getBoolean("inheritMaterials", false);
	}

	/** Whether the groups of the file are kept as items (else their items are placed in the group's parent). */
	public boolean isKeepGroups() {
		return options.getBoolean("keepGroups", true);
	}

	/** @return how many of the file's units make a metre */
	public double getUnits() {
		return options.getDouble("units", 1.0);
	}

	/** @return the offset (x, y, z) the imported items are moved by */
	public double[] getOffset() {
		Object offset = options.get("offset");
		return offset instanceof double[] ? (double[]) offset : new double[3];
	}

	/** @return the options of the import, as the import session reads them */
	public PropertyMap getConfig() {
		return options;
	}

	/** @return what the imported items must pass to be kept, null for all */
	@SuppressWarnings("unchecked")
	public java.util.function.Predicate<Item> getFilter() {
		return (java.util.function.Predicate<Item>) options.get("filter");
	}

	/** @return the name the imported root item gets: the "targetName" option, else the file's name without extension */
	public String getTargetName() {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return options.getString("targetName", dot > 0 ? name.substring(0, dot) : name);
	}

	/** @return what takes the imported root item: {@link #imported(Item)} */
	public Consumer<Item> getCallback() {
		return this::imported;
	}

	/** @return the kind of model file that is imported */
	public ImportedFile getFormat() {
		return getImportedFile();
	}

	/** Notes how many nodes the import took and how many of them failed. */
	public void setResult(int total, int errors) {
		importedCount = total - errors;
		failedCount = errors;
	}

	/** @return the application instance the items are imported into */
	public AppContext2 getContext() {
		return context;
	}

	/** What an import reported: entries of text, each with how much it matters. */
	public static class Report {
		private final List<Suggestions> levels = new ArrayList<>();
		private final List<String> texts = new ArrayList<>();

		public synchronized void add(Suggestions level, String text) {
			levels.add(level);
			texts.add(text);
		}

		/** @return the texts of the entries of the level */
		public synchronized List<String> getEntries(Suggestions level) {
			List<String> found = new ArrayList<>();
			for (int i = 0; i < texts.size(); i++) {
				if (levels.get(i) == level)
					found.add(texts.get(i));
			}
			return found;
		}

		/** @return all entries, a line each */
		public synchronized String getText() {
			return String.join("\n", texts);
		}
	}

	/** Why an import failed: its message, among other attributes. */
	public static class Failure {
		private final Map<AttributeKey, String> texts = new EnumMap<>(AttributeKey.class);

		public Failure(String message) {
			texts.put(AttributeKey.KEY_MESSAGE, message);
		}

		/** @return the attribute's text; null when it has none */
		public String getText(AttributeKey key) {
			return texts.get(key);
		}
	}
}
