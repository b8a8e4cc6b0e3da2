/*
 * Swing action that holds a display name and an owning resource, but whose actionPerformed does
 * nothing when triggered.
 */
package unnamed;

import javax.swing.AbstractAction;

import app.fs.Resource;

class NoopAction extends AbstractAction {
	private static final long serialVersionUID = -5290487863856268655L;
	final Resource owner;

	NoopAction(Resource owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(java.awt.event.ActionEvent event) {
		// Nothing to do.
	}
}
