package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class IntensitySliderRelay implements ChangeListener
{
			final SettingsDialog5 owner;
			IntensitySliderRelay(SettingsDialog5 owner)
			{
				this.owner = owner;
			}
			@Override
			public void stateChanged(ChangeEvent e)
			{
				double value = owner.sliderF.getValue() / 100.0;
				owner.applyLength(value, true);
			}
}
