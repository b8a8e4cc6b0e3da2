package unnamed;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JDialog;

/**
 * Opens the link in the browser when its label is clicked.
 */
class HyperlinkListener2 extends MouseAdapter {
	final JDialog owner;
	private final String link;

	HyperlinkListener2(JDialog owner, String link) {
		this.owner = owner;
		this.link = link;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				Desktop.getDesktop().browse(new URI(link));
		} catch (Exception ex) {
			Log.logger.warn(ex.getMessage(), ex);
		}
	}
}
