package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** Asks for a text and shows only the rows of the main window's page list that hold it (all for none). */
class FilterAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final MainFrame4 owner;
	private final MainFrame4 parent;

	FilterAction(MainFrame4 owner, String title, MainFrame4 parent) {
		super(title);
		this.owner = owner;
		this.parent = parent;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String text = JOptionPane.showInputDialog(parent, Messages.get("filter"));
		if (text == null)
			return;
		owner.pageList.setFilter(text);
		owner.pageList.setPreferredSize(new java.awt.Dimension(owner.getWidth(), owner.pageList.computeHeight()));
		owner.pageList.revalidate();
		owner.repaint();
	}
}
