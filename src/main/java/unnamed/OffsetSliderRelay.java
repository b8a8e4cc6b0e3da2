/*
 * Forwards each change of the owner's sliderJ, as its raw int value, to applyHeight with the flag
 * set to true.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OffsetSliderRelay implements ChangeListener
{
		final SettingsDialog5 owner;
		OffsetSliderRelay(SettingsDialog5 owner)
		{
			this.owner = owner;
		}
		@Override
		public void stateChanged(ChangeEvent e)
		{
			int value = owner.sliderJ.getValue();
			owner.applyHeight(value, true);
		}
}
