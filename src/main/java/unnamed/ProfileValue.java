package unnamed;

/** A value of a profile: its content, null while it has none. */
public class ProfileValue {

	private final Object content;

	public ProfileValue(Object content) {
		this.content = content;
	}

	public Object getContent() {
		return content;
	}
}
