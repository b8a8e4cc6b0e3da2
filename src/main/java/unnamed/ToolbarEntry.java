package unnamed;

import java.util.List;

import javax.swing.JButton;

/**
 * An entry of the construction tool bar: adds its button (its icon of the size) to the list of tool buttons;
 * pressing it shows what the tool is for in the status line.
 */
public abstract class ToolbarEntry {

	private final String key;

	/** @param key the key of the entry's name; its help text has the key + ".help" */
	protected ToolbarEntry(int iconSize, List<ButtonFactory> list, String key) {
		this.key = key;
		list.add(new ButtonFactory(new Messages(key), new Messages(key + ".help"), null, iconSize,
				Availability.ENABLED, false, JButton.class, this::start));
	}

	/** Starts the tool: shows what to pick. */
	public void start() {
		AppContext.showStatus(new Messages(key + ".help").toString());
	}
}
