package unnamed;

/** Thrown by an element that stands for a stored record when it is asked for what only its real element does. */
public class NotDelegatedException extends UnsupportedOperationException {

	private static final long serialVersionUID = 1L;

	public NotDelegatedException() {
		super("not handed on to the real element");
	}
}
