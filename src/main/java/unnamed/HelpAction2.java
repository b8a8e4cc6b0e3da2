package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

/** Shows what the buttons of the scene view's tool bar do: their tooltips, a line each. */
class HelpAction2 extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final MainToolBar owner;

	HelpAction2(MainToolBar owner, String title) {
		super(title);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		StringBuilder text = new StringBuilder();
		collectTips(owner.getToolBar(), text);
		JOptionPane.showMessageDialog(owner.getToolBar(), text.toString(), String.valueOf(getValue(NAME)),
				JOptionPane.INFORMATION_MESSAGE);
	}

	private static void collectTips(Container container, StringBuilder text) {
		for (Component c : container.getComponents()) {
			if (c instanceof JComponent && c.isVisible() && ((JComponent) c).getToolTipText() != null)
				text.append(((JComponent) c).getToolTipText()).append('\n');
			if (c instanceof Container)
				collectTips((Container) c, text);
		}
	}
}
