package unnamed;

import java.util.List;

/** A construction tool entry of the tool bar (see {@link ToolbarPanel}). */
public class SecondGroupThirdEntry extends ToolbarEntry {

	public SecondGroupThirdEntry(int iconSize, List<ButtonFactory> list) {
		super(iconSize, list, "tool.second.group.third.entry");
	}
}
