package unnamed;

import java.util.List;

/** A construction tool entry of the tool bar (see {@link ToolbarPanel}). */
public class MainGroupFirstEntry extends ToolbarEntry {

	public MainGroupFirstEntry(int iconSize, List<ButtonFactory> list) {
		super(iconSize, list, "tool.main.group.first.entry");
	}
}
