/*
 * Fills the panel with three drop-down toolbars, each built from a list that is handed to a series
 * of entry constructors together with the icon size, then creates an addon bound to this panel.
 * All three toolbars share one preferred size derived from the icon size.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;

public class ToolbarPanel extends OptionPanel
{
    private static final long serialVersionUID = 1L;

    public ToolbarPanel(final AppHost host, final int size) {
        super(host, size);
        this.initControls();
    }

    @Override
    public final boolean initControls() {
        final int iconSize = this.getIconSize();
        // Each button is the icon size plus 8, and the toolbar's preferred width adds 16 more; an
        // icon size of 24 gives 32-pixel buttons in a 48x32 toolbar.
        final int buttonSize = iconSize + 8;
        final Dimension toolbarPreferredSize = new Dimension(buttonSize + 16, buttonSize);
        final ArrayList list = new ArrayList();
        new MainGroupFirstEntry(iconSize, list);
        new MainGroupSecondEntry(iconSize, list);
        new MainGroupThirdEntry(iconSize, list);
        new MainGroupFourthEntry(iconSize, list);
        new MainGroupFifthEntry(iconSize, list);
        new MainGroupSixthEntry(iconSize, list);
        // Flags are read once; the default key is set only when they are non-null, after all
        // toolbars and the addon exist.
        final String[] flags = getFlags();
        this.add(new DropdownToolBar(list, toolbarPreferredSize));
        final ArrayList list2 = new ArrayList();
        new SecondGroupFirstEntry(iconSize, list2);
        new SecondGroupSecondEntry(iconSize, list2);
        new SecondGroupThirdEntry(iconSize, list2);
        this.add(new DropdownToolBar(list2, toolbarPreferredSize));
        final ArrayList list3 = new ArrayList();
        new ThirdGroupFirstEntry(iconSize, list3);
        new ChordSplitTask(iconSize, list3);
        new ThirdGroupThirdEntry(iconSize, list3);
        this.add(new DropdownToolBar(list3, toolbarPreferredSize));
        // Created after the three toolbars, with this panel passed in.
        new ToolbarPanelAddon(this, iconSize);
        if (flags != null) {
            ObservableHolder.setDefaultKey("");
        }
        return true;
    }
}
