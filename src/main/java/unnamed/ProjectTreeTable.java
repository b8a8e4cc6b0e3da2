package unnamed;

import java.util.ArrayList;

/**
 * A tree table of the main window that shows the tree of a {@link ProjectTreeModel}: told that the project
 * changed, it shows the model's tree anew (unless it is read only).
 */
public abstract class ProjectTreeTable extends BasePanel implements ActivityModelAdapter {

	private static final long serialVersionUID = 1L;

	private final ProjectTreeModel model;
	private boolean readOnly;

	protected ProjectTreeTable(ProjectTreeModel model, TreeTableModel2 treeModel, String[] names, PropertyMap config,
			boolean showGrid, int autoResizeMode, PropertyMap columnTypes, PropertyMap columnDefaults,
			ArrayList<PropertyMap> renderers, PropertyMap extra) {
		super(treeModel, config, showGrid, autoResizeMode, columnTypes, columnDefaults, renderers, extra);
		this.model = model;
	}

	/** @return the index of the column shown as a link; -1: these tables have none */
	public int getMatchIndex() {
		return -1;
	}

	@Override
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	@Override
	public boolean isReadOnly() {
		return readOnly;
	}

	/** Remembers the newly selected path and its node. */
	@Override
	public void valueChanged(javax.swing.event.TreeSelectionEvent e) {
		selectedPath = e.getNewLeadSelectionPath();
		selectedNode = selectedPath == null ? null : (TreePathNode) selectedPath.getLastPathComponent();
	}

	@Override
	protected void releaseResources() {
		if (AppContext3.current() != null)
			AppContext3.current().refresh();
	}

	@Override
	protected Runnable createIdleTask() {
		return this::repaint;
	}

	@Override
	public void modelChanged(ChangeContext context) {
		if (!isReadOnly())
			updateTree(model.getTreeRoot(), true, false);
	}
}
