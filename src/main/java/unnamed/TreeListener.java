package unnamed;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/** Logs the changes of a tree table model. */
public class TreeListener implements TreeModelListener {
	@Override
	public void treeNodesChanged(TreeModelEvent e) {
		Log.logger.debug("nodes changed: " + e);
	}

	@Override
	public void treeNodesInserted(TreeModelEvent e) {
		Log.logger.debug("nodes inserted: " + e);
	}

	@Override
	public void treeNodesRemoved(TreeModelEvent e) {
		Log.logger.debug("nodes removed: " + e);
	}

	@Override
	public void treeStructureChanged(TreeModelEvent e) {
		Log.logger.debug("structure changed: " + e);
	}
}
