package unnamed;

import javax.swing.AbstractAction;

/** An action of the account history panel (import, load, delete, save, export, reset). */
public abstract class Action2 extends AbstractAction {
	private static final long serialVersionUID = 1L;
}
