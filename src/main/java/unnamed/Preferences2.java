package unnamed;

/**
 * Options of imports that hold for the whole run (the static ones), and an import session: the node tree read
 * from a file for an import, which it runs over in the background, counting the nodes and the failed ones.
 */
public class Preferences2 {

	/** whether the names in imported member files are compared with their case */
	public static boolean caseSensitive = false;

	/** whether a name prefix that all children of the imported root share is moved up to the root */
	public static boolean stripCommonPrefix = false;

	/** the materials of the session: the material of each object name */
	public final java.util.Map<String, String> materialMap = new java.util.HashMap<>();
	/** the mode of work of the session ({@link Workspace3#DEFAULT}) */
	public int mode;

	private final AppContext2 context;
	private final DataSource source;
	private final PropertyMap config;
	private final boolean createLayers;
	private final boolean keepNames;
	private final PropertyMap shared;
	private ResultHandler options;
	private ImportedFile format;
	private java.util.function.BiConsumer<Long, Long> progressListener = ImportSupport.NO_PROGRESS;
	private java.io.File output;
	private SceneNode root;
	private int totalCount;
	private int errorCount;

	public Preferences2() {
		this(null, null, null, false, false, null);
	}

	/**
	 * @param context the application instance that imports
	 * @param source the document imported into
	 * @param config the options of the import
	 * @param createLayers make the layers of the imported items
	 * @param keepNames keep the names of the file's nodes
	 * @param shared what the imports of a run share
	 */
	public Preferences2(AppContext2 context, DataSource source, PropertyMap config, boolean createLayers,
			boolean keepNames, PropertyMap shared) {
		this.context = context;
		this.source = source;
		this.config = config;
		this.createLayers = createLayers;
		this.keepNames = keepNames;
		this.shared = shared;
	}

	/** Sets what takes each imported node. */
	public void setOptions(ResultHandler options) {
		this.options = options;
	}

	/** Sets the kind of file the session reads. */
	public void setFlags(ImportedFile format) {
		this.format = format;
	}

	/** Sets what hears of the progress: the nodes done and the nodes in all. */
	public void setProgressListener(java.util.function.BiConsumer<Long, Long> listener) {
		this.progressListener = listener == null ? ImportSupport.NO_PROGRESS : listener;
	}

	/** Sets the file the session reads: its node tree is read now. */
	public void setOutput(java.io.File file) {
		this.output = file;
		this.root = ImportSession.readTree(file);
	}

	/** @return the node tree read from the file, or null before one is set */
	public SceneNode getRootNode() {
		return root;
	}

	/**
	 * Runs the session over the nodes below the root, in the executor: each is handed to the handler set with
	 * {@link #setOptions} (a node it fails on counts as an error) and the progress is told.
	 *
	 * @return whether all nodes were taken
	 */
	public java.util.concurrent.Future<Boolean> execute(SceneNode start, java.util.concurrent.ExecutorService executor) {
		java.util.List<SceneNode> nodes = start == null ? new java.util.ArrayList<>() : start.getDescendants();
		synchronized (this) {
			totalCount = nodes.size();
			errorCount = 0;
		}
		java.util.concurrent.Future<Boolean> result = executor.submit(() -> {
			long done = 0;
			int errors = 0;
			for (SceneNode node : nodes) {
				try {
					if (options != null)
						options.accept(node);
				} catch (RuntimeException e) {
					errors++;
					Log.logger.warn("node " + node.getName() + " not imported: " + Log.describe(e));
				}
				progressListener.accept(++done, (long) nodes.size());
			}
			synchronized (this) {
				errorCount = errors;
			}
			return errors == 0;
		});
		executor.shutdown();
		return result;
	}

	/** @return the number of nodes of the last run (known once it starts) */
	public synchronized int getTotalCount() {
		return totalCount;
	}

	/** @return the number of nodes the last run failed on (so far) */
	public synchronized int getErrorCount() {
		return errorCount;
	}
}
