/*
 * Relays every spinner change to the owner's pushToModel, without inspecting the event or its
 * source.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SpinnerRelay implements ChangeListener
{
	final SettingsDialog5 owner;
	SpinnerRelay(SettingsDialog5 owner)
	{
		this.owner = owner;
	}
	@Override
	public void stateChanged(ChangeEvent e)
	{
		owner.pushToModel();
	}
}
