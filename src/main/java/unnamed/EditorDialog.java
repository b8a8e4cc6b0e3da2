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
		DeviceInfo device = editor.getModel();
		if (device != null) {
			// while the dialog is open, changes to the map's guides are shown in its editor too
			device.setEditorPanel(panel);
			addWindowListener(new java.awt.event.WindowAdapter() {
				@Override
				public void windowClosed(java.awt.event.WindowEvent e) {
					device.setEditorPanel(null);
				}
			});
		}
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(owner);
	}
}
