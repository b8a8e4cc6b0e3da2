package unnamed;

import java.util.List;

/** A construction tool entry of the tool bar (see {@link ToolbarPanel}). */
public class ThirdGroupThirdEntry extends ToolbarEntry {

	public ThirdGroupThirdEntry(int iconSize, List<ButtonFactory> list) {
		super(iconSize, list, "tool.third.group.third.entry");
	}
}
