package unnamed;

/** The node value of an account in a tree of accounts. */
public class AccountNode implements NodeValue {
	private final Account account;

	public AccountNode(Account account) {
		this.account = account;
	}

	public Account getAccount() {
		return account;
	}

	/** @return the account as text */
	@Override
	public String toString() {
		return String.valueOf(account);
	}
}
