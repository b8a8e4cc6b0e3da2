package unnamed;

/** The text shown when no other is given: a key translated like any {@link Messages}. */
public class DefaultMessages extends Messages {

	public DefaultMessages(String key) {
		super(key);
	}
}
