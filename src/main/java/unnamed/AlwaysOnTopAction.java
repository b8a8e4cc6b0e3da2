/*
 * Swing action that sets one frame's always-on-top flag from the selection state of another
 * frame's alwaysOnTopButton each time it fires.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AlwaysOnTopAction extends AbstractAction {
	AlwaysOnTopAction(final MainFrame4 _owner, final String title, final MainFrame4 _mainFrame) {
		super(title);
		owner = _owner;
		mainFrame = _mainFrame;
	}
	
	final MainFrame4 owner;
	private final MainFrame4 mainFrame;

	@Override
	public void actionPerformed(final ActionEvent e) {
		// The button is read from owner, but the flag is applied to mainFrame; the two references
		// may point to the same frame or to different ones.
		mainFrame.setAlwaysOnTop(owner.alwaysOnTopButton.isSelected());
	}
}
