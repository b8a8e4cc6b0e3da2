package unnamed;

import javax.swing.JToolTip;

/** A tooltip window's content: a text under an optional heading. */
public class Tooltip extends JToolTip {

	private static final long serialVersionUID = 1L;

	/** Shows the text (HTML allowed) under the heading; a null heading shows the text alone. */
	public void setContent(String heading, Messages text) {
		String body = text != null ? text.toString() : "";
		setTipText(heading == null ? body : "<html><b>" + heading + "</b><br>" + body + "</html>");
	}
}
