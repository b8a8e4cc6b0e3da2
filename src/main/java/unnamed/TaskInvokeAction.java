package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The cancel action of a task's progress panel: it asks the task to stop. */
public class TaskInvokeAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final BackgroundTask task;

	public TaskInvokeAction(BackgroundTask task, String name) {
		super(name);
		this.task = task;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		task.cancel(false);
	}
}
