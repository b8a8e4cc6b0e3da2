/*
 * Imports a scene hierarchy into the workspace and reconciles it with an earlier import. create
 * builds a task and calls createRoot, which calls stageFile. stageFile gets a session from
 * createSession, merges properties from a backup file next to the source into the session's first
 * root child, then runs the session on its own thread and waits for it. createRoot then builds
 * items from the session root and marks assemblies and meta imports on the result. The total and
 * error counts set by storeResults are what create copies back to the import item.
 */
package unnamed;

import annotation.Marked;
import annotation.Tracked;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.apache.commons.io.FilenameUtils;

/**
 * Imports a node hierarchy into the application workspace.
 */
public class ImportTask extends AbstractNodeBuilder {
	
	/**
	 * Handed to every session made by createSession so that the session can report progress.
	 */
	private BiConsumer<Long, Long> progressListener = ImportSupport.NO_PROGRESS;
	private long startMillis;
	private long endMillis;

	// Decodes the message table: two packed sources of length-prefixed, XOR-masked chunks.
	static {
		// Holds 36 entries, filled in order; index always points at the next free slot.
		String[] decoded = new String[36];
		int index = 0;
		String src = "";
		int length = src.length();
		// The first chunk's length comes from this value; every later chunk's length is read from
		// the character just before that chunk.
		char block = '\u0017';
		int key = 29;
		boolean second = false;
		int cur = -1;

		while (true) {
			cur++;
			char[] chars = src.substring(cur, cur + block).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 56;
					break;
				case 1:
					mask = 24;
					break;
				case 2:
					mask = 76;
					break;
				case 3:
					mask = 121;
					break;
				case 4:
					mask = 36;
					break;
				case 5:
					mask = 99;
					break;
				default:
					mask = 104;
					break;
				}
				// Each character is XORed with the source key XORed with one of seven masks,
				// picked by the character's position within its chunk.
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			decoded[index++] = new String(chars).intern();

			// Moves cur to the length character of the next chunk, and the cur++ at the top of the
			// loop steps past it. For example, a first chunk of 23 characters spans 0 to 22, its
			// successor's length is read at 23, and the successor starts at 24.
			if ((cur += block) < length) {
				block = src.charAt(cur);
				continue;
			}
			// The loop ends only when the second source runs out, so both sources fill one table.
			if (second)
				break;
			// Switches to the second source, with its own first chunk length and key, and resets
			// the cursor.
			src = "";
			length = src.length();
			block = '#';
			key = 38;
			second = true;
			cur = -1;
		}
		// Log text in this class is taken from this table by index.
		messages = decoded;
	}

	/**
	 * Creates an import task for the given item.
	 */
	public ImportTask(ImportItem importItem) {
		super(importItem);
	}

	@Override
	public void setOptions(ResultHandler options) {
		// createSession applies this handler to the session only when it is not null.
		this.options = options;
	}

	/**
	 * Main handler for the item import process. A node hierarchy is imported to the
	 * workspace according to the options specified in {@link ImportItem}.
	 * 
	 * @param importItem
	 * @return module root node
	 */
	public static Item create(ImportItem importItem) {
		ImportTask builder = new ImportTask(importItem);
		Item result = builder.createRoot();
		// The counts are the ones set by storeResults. They stay at their earlier values if
		// staging returned before the session ran.
		importItem.setResult(builder.getTotal(), builder.getErrors());
		return result;
	}

	@Override
	public Item createRoot() {
		// Null means no session could be made or the root had no children, so nothing is built.
		Preferences2 preferences = stageFile();
		if (preferences == null)
			return null;
		SceneNode root = preferences.getRootNode();
		if (root == null)
			return null;
		if (flatten) {
			root.setFlattened(true);
		}
		if (Preferences2.stripCommonPrefix) {
			Log.logger.debug(messages[12]);
			if (root.getChildren() != null) {
				// move a prefix shared by all child names up to the root
				boolean shared = true;
				String prefix = null;
				for (SceneNode child : root.getChildren()) {
					if (!child.getName().contains("")) {
						shared = false;
						break;
					}
					String childPrefix = child.getName().substring(0, child.getName().lastIndexOf(""));
					if (prefix == null) {
						prefix = childPrefix;
						continue;
					}
					if (prefix.equalsIgnoreCase(childPrefix))
						continue;
					shared = false;
					break;
				}
				if (shared && prefix != null) {
					root.setName(prefix);
					for (SceneNode child : root.getChildren()) {
						child.setName(child.getName().substring(prefix.length() + 1));
					}
				}
			}
		}
		ImportItem item = getSource();
		boolean applyMaterials = item.isApplyMaterials();
		boolean inheritMaterials = item.isInheritMaterials();
		boolean keepGroups = item.isKeepGroups();
		Layer2 layer = item.getLayer();
		// Builds the items from the session root, using the import item's options and the material
		// map the session collected.
		Item result = buildItems(getSource().getContext(), root, layer, item.getUnits(), applyMaterials,
				inheritMaterials, context, preferences.materialMap, keepGroups, item.getOffset());
		// Imports are marked as inherited only when materials are both applied and inherited.
		applyToAssembly(result, applyMaterials && inheritMaterials);
		ImportSupport.finishImport(result, getOutputFile(), SourceFormat.RVM, applyMaterials, inheritMaterials, true,
				item.getTargetName(), item.getConfig(), layer, null, item.getFilter(), keepGroups, null, true, null,
				null, item.getCallback());
		return result;
	}

	private void applyToAssembly(Item mod, boolean applyInheritace) {
		// Assemblies are marked before the meta imports of the direct children are applied.
		markImports(mod, applyInheritace);
		markHierarchy(mod, applyInheritace);
	}

	/**
	 * Marks every assembly found below the root as imported, except skipped items
	 * and leaves.
	 */
	private void markImports(Item root, boolean inherit) {
		List<Item> assemblies = new ArrayList<>();
		// Visits every node, and collectAssemblies adds a node once for each assembly event its
		// traversal reports.
		root.forEachNode((Consumer<Item>) node -> collectAssemblies(node, assemblies));
		for (Item impItem : assemblies) {
			// Skipped items and leaves keep their flag; the rest get the inherit value, which may
			// be false.
			if (impItem.isSkipped() || impItem.isLeaf())
				continue;
			impItem.setImported(inherit);
		}
		return;
	}

	public boolean collectAssemblies(Item root, List<Item> assemblies) {
		Consumer<ExtensionEvent> handler;
		handler = (ExtensionEvent ae) -> {
			ExtensionPoint ep = (ExtensionPoint) ae;
			if (ep.getType() != EventType2.ASSEMBLY)
				return;

			// Adds the node passed in, not the event source, so a node whose traversal reports
			// several assembly events is listed several times.
			assemblies.add(root);
			Log.logger.debug(messages[20] + root.getName());
		};
		Traverser t = Traverser.getInstance();
		if (t.depth() > 2) {
			Log.logger.debug(messages[6] + root.getName());
		}
		// Returns the traverser's result; the debug line above only adds detail for traversals
		// deeper than two levels.
		return t.traverse(handler, root);
	}

	/**
	 * Applies the meta imports of every child of the given item.
	 * 
	 * @param mod
	 * @param inherit
	 */
	private void markHierarchy(Item mod, boolean inherit) {
		// Only direct children are handed to applyMetaImports, each with its own traversal.
		mod.forEachChild((Item child) -> applyMetaImports(child, inherit));
		return;
	}

	public static boolean applyMetaImports(Item module, boolean forceUpdate) {
		if (module == null)
			return false;
		Consumer<ExtensionEvent> handler;
		handler = (ExtensionEvent event) -> {
			ExtensionPoint ep = (ExtensionPoint) event;
			if (ep.getType() != EventType2.ADD_META_IMPORT)
				return;
			java.util.List<Argument> args = ep.getArguments();
			// An event needs at least an object name and a material name; with fewer arguments it
			// is logged as an error and skipped.
			if (!(args.size() > 1)) {
				Log.logger.error(messages[16] + module.getName());
				return;
			}
			String objName = args.get(0).getValue();
			String matName = args.get(1).getValue();
			// forceUpdate is passed through unchanged.
			module.addMetaImport(objName, matName, forceUpdate);
			Log.logger.debug(String.format(messages[22], objName, matName));
		};
		Traverser t = Traverser.getInstance();
		if (t.depth() > 2) {
			Log.logger.debug(messages[34] + module.getName());
		}
		return t.traverse(handler, module);
	}
	
	/**
	 * Attempts to stage a file in preparation for import, restoring modified
	 * properties if file has been imported before.
	 * 
	 * @return the session, or null if it has no root children
	 */
	public Preferences2 stageFile() {
		final Preferences2 preferences = createSession();
		if (preferences == null)
			return null;
		SceneNode root = preferences.getRootNode();
		if (root == null || CollectionUtil.isEmpty(root.getChildren()))
			return null;
		// Only the first child of the root is matched against the backup.
		SceneNode chRoot = root.getChildren().get(0);
		
		File f = this.backupFile();
		if (f.exists()) {
			logMessage(Listener.INFO, Messages.format(messages[5]) + f.toString());
			if (Traverser.getInstance().getCurrent() != null) {
				logMessage(Listener.INFO,
						Messages.format(messages[21]) + Traverser.getInstance().getCurrent());
			}
			else {
				logMessage(Listener.INFO, Messages.format(messages[11]));
			}
			final File curFile = this.getSource().getFile();
			// ImportSession.load reads the source's current file, so the source is pointed at the
			// backup for the load and restored afterwards.
			this.getSource().setFile(f);
			final LoadResult loadRslt = ImportSession.load(this.getSource());
			if (loadRslt.getRoot() == null) {
				logMessage(Listener.INFO, Messages.format(messages[27]));
				return preferences;
			}
			RootNode importRoot = loadRslt.getRoot();
			final String id = chRoot.getName();
			// Matches the first node in level order whose name equals the child's name exactly.
			SceneNode bkpChild = findNode(importRoot, node -> {
				if (node != null && id.equals(node.getName()))
					return true;
				return false;
			});
			if (bkpChild == null) {
				logMessage(Listener.INFO, Messages.format(messages[26], id));
			}
			else {
				mergeNodes(chRoot, bkpChild);
			}
			this.getSource().setFile(curFile);
		}
		else {
			logMessage(Listener.INFO, Messages.format(messages[8]));
		}
		// The result of the run is not checked; failures show up only as warnings and in the
		// stored counts.
		this.runAndWait(preferences);
		return preferences;
	}

	/**
	 * Breadth-first search for the first node matching the predicate.
	 */
	@Marked
	public static SceneNode findNode(SceneNode root, Predicate<SceneNode> predicate) {
		// Level-order search, so a node closer to the root wins over a deeper one with the same
		// match. Null is returned if nothing matches.
		Deque<SceneNode> deque = new ArrayDeque<>();
		deque.add(root);
		while (!deque.isEmpty()) {
			SceneNode node = deque.pollFirst();
			if (predicate.test(node))
				return node;
			for (SceneNode child : node.getChildren()) {
				deque.addLast(child);
			}
		}
		return null;
	}

	/**
	 * Creates the import session configured from the source item.
	 * 
	 * @return preferences, or null if the output could not be set
	 */
	public Preferences2 createSession() {
		try {
			ImportItem item = getSource();
			// Progress is attached before the session exists, and the data source is looked up by
			// the item's layer.
			attachProgress(item);
			DataSource ds = AppContext.get(item.getLayer(), DataSource.class);
			Preferences2 preferences = new Preferences2(getSource().getContext(), ds, item.getConfig(), true, true,
					context);
			try {
				if (this.options != null) {
					preferences.setOptions(this.options);
				}
			}
			catch (Exception e1) {
				// unwrap returns the same exception, so it is rethrown as is.
				throw unwrap(e1);
			}
			preferences.mode = Workspace3.DEFAULT;
			preferences.setFlags(item.getFormat());
			preferences.setProgressListener(this.progressListener);
			try {
				// If the output cannot be set, the error is logged and null is returned, which
				// stageFile and createRoot treat as nothing to import.
				preferences.setOutput(getOutputFile());
				return preferences;
			}
			catch (Exception e) {
				Log.logger.error(messages[13] + getOutputFile());
				Log.logger.error(Log.stackTrace(e));
			}
			return null;
		}
		catch (Throwable t) {
			// The generic cast is erased, so any throwable, checked ones included, leaves this
			// method unchanged without a throws clause.
			throw sneakyThrow(t);
		}
	}

	/**
	 * Starts the import process and waits until finished or a failure occurs.
	 * 
	 * @param preferences the session to run
	 * @return true if the import completes successfully
	 */
	private boolean runAndWait(final Preferences2 preferences) {
		// Each run gets a new single-thread executor, and the caller blocks until the future
		// completes or up to ten days pass.
		ExecutorService es = Executors.newSingleThreadExecutor();
		Future<Boolean> f = preferences.execute(preferences.getRootNode(), es);
		try {
			return f.get(10, TimeUnit.DAYS);
		}
		catch (InterruptedException e) {
			Log.logger.error(Log.stackTrace(e));
			logMessage(Listener.WARNING, messages[19]);
			// Restores the interrupt flag that get cleared, so callers can still see the
			// interruption.
			Thread.currentThread().interrupt();
		}
		catch (ExecutionException | TimeoutException e) {
			Log.logger.error(messages[30] + this.source.getFile().getPath());
			Log.logger.error(Log.stackTrace(e));
			logMessage(Listener.WARNING, messages[31]);
		}	
		finally {
			// Runs on success and on every failure, so the counts reflect however far the session
			// got.
			storeResults(preferences);
		}
		return false;
	}

	/**
	 * Copies the total and error counts of the session and logs the summary.
	 */
	private void storeResults(Preferences2 builder) {
		total = builder.getTotalCount();
		errors = builder.getErrorCount();
		logSummary();
	}

	/**
	 * Returns a copy of the children of the specified node.
	 * 
	 * @param remainder
	 * @return the children, or an empty list if there are none
	 */
	public static List<SceneNode> copyChildren(SceneNode remainder) {
		if (CollectionUtil.isEmpty(remainder.getChildren()))
			return new ArrayList<>();
		// The result is a new list, so changing it leaves the node's own child list as it was.
		return new ArrayList<>(remainder.getChildren());
	}

	/**
	 * Merges the properties of the right node into the left node when both have
	 * the same name, then merges their children pairwise and warns about children
	 * that found no counterpart.
	 * 
	 * @return false if the names differ, true otherwise
	 */
	public boolean mergeNodes(@Tracked final SceneNode left, @Tracked final SceneNode right) {
		// Names are compared case-sensitively; a mismatch merges nothing and tells the caller to
		// try the next candidate.
		if (!left.getName().equals(right.getName()))
			return false;
		Log.logger.debug(messages[9] + left.getFullPath() + messages[28] + right.getFullPath());
		// Invalid properties are only logged; the merge still goes ahead.
		if (!left.getProperties().isValid()) {
			Log.logger.debug(messages[10] + left.getFullPath());
		}
		left.addProperties(right.getProperties());
		// When either side has no child list, only the properties are merged.
		if (left.getChildren() == null || right.getChildren() == null)
			return true;
		int r = (right.getChildren() == null) ? 0 : right.getChildren().size();
		int l = (left.getChildren() == null) ? 0 : left.getChildren().size();
		int unmatchedRight = r;
		int unmatchedLeft = l;
		// Each left child is merged into the first right child with the same name. For example,
		// left [a, b] and right [a, c] match a to a and leave one unmatched on each side.
		for (int k = 0; k < l; k++) {
			for (int j = 0; j < r; j++) {
				boolean flag = mergeNodes(left.getChildren().get(k), right.getChildren().get(j));
				if (flag) {
					unmatchedRight--;
					unmatchedLeft--;
					break;
				}
			}
		}
		// Left elements whose key equals a right child's name count as matches for that child. For
		// example, one element keyed c would bring the right count above to zero.
		if (unmatchedRight > 0 && !CollectionUtil.isEmpty(left.getElements())) {
			List<Component2> extLocs = new ArrayList<>(left.getElements());
			int unmatchedElements = (left.getElements() == null) ? 0 : left.getElements().size();
			for (int n = 0; n < extLocs.size(); n++) {
				for (int v = 0; v < right.getChildren().size(); v++) {
					if (extLocs.get(n).getKey().equals(right.getChildren().get(v).getName())) {
						Log.logger.debug(messages[25] + left.getFullPath() + "" + extLocs.get(n).getKey() + messages[3] + right.getChildren().get(v).getFullPath());
						unmatchedElements--;
						unmatchedRight--;
						break;
					}
				}
			}
			// The warning reports the total number of elements, not just the ones that found no
			// match.
			if (unmatchedElements > 0) {
				logMessage(Listener.WARNING,
						messages[35] + left.getFullPath()
						+ messages[14] + extLocs.size()
						+ messages[33]);
			}
		}
		if (unmatchedLeft > 0) {
			logMessage(Listener.WARNING, messages[17] + left.getFullPath() + messages[7] + unmatchedLeft + messages[15]);
		}
		if (unmatchedRight > 0) {
			logMessage(Listener.WARNING,
					messages[17] + right.getFullPath()
					+ messages[7] + unmatchedRight + messages[18]);
		}
		// With the feature flag on, a full match on both sides, where at least one side has
		// children, is logged with both child counts.
		if (FeatureFlags.isEnabled() && (r > 0 || l > 0) && unmatchedRight + unmatchedLeft == 0) {
			logMessage(messages[23],
					messages[2] + left.getFullPath()
					+ messages[4] + r + ""
					+ l + messages[0]);
		}
		return true;
	}

	private static void logDifferences(SceneNode left, SceneNode right, int extNamesLen, int intNamesLen) {
		String[] extNames = new String[extNamesLen];
		String[] intNames = new String[intNamesLen];
		// The lengths must not exceed the child counts of right and left, because each name is
		// read by index.
		for (int n = 0; n < extNames.length; n++) {
			extNames[n] = right.getChildren().get(n).getName();
		}
		for (int n = 0; n < intNames.length; n++) {
			intNames[n] = left.getChildren().get(n).getName();
		}
		Log.logger.debug(messages[29] + String.join(messages[32], extNames));
		Log.logger.debug(messages[24] + String.join(messages[1], intNames));
	}

	/**
	 * Returns the backup file that sits next to the source file.
	 */
	private File backupFile() {
		File f = getSource().getFile();
		// Keeps the source's directory and base name and swaps in the backup extension. For
		// example, dir/model.rvm maps to dir/model plus that extension.
		return new File(f.getParentFile(),
				FilenameUtils.getBaseName(f.getName()) + ReportExporter.braceFile.getExtension());
	}
	
	private static Exception unwrap(Exception e1) {
		return e1;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}

	/**
	 * Filled once by the static initializer above.
	 */
	private static final java.lang.String[] messages;
}
