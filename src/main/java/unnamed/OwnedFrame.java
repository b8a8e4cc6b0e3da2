/*
 * A frame tied to a MainWindow5 that keeps the owner's registration with the Workspace3 singleton
 * in step with its own visibility.
 */
package unnamed;

import java.awt.HeadlessException;

import javax.swing.JFrame;

class OwnedFrame extends JFrame
{
	private static final long serialVersionUID = 1L;
	final MainWindow5 owner;

	OwnedFrame(MainWindow5 owner) throws HeadlessException
	{
		super();

		this.owner = owner;
	}

	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if (visible)
		{
 			owner.refreshToolBar();
			Workspace3.getInstance().addWindow(owner);
			owner.frame.toFront();
			return;
		}
		else
		{
			// Hiding saves the size before it clears the owner's frame reference.
			MainWindow5.windowSize = this.getSize();
			owner.frame = null;
			Workspace3.getInstance().removeWindow(
				owner);
		}
	}
}
