package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Copies the rows shown in the main window's page list to the clipboard: a line per row, its values tab separated. */
class CopyAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final MainFrame4 owner;
	private final MainFrame4 parent;

	CopyAction(MainFrame4 owner, String title, MainFrame4 parent) {
		super(title);
		this.owner = owner;
		this.parent = parent;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		StringBuilder text = new StringBuilder();
		for (String[] row : owner.pageList.getRows())
			text.append(String.join("\t", row)).append(System.lineSeparator());
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text.toString()), null);
		parent.repaint();
	}
}
