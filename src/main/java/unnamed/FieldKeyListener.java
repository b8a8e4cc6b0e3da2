package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Renames the items after each key typed into the suffix field. */
class FieldKeyListener extends KeyAdapter
{
	final MainWindow4 owner;

	FieldKeyListener(MainWindow4 window)
	{
		owner = window;
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
		owner.applyOutputNames();
	}
}
