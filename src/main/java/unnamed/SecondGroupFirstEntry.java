package unnamed;

import java.util.List;

/** A construction tool entry of the tool bar (see {@link ToolbarPanel}). */
public class SecondGroupFirstEntry extends ToolbarEntry {

	public SecondGroupFirstEntry(int iconSize, List<ButtonFactory> list) {
		super(iconSize, list, "tool.second.group.first.entry");
	}
}
