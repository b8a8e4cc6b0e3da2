/*
 * Swing action with a display name and an owning resource; its actionPerformed is empty, so firing
 * it changes nothing.
 */
package unnamed;

import javax.swing.AbstractAction;

import app.fs.Resource;

class NoopAction2 extends AbstractAction {
	private static final long serialVersionUID = 1L;
	final Resource owner;

	NoopAction2(Resource owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(java.awt.event.ActionEvent event) {
		// Nothing to do.
	}
}
