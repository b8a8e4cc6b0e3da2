package unnamed;

/** The work can't go on now (e.g. the queue it feeds is full); it is to be tried again later. */
public class RetryException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public RetryException(String message) {
		super(message);
	}
}
