package unnamed;

import java.util.List;

/** A construction tool entry of the tool bar (see {@link ToolbarPanel}). */
public class SecondGroupSecondEntry extends ToolbarEntry {

	public SecondGroupSecondEntry(int iconSize, List<ButtonFactory> list) {
		super(iconSize, list, "tool.second.group.second.entry");
	}
}
