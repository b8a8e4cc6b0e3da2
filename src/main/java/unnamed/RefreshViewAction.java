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
        DateTimeDialog dblpd = new DateTimeDialog(2);
        frame.pageList.setValue(dblpd.getDate());
        frame.detailPanel.setValue(dblpd.getDate());
        frame.repaint();
    }
}
