package unnamed;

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
		action.actionPerformed(new CacheEntry(this, this, 1001, null));
	}
}
