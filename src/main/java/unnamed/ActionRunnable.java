/*
 * Adapts a Swing Action to Runnable: each run fires the action with a new ACTION_PERFORMED event.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Action;

class ActionRunnable implements Runnable
{
	private final Action action;

	ActionRunnable(Action action)
	{
		this.action = action;
	}

	@Override
	public void run()
	{
		action.actionPerformed(new CacheEntry(this, this, ActionEvent.ACTION_PERFORMED, null));
	}
}
