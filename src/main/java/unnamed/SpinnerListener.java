package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Renames the items when the start number changes. */
class SpinnerListener implements ChangeListener
{
	final MainWindow4 owner;

	SpinnerListener(MainWindow4 window)
	{
		owner = window;
	}

	public void stateChanged(ChangeEvent e)
	{
		owner.applyOutputNames();
	}
}
