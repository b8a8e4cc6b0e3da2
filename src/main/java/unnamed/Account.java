package unnamed;

/** An account of an account group, known by its id. */
public class Account implements AccountBase {
	private final String id;
	private final AccountBase base;

	public Account(String id) {
		this(id, null);
	}

	/** An account that belongs to the base (its group). */
	public Account(String id, AccountBase base) {
		this.id = id;
		this.base = base;
	}

	/** @return what the account belongs to (its group), or null */
	public AccountBase getBase() {
		return base;
	}

	@Override
	public String toString() {
		return id;
	}
}
