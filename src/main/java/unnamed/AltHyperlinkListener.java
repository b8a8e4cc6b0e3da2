package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the link in the browser when its label is clicked, with the dialog's title as subject and the
 * program's version and build as body.
 */
class AltHyperlinkListener extends MouseAdapter {
	final ProjectInfoDialog owner;
	private final String link;

	AltHyperlinkListener(ProjectInfoDialog owner, String link) {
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
			ProjectInfoDialog.openBrowserUrl(link, owner.getTitle(),
				BuildInfo.getVersionText() + " " + BuildInfo.getBuildTime());
		} catch (Exception ex) {
			Log.logger.warn(ex.getMessage(), ex);
		}
	}
}
