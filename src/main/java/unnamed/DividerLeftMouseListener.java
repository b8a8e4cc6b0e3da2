package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** When the left button of a split pane's divider was released, the tool bar brings its buttons up to date. */
public class DividerLeftMouseListener extends MouseAdapter {

	private final OptionToolbar owner;

	public DividerLeftMouseListener(OptionToolbar owner) {
		this.owner = owner;
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		owner.updateState();
	}
}
