package unnamed;

import java.awt.event.HierarchyEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A row of the 3D view's settings page that shows the page's preview image (the histogram of the view's nodes);
 * the page refreshes it while the row is shown.
 */
public class HistogramOption extends ToggleOption {

	private final ViewOptionsPlugin page;

	public HistogramOption(ViewOptionsPlugin page, Messages label, ExtensionKey key, Element4 element) {
		super(label, key, element, null);
		this.page = page;
	}

	@Override
	public JComponent createComponent() {
		JPanel row = new JPanel();
		row.add(new JLabel(label.toString()));
		row.add(page.previewLabel);
		row.addHierarchyListener(e -> {
			if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0)
				page.setEnabled(row.isShowing());
		});
		return row;
	}
}
