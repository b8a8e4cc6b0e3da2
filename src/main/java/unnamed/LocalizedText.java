package unnamed;

/** A text shown to the user, given by its key and translated like any {@link Messages}. */
public class LocalizedText extends Messages {

	public LocalizedText(String key) {
		super(key);
	}
}
