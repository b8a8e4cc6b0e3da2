package unnamed;

import org.jdesktop.swingx.JXTreeTable;

/** A sortable tree table that tells its owner about selections. */
public class ContentView extends JXTreeTable {
	private static final long serialVersionUID = 1L;

	private final SceneListener owner;
	private final TableConfig config;

	public ContentView(SceneListener owner, TreeTableModel2 model, TableConfig config, int rowCount) {
		super(model);
		this.owner = owner;
		this.config = config;
		setVisibleRowCount(rowCount);
		setRootVisible(false);
	}

	public SceneListener getOwner() {
		return owner;
	}

	public TableConfig getConfig() {
		return config;
	}
}
