package unnamed;

import java.util.List;

/** A construction tool entry of the tool bar (see {@link ToolbarPanel}). */
public class MainGroupSixthEntry extends ToolbarEntry {

	public MainGroupSixthEntry(int iconSize, List<ButtonFactory> list) {
		super(iconSize, list, "tool.main.group.sixth.entry");
	}
}
