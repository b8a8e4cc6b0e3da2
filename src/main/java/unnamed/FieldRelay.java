/*
 * Listens for change events and, whatever their source, calls pushToModel on the SettingsDialog5
 * it was built with.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FieldRelay implements ChangeListener
{
	final SettingsDialog5 owner;
	FieldRelay(SettingsDialog5 owner)
	{
		this.owner = owner;
	}
	@Override
	public void stateChanged(ChangeEvent e)
	{
		owner.pushToModel();
	}
}
