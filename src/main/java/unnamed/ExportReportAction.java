package unnamed;

import javax.swing.AbstractAction;

class ExportReportAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	final DocumentDockable owner;

	ExportReportAction(DocumentDockable owner, String string) {
		super(string);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(java.awt.event.ActionEvent event) {
        Workspace Workspace2 = Workspace.getInstance();
        PatchDialog.openPatchDialog(owner.getDocument().getWindow(), Workspace2.getController().getPatchDefaults(), Workspace2.isEnabled());
	}
}
