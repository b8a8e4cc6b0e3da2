package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** Shows the entry editor's summary in a message window. */
public class TextSupplier extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final EntryEditorFrame frame;
	private final String title;

	public TextSupplier(EntryEditorFrame frame, String title) {
		this.frame = frame;
		this.title = title;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JOptionPane.showMessageDialog(frame, frame.buildSummary(), title, JOptionPane.INFORMATION_MESSAGE);
	}
}
