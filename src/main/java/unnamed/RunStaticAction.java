/*
 * Swing action that calls the static StaticRunner.runStatic with its stored item. The owner
 * instance is stored, but the call does not go through it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RunStaticAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	
	final StaticRunner owner;
	private final Item item;

	RunStaticAction(StaticRunner owner, String name, Item item) {
		super(name);
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		StaticRunner.runStatic(item);
	}
}
