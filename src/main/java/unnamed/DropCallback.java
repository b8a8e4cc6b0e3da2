package unnamed;

import java.io.File;

/** Adds the files dropped on the window. */
class DropCallback implements DropPanel.Listener
{
	final MainWindow4 owner;

	DropCallback(MainWindow4 window)
	{
		owner = window;
	}

	public void filesDropped(File[] files)
	{
		owner.addFiles(files);
	}
}
