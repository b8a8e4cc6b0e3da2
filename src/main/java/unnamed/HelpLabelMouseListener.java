package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/** Shows the help label's tooltip in a message when the label is clicked. */
class HelpLabelMouseListener extends MouseAdapter {
	final ProfileDialog owner;

	HelpLabelMouseListener(ProfileDialog owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		String text = ((JComponent) e.getComponent()).getToolTipText();
		if (text != null)
			JOptionPane.showMessageDialog(owner, text, owner.getTitle(), JOptionPane.INFORMATION_MESSAGE);
	}
}
