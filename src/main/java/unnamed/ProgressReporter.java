package unnamed;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;

/**
 * Reports the progress of a job: its messages, the fraction done, the time it takes, and the values of the
 * session it runs in. {@link ReporterFactory} hands one out from the workspace's services.
 */
public interface ProgressReporter extends java.util.function.BiConsumer<Float, String> {

	/** Reports a message. */
	void printInfo(String message);

	/** Sets a value of the session, when there is one. */
	void setSessionValue(String key, String value);

	/** Sets the depth of the reported step among the steps of the job. */
	void setLevel(int level);

	/** @return the depth of the reported step */
	int getDepth();

	/** @return what makes the reporter's outputs (an {@link ItemFactory}), null for none */
	Object getFactory();

	/** @return the label of the reporter in the log */
	String getLabel();

	/** Reports a line of text. */
	void logLine(String line);

	/** @return the names of the reporter's text components, null for none */
	List<String> getNames();

	/** Sets the title of the reporter's panel. */
	void setTitle(String title);

	/** Takes the arguments of the command line. */
	void setArgs(String[] args);

	/** Sets the prefix of the names of the text components. */
	void setPrefix(String prefix);

	/** Takes the option specs. */
	void setOptions(String[] options);

	/** @return the component that shows the progress in the form, null for none */
	Component createComponent(ComponentSpec spec);

	/** Resets the reporter. */
	void reset();

	/** @return a button for the reporter, null for none */
	AbstractButton createButton();

	/** Reports the summary of the session, when it is enabled. */
	void printSummary();

	/** Ends the session. */
	void clearSession();

	/** Reports the fraction of the work done; a negative fraction is not reported. */
	void printProgress(Float fraction);

	/** @return the session the job runs in, null for none */
	Object getSession();

	/** Takes the time now as the start of the job. */
	void resetStartTime();

	/** @return when the job started, in milliseconds */
	long getStartTime();

	/** @return the milliseconds since the job started */
	long getElapsedTime();

	/** Shows or hides the reporter's progress; a reporter that shows none takes no notice. */
	default void setActive(boolean active) {
	}

	/** Reports the fraction of the work done and, when there is one, a message. */
	@Override
	default void accept(Float fraction, String message) {
		printProgress(fraction);
		if (message != null)
			printInfo(message);
	}

	/** Reports a message about the job. */
	default void report(String message) {
		printInfo(message);
	}

	/** Reports a warning about the job: something is missing, the job goes on. */
	default void warn(String message) {
		logLine(message);
	}

	/** Reports that the job is done. */
	default void complete() {
		printSummary();
	}

	/** Reports that the job failed, and why. */
	default void fail(String message) {
		logLine(message);
	}

	/** @return a reporter like this one whose progress and messages go to the given sink instead */
	default ProgressReporter scoped(java.util.function.BiConsumer<Float, String> sink) {
		return new ScopedReporter(this, sink);
	}

	/** @return whether the summary is reported: while the job runs in a session */
	default boolean isSummaryEnabled() {
		return getSession() != null;
	}
}
