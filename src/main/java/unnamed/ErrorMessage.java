package unnamed;

/** The text of an error shown to the user: a key translated like any {@link Messages}. */
public class ErrorMessage extends Messages {

	public ErrorMessage(String key) {
		super(key);
	}
}
