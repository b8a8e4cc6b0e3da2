package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Keeps the image pairs of a tree table and tells the loader which one is selected. */
public class TableController implements ItemSource {
	private final ImagePairLoader loader;
	private List<AngleMath> entries = new ArrayList<>();
	private ContentView table;
	private final MapController controller;
	private final List<DockListener> listeners = new ArrayList<>();
	private final List<DockablePanel> panels = new ArrayList<>();

	public TableController(ImagePairLoader loader) {
		this.loader = loader;
		this.controller = null;
	}

	/** A controller that tells a map controller which image is selected, to show it. */
	public TableController(MapController controller) {
		this.loader = null;
		this.controller = controller;
	}

	public void setEntries(List<AngleMath> entries) {
		this.entries = entries;
	}

	/** A new tree of the pairs: a node per pair. */
	public ContextBuilder getRoot() {
		ContextBuilder root = new ContextBuilder("");
		for (AngleMath entry : entries) {
			root.add(entry);
		}
		return root;
	}

	/** Shows the pair that the user selects in the table. */
	public void setTable(ContentView table) {
		this.table = table;
		table.getTreeSelectionModel().addTreeSelectionListener(e -> {
			if (getSelected() != null) {
				if (loader != null) {
					loader.displaySelected(this, true);
				} else {
					controller.showImage(getSelected(), true);
				}
				for (DockablePanel panel : panels) {
					if (panel.getDockParent() != null) {
						panel.getDockParent().setFrontDockable(panel);
					}
				}
			}
		});
	}

	@Override
	public AngleMath getSelected() {
		if (table == null || table.getTreeSelectionModel().getSelectionPath() == null) {
			return null;
		}
		Object node = table.getTreeSelectionModel().getSelectionPath().getLastPathComponent();
		Object value = ((ContextBuilder) node).getValue();
		return value instanceof AngleMath ? (AngleMath) value : null;
	}

	/** Brings the panel to the front of its station whenever an entry gets selected. */
	public void register(DockablePanel panel) {
		panels.add(panel);
	}

	/** The listeners told about dock events on the entries. */
	public List<DockListener> getListeners() {
		return listeners;
	}

	/** The item source of the entries that came from {@code source}: this controller holds them all. */
	public ItemSource findItemSource(Object source) {
		return this;
	}

	/** The path of the list file the entries come from. */
	@Override
	public String getPath() {
		return loader != null ? loader.listPath : controller.filePath;
	}
}
