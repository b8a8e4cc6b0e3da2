/*
 * Forwards each change of the owner's sliderI to applyWidth as a hundredth, so 150 becomes 1.5,
 * with the flag set to true.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ScaleSliderRelay implements ChangeListener
{
			final SettingsDialog5 owner;
			ScaleSliderRelay(SettingsDialog5 owner)
			{
				this.owner = owner;
			}
			@Override
			public void stateChanged(ChangeEvent e)
			{
				double value = owner.sliderI.getValue() / 100.0;
				owner.applyWidth(value, true);
			}
}
