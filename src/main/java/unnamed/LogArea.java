package unnamed;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** A text area that shows log lines, the newest at the bottom; lines may be added from any thread. */
public class LogArea extends JTextArea {
	private static final long serialVersionUID = 1L;

	/** Adds the line at the end and scrolls to it. */
	public void addLine(String line) {
		SwingUtilities.invokeLater(() -> {
			append(line + "\n");
			setCaretPosition(getDocument().getLength());
		});
	}
}
