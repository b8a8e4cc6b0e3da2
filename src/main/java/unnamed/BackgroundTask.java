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
