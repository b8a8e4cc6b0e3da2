/*
 * Each change event triggers pushToModel on the SettingsDialog5 owner, with the event itself
 * unused.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderRelay implements ChangeListener
{
			final SettingsDialog5 owner;
			SliderRelay(SettingsDialog5 owner)
			{
				this.owner = owner;
			}
			@Override
			public void stateChanged(ChangeEvent e)
			{
				owner.pushToModel();
			}
}
