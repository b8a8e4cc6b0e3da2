package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** When the right button of a split pane's divider was released, the tool bar brings its buttons up to date. */
public class DividerRightMouseListener extends MouseAdapter {

	private final OptionToolbar owner;

	public DividerRightMouseListener(OptionToolbar owner) {
		this.owner = owner;
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		owner.updateState();
	}
}
