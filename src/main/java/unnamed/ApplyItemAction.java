/*
 * Swing action that, when fired, hands its stored item to the handler's one-argument apply method.
 * The owner field is kept but this class never reads it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ApplyItemAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	
	final ItemOwner owner;
	private final FeatureFlags handler;
	private final ItemEntity item;

	ApplyItemAction(ItemOwner owner, String name, FeatureFlags handler, ItemEntity item) {
		super(name);
		this.owner = owner;
		this.handler = handler;
		this.item = item;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		handler.apply(item);
	}
}
