package unnamed;

import javax.swing.JPanel;

/** The panel of an editor dialog that holds its parts (laid out by the dialog). */
public class EditorPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	final EditorContext owner;
	/** the kind of editor */
	final byte kind;

	public EditorPanel(EditorContext owner, byte kind) {
		this.owner = owner;
		this.kind = kind;
	}
}
