package unnamed;

import java.util.List;

/** A construction tool entry of the tool bar (see {@link ToolbarPanel}). */
public class MainGroupFifthEntry extends ToolbarEntry {

	public MainGroupFifthEntry(int iconSize, List<ButtonFactory> list) {
		super(iconSize, list, "tool.main.group.fifth.entry");
	}
}
