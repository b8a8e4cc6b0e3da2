package unnamed;

import java.util.List;

/** A construction tool entry of the tool bar (see {@link ToolbarPanel}). */
public class MainGroupThirdEntry extends ToolbarEntry {

	public MainGroupThirdEntry(int iconSize, List<ButtonFactory> list) {
		super(iconSize, list, "tool.main.group.third.entry");
	}
}
