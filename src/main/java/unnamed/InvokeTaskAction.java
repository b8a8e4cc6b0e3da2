package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class InvokeTaskAction extends AbstractAction {
	final TaskOwner owner;
	private final Constraint task;

	InvokeTaskAction(TaskOwner owner, String name, Constraint task) {
		super(name);
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		task.run();
	}
}
