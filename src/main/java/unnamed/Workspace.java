package unnamed;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The publishing workspace: the patch (demo) settings of each demo mode, the image size the published scene is
 * made from, and the sample items the patches are made of, each with its level.
 */
public class Workspace {

	private static Workspace instance;

	/** Whether the workspace can't be changed: then the brightness of a patch stays as it is. */
	public static boolean readOnly;

	private final Map<DemoMode, Shadow> patches = new EnumMap<>(DemoMode.class);
	private final Map<Object, Float> items = new LinkedHashMap<>();
	private Preset source = Preset.ORIG;
	private boolean dirty;
	private boolean locked;

	/** @return the shared workspace; made at the first call */
	public static synchronized Workspace getInstance() {
		if (instance == null)
			instance = new Workspace();
		return instance;
	}

	/** @return the image size the published scene is made from */
	public synchronized Preset getSource() {
		return source;
	}

	/** @return a description of the image size, null for none */
	public static String describe(Preset source) {
		return source == null ? null : source.name();
	}

	/** @return a copy of the stored patch settings of the mode; its default settings when none are stored */
	public synchronized Shadow resolve(DemoMode mode) {
		Shadow stored = patches.get(mode);
		return stored == null ? new Shadow(mode) : new Shadow(stored);
	}

	/**
	 * Keeps a copy of the patch settings under their mode.
	 *
	 * @param trackEdit count it as a change that is not committed yet
	 */
	public synchronized void storeSettings(Shadow settings, boolean trackEdit) {
		patches.put(settings.getMode(), new Shadow(settings));
		if (trackEdit)
			dirty = true;
	}

	/** Drops all stored patch settings: every mode goes back to its defaults. */
	public synchronized void clearPatch() {
		patches.clear();
		dirty = true;
	}

	/** Takes the changes over: nothing is left uncommitted. */
	public synchronized void commit() {
		dirty = false;
	}

	/** @return whether there are changes that are not committed */
	public synchronized boolean isDirty() {
		return dirty;
	}

	/** @return whether the workspace is locked while it publishes */
	public synchronized boolean isLocked() {
		return locked;
	}

	private final DemoMode patchDefaults = DemoMode.DEMO_PATCH;

	/** @return what keeps the workspace's patch defaults: the workspace itself */
	public Workspace getController() {
		return this;
	}

	/** @return the demo mode whose patch settings are edited by default */
	public synchronized DemoMode getPatchDefaults() {
		return patchDefaults;
	}

	/** @return whether the workspace can be changed: not while it is locked */
	public synchronized boolean isEnabled() {
		return !locked;
	}

	private int selectedIndex = -1;
	private Object selectedItem;

	/**
	 * Selects an item of the workspace.
	 *
	 * @param index the item's place, -1 with a null item to clear the selection
	 */
	public synchronized void select(int index, Object item) {
		selectedIndex = index;
		selectedItem = item;
	}

	/** @return the place of the selected item, -1 while nothing is selected */
	public synchronized int getSelectedIndex() {
		return selectedIndex;
	}

	/** Adds a sample item with its level. */
	public synchronized void addItem(Object item, float level) {
		items.put(item, level);
	}

	/**
	 * @param filter the kind of items wanted, null for all
	 * @param minimum the lowest level an item may have
	 * @return the items of at least the level that the filter takes, in the order they were added
	 */
	public synchronized List<Object> findItems(Class<?> filter, float minimum) {
		List<Object> found = new ArrayList<>();
		for (Map.Entry<Object, Float> item : items.entrySet()) {
			if (item.getValue() >= minimum && (filter == null || filter.isInstance(item.getKey())))
				found.add(item.getKey());
		}
		return found;
	}

	// ---- building and publishing the active project ----

	private Project activeProject;
	private final java.util.Set<Project> builtProjects = new java.util.HashSet<>();
	private java.util.concurrent.CompletableFuture<BuildOutcome> buildJob;
	private volatile boolean stopping;
	private boolean previewEnabled;
	private java.nio.file.Path buildOutputPath;
	private java.nio.file.Path publishPath;

	/** @return the project that is built and published, or null */
	public synchronized Project getActiveProject() {
		return activeProject;
	}

	public synchronized void setActiveProject(Project project) {
		activeProject = project;
	}

	/**
	 * Drops what was built of the projects.
	 *
	 * @param clearOutput also delete the build output when one of them was built last
	 */
	public synchronized void removeProjects(java.util.Collection<Project> projects, boolean clearOutput) {
		for (Project project : projects) {
			if (builtProjects.remove(project) && clearOutput)
				invalidateBuild();
		}
	}

	/** @return whether a build is running */
	public synchronized boolean isBuildRunning() {
		return buildJob != null && !buildJob.isDone();
	}

	/** @return whether the running build was asked to stop and has not stopped yet */
	public synchronized boolean isStopping() {
		return stopping && isBuildRunning();
	}

	/** Asks the running build to stop: it stops before its next file. */
	public synchronized void stopBuild() {
		if (isBuildRunning())
			stopping = true;
	}

	/**
	 * Cancels the running build.
	 *
	 * @param interrupt interrupt the build's thread
	 * @param clear forget the build as well
	 * @param requester who cancels it, for the log
	 */
	public synchronized void cancelBuild(boolean interrupt, boolean clear, Object requester) {
		if (buildJob != null) {
			Log.logger.info("build cancelled by " + requester);
			buildJob.cancel(interrupt);
		}
		if (clear)
			clearBuild();
	}

	/** Forgets the last build, ended or not. */
	public synchronized void clearBuild() {
		buildJob = null;
		stopping = false;
	}

	/** Deletes the build output: the next publication builds again. */
	public synchronized void invalidateBuild() {
		builtProjects.clear();
		if (buildOutputPath != null)
			AppPaths.cleanup(buildOutputPath, true);
	}

	/** Forgets a build that ended. */
	public synchronized void refresh() {
		if (buildJob != null && buildJob.isDone())
			clearBuild();
	}

	/** @return the sample items the published scene is made of, which the user is warned about before publishing */
	public synchronized java.util.Set<Object> getModelsToWarn() {
		return new java.util.LinkedHashSet<>(items.keySet());
	}

	public synchronized boolean isPreviewEnabled() {
		return previewEnabled;
	}

	public synchronized void setPreviewEnabled(boolean previewEnabled) {
		this.previewEnabled = previewEnabled;
	}

	/** @return the folder the build writes to; a temporary folder made at the first call */
	public synchronized java.nio.file.Path getBuildOutputPath() {
		if (buildOutputPath == null) {
			try {
				buildOutputPath = java.nio.file.Files.createTempDirectory("publish");
			} catch (java.io.IOException e) {
				throw new java.io.UncheckedIOException(e);
			}
		}
		return buildOutputPath;
	}

	/** @return the folder the build output was published to last, or null */
	public synchronized java.nio.file.Path getPublishPath() {
		return publishPath;
	}

	public synchronized void setPublishPath(java.nio.file.Path publishPath) {
		this.publishPath = publishPath;
	}

	/**
	 * Builds the active project in the background: copies the files of its items (those of the models given, all
	 * when null) into the build output folder.
	 *
	 * @return the build's outcome: SKIPPED without an active project or while another build runs
	 */
	public synchronized java.util.concurrent.CompletableFuture<BuildOutcome> build(java.util.Set<?> models) {
		Project project = activeProject;
		if (project == null || isBuildRunning())
			return java.util.concurrent.CompletableFuture.completedFuture(BuildOutcome.SKIPPED);
		java.nio.file.Path output = getBuildOutputPath();
		stopping = false;
		buildJob = java.util.concurrent.CompletableFuture.supplyAsync(() -> {
			if (!AppPaths.prepareDirectory(output, true))
				return BuildOutcome.WRITE_FAILED;
			for (DataNode node : project.getOutputs()) {
				if (stopping)
					return BuildOutcome.SKIPPED;
				if (!(node.getValue() instanceof FileItem) || (models != null && !models.contains(node)))
					continue;
				FileItem item = (FileItem) node.getValue();
				if (item.isExcluded())
					continue;
				try {
					java.nio.file.Files.copy(item.getFile().toPath(), output.resolve(item.getFile().getName()),
							java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				} catch (java.io.IOException e) {
					Log.logger.error("cannot build " + item.getFile() + ": " + Log.describe(e));
					return BuildOutcome.WRITE_FAILED;
				}
			}
			synchronized (this) {
				builtProjects.add(project);
			}
			return BuildOutcome.SUCCESS;
		});
		return buildJob;
	}
}
