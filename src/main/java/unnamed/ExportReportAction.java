/*
 * Swing action that opens the patch dialog over the owner document's window, passing the workspace
 * controller's patch defaults and the workspace's current enabled state.
 */
package unnamed;

import javax.swing.AbstractAction;

class ExportReportAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	final DocumentDockable owner;

	ExportReportAction(DocumentDockable owner, String title) {
		super(title);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(java.awt.event.ActionEvent event) {
        Workspace workspace = Workspace.getInstance();
        PatchDialog.openPatchDialog(owner.getDocument().getWindow(), workspace.getController().getPatchDefaults(), workspace.isEnabled());
	}
}
