package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Stream;

/**
 * Looks up the document's items (locators) in a folder: an item is found when a file of its name (without the
 * extension) lies in the folder; the files of no item are extra. Matches imported items to the document's by name.
 */
public class LocatorLookup extends BaseCheck {

	private final App2 host;
	private final DataSource document;
	private final List<String> found = new ArrayList<String>();
	private final List<String> missing = new ArrayList<String>();
	private final List<String> extra = new ArrayList<String>();
	/** the table that shows the results; null until a folder was scanned */
	private ResultTable result;

	public LocatorLookup(App2 host, DataSource document) {
		this.host = host;
		this.document = document;
	}

	/** @return the table that shows the results of the last scan, null before the first */
	public ResultTable getResult() {
		return result;
	}

	/** @return the check whose findings the report shows: this one */
	public BaseCheck getSource() {
		return this;
	}

	public List<String> getFound() {
		return found;
	}

	public List<String> getMissing() {
		return missing;
	}

	public List<String> getExtra() {
		return extra;
	}

	private List<ActiveComponent> components(DataSource document) {
		Persistence persistence = document == null ? null : document.getPersistence();
		return persistence == null ? new ArrayList<ActiveComponent>() : persistence.getItems();
	}

	/**
	 * Matches the imported item to the document's component of its name; the component goes to the list of the
	 * item's kind.
	 *
	 * @return whether a component matched
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public boolean apply(ImportedItem item, DataSource document, Map itemsByKind) {
		if (item == null)
			return false;
		for (ActiveComponent component : components(document)) {
			if (item.getName().equals(component.getName())) {
				List<ActiveComponent> list = (List<ActiveComponent>) itemsByKind.get(item.getKind());
				if (list == null) {
					list = new ArrayList<ActiveComponent>();
					itemsByKind.put(item.getKind(), list);
				}
				list.add(component);
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the node of the table's site that bears the name, searched from the root down; null when there is none
	 *         (or no table)
	 */
	public static ItemList find(String name, LocatorTable table) {
		java.util.Deque<ItemList> open = new java.util.ArrayDeque<ItemList>();
		if (table != null && table.getRoot() != null)
			open.push(table.getRoot());
		while (!open.isEmpty()) {
			ItemList node = open.pop();
			if (name.equals(node.getName()))
				return node;
			node.getChildren().forEach(open::push);
		}
		return null;
	}

	/** Marks the components with the kind (an attribute) and places them on the layer; nothing for none. */
	@SuppressWarnings("rawtypes")
	public void assign(FieldKind kind, Layer2 layer, List items) {
		if (items == null)
			return;
		for (Object item : items) {
			((ActiveComponent) item).setAttribute("kind", kind.name(), true);
			if (!layer.getRecords().contains(item))
				layer.getRecords().add(item);
		}
	}

	/**
	 * Scans the folder (with its sub folders when asked) for the files of the document's components, telling the
	 * share done (0 to 1) as it goes; the found components are placed on the layer.
	 */
	public void scan(File folder, Layer2 layer, boolean recursive, Consumer<Float> progress) {
		setPath(folder.toPath());
		found.clear();
		missing.clear();
		extra.clear();
		Map<String, File> files = new HashMap<String, File>();
		collect(folder, recursive, files);
		List<ActiveComponent> components = components(document);
		Set<String> names = new LinkedHashSet<String>();
		for (int i = 0; i < components.size(); i++) {
			ActiveComponent component = components.get(i);
			String name = component.getName();
			names.add(name);
			if (files.containsKey(name)) {
				found.add(name);
				if (!layer.getRecords().contains(component))
					layer.getRecords().add(component);
			} else {
				missing.add(name);
			}
			if (progress != null)
				progress.accept((i + 1f) / components.size());
		}
		for (String name : files.keySet()) {
			if (!names.contains(name))
				extra.add(name);
		}
		List<ResultTable> tables = App.getInstance().getResultTables();
		result = tables.isEmpty() ? null : tables.get(tables.size() - 1);
		updateStatus();
	}

	private static void collect(File folder, boolean recursive, Map<String, File> files) {
		File[] list = folder.listFiles();
		if (list == null)
			return;
		for (File file : list) {
			if (file.isDirectory()) {
				if (recursive)
					collect(file, true, files);
			} else {
				String name = file.getName();
				int dot = name.lastIndexOf('.');
				files.put(dot > 0 ? name.substring(0, dot) : name, file);
			}
		}
	}

	@Override
	protected boolean runCheck() {
		return missing.isEmpty();
	}

	@Override
	protected void updateStatus() {
		setValue(found.size() + " found, " + missing.size() + " missing, " + extra.size() + " extra");
	}

	/** @return a finding per missing component, numbered in the order of the components */
	@Override
	public Stream<Extension> getExtensions() {
		List<Extension> findings = new ArrayList<Extension>();
		for (int i = 0; i < missing.size(); i++)
			findings.add(new NotFound(missing.get(i), i + 1));
		return findings.stream();
	}

	/** @return the name of the scanned folder, "" before a scan */
	@Override
	public String getName() {
		return location == null || location.getFileName() == null ? "" : location.getFileName().toString();
	}

	@Override
	protected String getDescription() {
		return getValue();
	}

	public App2 getHost() {
		return host;
	}

	/** A component that has no file in the folder. */
	private static final class NotFound implements Extension {

		private final String name;
		private final int number;

		NotFound(String name, int number) {
			this.name = name;
			this.number = number;
		}

		@Override
		public LineCheckState getCategory() {
			return LineCheckState.LOCATORCHECK_NOT_FOUND;
		}

		@Override
		public boolean isHidden() {
			return false;
		}

		@Override
		public String getKey() {
			return name;
		}

		@Override
		public int getNumber() {
			return number;
		}

		@Override
		public Map<String, EventListener> getListeners() {
			return new HashMap<String, EventListener>();
		}
	}
}
