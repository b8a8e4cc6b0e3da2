package unnamed;

import javax.swing.JPanel;

/** The content panel of the image import dialog: when its content changes, the dialog is fitted to it. */
class ContentPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	final ImportDialog2 owner;

	ContentPanel(ImportDialog2 owner) {
		this.owner = owner;
	}

	@Override
	public void revalidate() {
		super.revalidate();
		if (owner != null && owner.isDisplayable())
			owner.fitWindow();
	}
}
