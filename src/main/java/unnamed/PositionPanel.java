package unnamed;

import javax.swing.JPanel;

/** The part of an editor dialog that holds the position fields of the edited element. */
public class PositionPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	final EditorContext owner;

	public PositionPanel(EditorContext owner) {
		this.owner = owner;
	}
}
