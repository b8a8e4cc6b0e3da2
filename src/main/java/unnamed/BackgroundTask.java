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

	@Override
	protected void done() {
		for (Runnable callback : callbacks) {
			callback.run();
		}
		if (onDone != null) {
			onDone.run();
		}
	}

	/** @return the panel that shows the task's progress, or null */
	public ProgressPanel getMonitor() {
		return progressPanel;
	}
}
