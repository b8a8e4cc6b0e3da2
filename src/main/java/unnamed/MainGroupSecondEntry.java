package unnamed;

import java.util.List;

/** A construction tool entry of the tool bar (see {@link ToolbarPanel}). */
public class MainGroupSecondEntry extends ToolbarEntry {

	public MainGroupSecondEntry(int iconSize, List<ButtonFactory> list) {
		super(iconSize, list, "tool.main.group.second.entry");
	}
}
