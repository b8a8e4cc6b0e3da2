/*
 * Swing action that builds a DateTimeDialog in duration mode, copies its date into the frame's
 * page list and detail panel, then repaints the frame.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RefreshViewAction extends AbstractAction {
	final MainFrame4 frame;

	RefreshViewAction(MainFrame4 owner, String title) {
		super(title);
		frame = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
        DateTimeDialog dialog = new DateTimeDialog(DateTimeDialog.MODE_DURATION);
        frame.pageList.setValue(dialog.getDate());
        frame.detailPanel.setValue(dialog.getDate());
        frame.repaint();
    }
}
