/*
 * When the watched component is shown, places the target relative to the current application frame
 * and then calls its onShown hook; hiding does nothing.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ShownRelocator extends ComponentAdapter
{
	final Relocatable target;

	ShownRelocator(Relocatable target)
	{
		super();
		this.target = target;
	}
	
	@Override
	public void componentShown(ComponentEvent e)
	{
		AppContext2 appContext = AppContext2.current();
		target.setLocationRelativeTo(appContext.getFrame());
		target.onShown();
	}
	
	@Override
	public void componentHidden(ComponentEvent e) {
	}
}
