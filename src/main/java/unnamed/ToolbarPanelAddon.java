package unnamed;

import javax.swing.JButton;
import javax.swing.JPanel;

/** The addon buttons of the construction tool bar: put on the panel after its tool bars. */
public class ToolbarPanelAddon {

	public ToolbarPanelAddon(JPanel panel, int iconSize) {
		final ButtonFactory button = new ButtonFactory(new Messages("tool.addon"), new Messages("tool.addon.help"),
				null, iconSize, Availability.ENABLED, false, JButton.class,
				() -> AppContext.showStatus(new Messages("tool.addon.help").toString()));
		panel.add(button.getComponent());
	}
}
