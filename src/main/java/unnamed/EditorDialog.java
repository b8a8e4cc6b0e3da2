package unnamed;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;

/** Dialog in which the node of a map view is edited in a map editor of its own, starting from its selection. */
public class EditorDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public EditorDialog(JFrame owner, Document4 editor, Workspace3 workspace) {
		super(owner, true);
		MapEditorPanel panel = new MapEditorPanel(workspace, editor.getNodeRef(), editor.getModel());
		panel.setSelection(editor.getSelection());
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(owner);
	}
}
