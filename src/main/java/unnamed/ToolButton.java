package unnamed;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;

/** A button of the annotation window that chooses a tool: pressed, the window starts a mark of its kind. */
public class ToolButton extends JToggleButton {

	private static final long serialVersionUID = 1L;

	private final ToolMode mode;

	/** @param group the group of the window's tool buttons, of which one is pressed at a time */
	public ToolButton(String text, AppWindow window, ButtonGroup group, ToolMode mode) {
		super(text);
		this.mode = mode;
		setFocusable(false);
		addActionListener(e -> window.selectTool(this.mode));
	}
}
