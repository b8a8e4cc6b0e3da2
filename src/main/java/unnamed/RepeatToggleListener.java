package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/** Shows the reminder panel's start/end buttons below its "repeat" checkbox while it is ticked (also at first), and hides them while it is cleared. */
class RepeatToggleListener implements ActionListener {
	final ReminderPanel owner;
	private final JPanel timers;
	private final AtomicInteger row;

	RepeatToggleListener(ReminderPanel owner, JPanel timers, AtomicInteger row) {
		this.owner = owner;
		this.timers = timers;
		this.row = row;
		if (owner.repeatBox.isSelected())
			show();
	}

	private void show() {
		owner.detailGroup.add(timers, "cell 0 " + (row.get() + 1) + " 2 1");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (((JCheckBox) e.getSource()).isSelected())
			show();
		else
			owner.detailGroup.remove(timers);
		owner.detailGroup.revalidate();
		owner.detailGroup.repaint();
	}
}
