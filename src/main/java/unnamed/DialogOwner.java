package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.TreeTableModel;

/**
 * A dialog that shows a tree table of the model and runs the changes made in it in the background, with the
 * table disabled (and a wait cursor over it) until a change is done.
 */
public class DialogOwner extends JDialog {

	private static final long serialVersionUID = 1L;

	private final ConfigTreeTable treeTable;

	public DialogOwner(Frame owner, TreeTableModel model, String title) {
		super(owner, title, false);
		treeTable = new ConfigTreeTable(this, model);
		treeTable.setRootVisible(false);
		treeTable.expandAll();
		getContentPane().add(new JScrollPane(treeTable), BorderLayout.CENTER);
		setPreferredSize(new Dimension(400, 500));
		pack();
		setLocationRelativeTo(owner);
	}

	public JXTreeTable getTreeTable() {
		return treeTable;
	}

	/**
	 * Runs the task off the event thread; the table is disabled while it runs and shown anew when it is done.
	 */
	public void runTask(Runnable task) {
		treeTable.setEnabled(false);
		new SwingWorker<Void, Void>() {
			@Override
			protected Void doInBackground() {
				task.run();
				return null;
			}

			@Override
			protected void done() {
				try {
					get();
				} catch (Exception e) {
					Log.logger.error(Log.describe(e));
				}
				treeTable.setEnabled(true);
				treeTable.repaint();
			}
		}.execute();
	}
}
