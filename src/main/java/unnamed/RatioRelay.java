/*
 * Calls pushToModel on its SettingsDialog5 owner for every change event, ignoring the event's
 * contents.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RatioRelay implements ChangeListener
{
			final SettingsDialog5 owner;
			RatioRelay(SettingsDialog5 owner)
			{
				this.owner = owner;
			}
			@Override
			public void stateChanged(ChangeEvent e)
			{
				owner.pushToModel();
			}
}
