package unnamed;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** A text area that shows log lines, the newest at the bottom; lines may be added from any thread. */
public class LogArea extends JTextArea {
	private static final long serialVersionUID = 1L;

	/**
	 * Adds the text at the end; a text ending with a carriage return is replaced by the next one.
	 *
	 * @param scroll scroll to the end
	 */
	public void appendText(String text, boolean scroll) {
		SwingUtilities.invokeLater(() -> {
			String all = getText();
			int lastLine = all.lastIndexOf('\n') + 1;
			if (all.endsWith("\r"))
				replaceRange("", lastLine, all.length());
			append(text);
			if (scroll)
				setCaretPosition(getDocument().getLength());
		});
	}

	/** Adds the line at the end and scrolls to it. */
	public void addLine(String line) {
		SwingUtilities.invokeLater(() -> {
			append(line + "\n");
			setCaretPosition(getDocument().getLength());
		});
	}
}
