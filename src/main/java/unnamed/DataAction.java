package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** Shows how much data the project of the main window holds: its pages, entries, shots, objects and account groups. */
class DataAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final MainFrame4 owner;
	private final MainFrame4 parent;

	DataAction(MainFrame4 owner, String title, MainFrame4 parent) {
		super(title);
		this.owner = owner;
		this.parent = parent;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Project2 project = owner.controller;
		String text = Messages.get("pages") + ": " + project.getPages().size() + "\n" + Messages.get("entries") + ": "
				+ project.getEntries().size() + "\n" + Messages.get("shots") + ": " + project.getShots().size() + "\n"
				+ Messages.get("objects") + ": " + project.getObjects().size() + "\n" + Messages.get("groups") + ": "
				+ project.getAccountGroups().size();
		JOptionPane.showMessageDialog(parent, text, Messages.get("data"), JOptionPane.INFORMATION_MESSAGE);
	}
}
