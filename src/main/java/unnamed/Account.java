package unnamed;

/** An account of an account group, known by its id. */
public class Account {
	private final String id;

	public Account(String id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return id;
	}
}
