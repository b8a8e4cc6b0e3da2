package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Opens the scanned folder of the report's lookup (in the file manager) when its path label is clicked. */
class PathLabelListener extends MouseAdapter {

	private final ReportFrame report;
	private final LocatorLookup lookup;

	PathLabelListener(ReportFrame report, LocatorLookup lookup) {
		this.report = report;
		this.lookup = lookup;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (lookup.getPath() != null)
			FileOpener.open(lookup.getPath());
	}
}
