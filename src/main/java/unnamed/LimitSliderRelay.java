/*
 * Forwards each change of the owner's sliderK, as its raw int value, to applyDepth with the flag
 * set to true.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class LimitSliderRelay implements ChangeListener
{
			final SettingsDialog5 owner;
			LimitSliderRelay(SettingsDialog5 owner)
			{
				this.owner = owner;
			}
			@Override
			public void stateChanged(ChangeEvent e)
			{
				int value = owner.sliderK.getValue();
				owner.applyDepth(value, true);
			}
}
