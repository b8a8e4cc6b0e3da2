package unnamed;

/**
 * A view that shows the progress of a long task: a status text and a progress bar, closed when done.
 */
public interface ProgressView {

	/** Shows the text as the current status. */
	void setStatus(String statusText);

	/** Shows the progress, from 0 (nothing done) to 1 (all done). */
	void setProgress(double progress);

	/** Closes the view. */
	void dismiss();
}
