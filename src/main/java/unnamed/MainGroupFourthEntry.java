package unnamed;

import java.util.List;

/** A construction tool entry of the tool bar (see {@link ToolbarPanel}). */
public class MainGroupFourthEntry extends ToolbarEntry {

	public MainGroupFourthEntry(int iconSize, List<ButtonFactory> list) {
		super(iconSize, list, "tool.main.group.fourth.entry");
	}
}
