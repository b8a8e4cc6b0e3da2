package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingWorker;

/**
 * A job that runs off the event thread, reports its progress to a {@link ProgressPanel} and, when it
 * has finished, runs its callbacks and its done action on the event thread.
 */
public abstract class BackgroundTask extends SwingWorker<Integer, Integer> {

	private static final String[] FLAGS = new String[0];

	protected ProgressPanel progressPanel;
	private final List<Runnable> callbacks = new ArrayList<>();
	private Runnable onDone;

	/** A task that shows its progress nowhere until a panel is set. */
	protected BackgroundTask() {
		this(null);
	}

	protected BackgroundTask(ProgressPanel progressPanel) {
		this.progressPanel = progressPanel;
	}

	/** The task's control flags. */
	protected static String[] controlFlags() {
		return FLAGS;
	}

	/** Adds an action run when the task has finished. */
	public void addCallback(Runnable callback) {
		callbacks.add(callback);
	}

	/** Sets the action run last when the task has finished. */
	public void setOnDone(Runnable onDone) {
		this.onDone = onDone;
	}

	/** Lets the user cancel the task (its cancel button is enabled) or not. */
	protected void setBusy(boolean cancellable) {
		if (progressPanel != null)
			progressPanel.getCancelButton().setEnabled(cancellable);
	}

	/** Ends a task that was cancelled: run when it has stopped, before its callbacks. */
	public void cleanUp() {
	}

	@Override
	protected void done() {
		if (isCancelled())
			cleanUp();
		for (Runnable callback : callbacks) {
			callback.run();
		}
		if (onDone != null) {
			onDone.run();
		}
		TaskObserver observer = group;
		if (observer != null) {
			PropertyMap properties = new PropertyMap();
			properties.put("task", this);
			if (isCancelled())
				observer.onTaskFailed(new StageEvent(properties));
			else
				observer.onTaskDone(new StageEvent(properties));
		}
	}

	/** the group the task runs in (told when the task has finished), or null */
	private TaskObserver group;
	/** the name of the stage of its group that the task runs in; null for the first */
	private String name;

	/** Hands the task to a group: the group is told when the task has finished. */
	public void setGroup(TaskObserver group) {
		this.group = group;
	}

	/** Takes the task out of the group, if it is in it. */
	public void clearGroup(TaskObserver group) {
		if (this.group == group)
			this.group = null;
	}

	/** @return the name of the stage the task runs in, null for a group's first stage */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** @return whether the task counts in its group: a plain task does */
	public boolean isEnabled() {
		return true;
	}

	/** @return what the task is, for messages */
	public String getDescription() {
		return name != null ? name : getClass().getSimpleName();
	}

	/** The work of a plain task: none; a task does its own and calls this first. */
	@Override
	protected Integer doInBackground() {
		return 0;
	}

	/** @return the panel that shows the task's progress, or null */
	public ProgressPanel getMonitor() {
		return progressPanel;
	}

	/** The stages of the task, whose progress its jobs report in; null for none. */
	private ProgressStage stage;

	public ProgressStage getStage() {
		return stage;
	}

	/** Sets the task's progress (0 to 100), from any job that it runs. */
	public void publishProgress(int progress) {
		setProgress(progress);
	}
}
