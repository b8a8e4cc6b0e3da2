package unnamed;

/** Hands out the outputs that tasks report to. */
public class ServiceRegistry {

	/** A control array of the callers; null while nothing sets it. */
	private static ObservableHolder[] all;

	public static ObservableHolder[] getAll() {
		return all;
	}

	public static void setAll(ObservableHolder[] holders) {
		all = holders;
	}

	/**
	 * Starts reporting a task.
	 *
	 * @param args the title of the task, then its progress in percent
	 * @return the output the task's reports go to
	 */
	public Output startTask(Object[] args) {
		Output output = create(null, String.valueOf(args[0]), null);
		output.write(args[1] + "%");
		return output;
	}

	/** Reports the task's state: a message, then its progress in percent. */
	public void updateTask(Output output, Object[] args) {
		output.write(args[0] + " " + args[1] + "%");
	}

	/** Reports the end of the task. */
	public void finishTask(Output output) {
		output.setResult(true);
	}

	/** The controller of the validation of the watched files; null while no watcher validates files. */
	private FileValidationController validationController;

	public FileValidationController getValidationController() {
		return validationController;
	}

	public void setValidationController(FileValidationController controller) {
		this.validationController = controller;
	}

	/** Writes the notice to the log and shows it; confirming it runs the listener. */
	public void showNotification(String message, java.awt.event.ActionListener listener) {
		Log.logger.info(message);
		javax.swing.SwingUtilities.invokeLater(() -> {
			if (javax.swing.JOptionPane.showConfirmDialog(null, message, null, javax.swing.JOptionPane.OK_CANCEL_OPTION,
					javax.swing.JOptionPane.INFORMATION_MESSAGE) == javax.swing.JOptionPane.OK_OPTION)
				listener.actionPerformed(new java.awt.event.ActionEvent(this, java.awt.event.ActionEvent.ACTION_PERFORMED, message));
		});
	}

	/** Writes the message to the log. */
	public void showMessage(String message) {
		Log.logger.info(message);
	}

	/**
	 * @param title the title of the task's messages
	 * @param span  the share of its job that the task is; negative for none
	 * @return a reporter of the task's progress that writes its messages to the log under its title
	 */
	public ProgressReporter createReporter(String title, float span) {
		return lookup(null, title, span);
	}

	/**
	 * @param key   what the task is, for the log
	 * @param title the title of the task's messages
	 * @param owner what started the task; may be null
	 * @return an output that writes the task's messages to the log under its title
	 */
	public static Output create(String key, String title, Object owner) {
		String prefix = (key == null || key.isEmpty() ? "" : key + " ") + (title == null ? "" : title);
		return message -> Log.logger.info("{}: {}", prefix, message);
	}

	/**
	 * @param key   what the task is, for the log
	 * @param title the title of the task's messages
	 * @param span  the share of its job that the task is; negative for none
	 * @return a reporter of the task's progress that writes its messages to the log under its title
	 */
	public static ProgressReporter lookup(String key, String title, float span) {
		String prefix = (key == null || key.isEmpty() ? "" : key + " ") + (title == null ? "" : title);
		return new NullReporter() {
			@Override
			public void printInfo(String message) {
				Log.logger.info("{}: {}", prefix, message);
			}

			@Override
			public void logLine(String line) {
				Log.logger.info("{}: {}", prefix, line);
			}
		};
	}
}
