package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JSplitPane;
import javax.swing.JToggleButton;

/**
 * Switches the create mode of a tool bar's window as its mode toggle is selected or not, names the toggle
 * anew and has the window perform the command.
 */
public class ModeToggleListener implements ItemListener {

	private final OptionToolbar owner;
	private final String command;
	private final JToggleButton toggle;
	private final Messages tooltip;
	private final Messages selectedTooltip;

	/**
	 * @param splitPane       the split pane of the window
	 * @param tooltip         the toggle's tool tip while it is not selected
	 * @param selectedTooltip its tool tip while it is selected
	 */
	public ModeToggleListener(OptionToolbar owner, JSplitPane splitPane, String command, JToggleButton toggle,
			Messages tooltip, Messages selectedTooltip) {
		this.owner = owner;
		this.command = command;
		this.toggle = toggle;
		this.tooltip = tooltip;
		this.selectedTooltip = selectedTooltip;
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		boolean selected = event.getStateChange() == ItemEvent.SELECTED;
		toggle.setToolTipText((selected ? selectedTooltip : tooltip).toString());
		owner.getHost().handleCommand(command);
		ViewManager.forHost(owner.getHost()).setMode(selected);
	}
}
