package unnamed;

/**
 * A group of accounts of a project.
 */
public class AccountGroup implements AccountBase {
	private final java.util.Map<String, Account> accounts = new java.util.LinkedHashMap<String, Account>();

	/** The account with the id; null when the group has none. */
	public Account getAccount(String id) {
		return accounts.get(id);
	}

	/** @return the accounts of the group, in the order they were added */
	public java.util.Collection<Account> getAccounts() {
		return accounts.values();
	}
}
