/*
 * Action listener that does nothing when fired; it only keeps a reference to the
 * RegisterActionListener that created it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoopActionListener implements ActionListener {
	NoopActionListener(RegisterActionListener p) {
		parent = p;
	}
	final RegisterActionListener parent;
	public void actionPerformed(ActionEvent e) {
		// nothing to do.
	}
}
