/*
 * Swing action that runs its stored Runnable directly on the thread that fires the event. The
 * owner field is not read here.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class InvokeTaskAction extends AbstractAction {
	final TaskOwner owner;
	private final Runnable task;

	InvokeTaskAction(TaskOwner owner, String name, Runnable task) {
		super(name);
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		task.run();
	}
}
