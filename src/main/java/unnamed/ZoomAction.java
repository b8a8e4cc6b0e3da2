package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Makes the rows of the main window's page list higher (up to four times, then back to normal). */
class ZoomAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final MainFrame4 owner;
	private final MainFrame4 parent;

	ZoomAction(MainFrame4 owner, String title, MainFrame4 parent) {
		super(title);
		this.owner = owner;
		this.parent = parent;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.pageList.zoom();
		owner.pageList.setPreferredSize(new java.awt.Dimension(parent.getWidth(), owner.pageList.computeHeight()));
		owner.pageList.revalidate();
		parent.repaint();
	}
}
