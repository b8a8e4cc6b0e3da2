/*
 * On every change event, calls updateSampleCount on the PatchDialog it was given, without reading
 * the event.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class NodeRelay implements ChangeListener
{
			final PatchDialog owner;
			NodeRelay(PatchDialog owner)
			{
				this.owner = owner;
			}
			
			@Override
			public void stateChanged(ChangeEvent e)
			{
				owner.updateSampleCount();
			}
}
