/*
 * Swing action that asks the current AppContext2 to clear the cache for the item given at
 * construction.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClearCacheAction extends AbstractAction {
	private final Item item;

	ClearCacheAction(String name, Item item) {
		super(name);
		this.item = item;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AppContext2.current().clearCache(item);
	}
}
