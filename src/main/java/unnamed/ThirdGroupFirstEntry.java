package unnamed;

import java.util.List;

/** A construction tool entry of the tool bar (see {@link ToolbarPanel}). */
public class ThirdGroupFirstEntry extends ToolbarEntry {

	public ThirdGroupFirstEntry(int iconSize, List<ButtonFactory> list) {
		super(iconSize, list, "tool.third.group.first.entry");
	}
}
