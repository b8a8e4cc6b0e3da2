package unnamed;

/**
 * A record of an account's history: its title, kind, the other account it is about, amount and time span, and
 * whether it is confirmed (a confirmed one is not changed without asking).
 */
public class HistoryRecord {

	private boolean confirmed;
	private final String title;
	private final String kind;
	private final Account account;
	private final double amount;
	private final long startMillis;
	private final long endMillis;

	/**
	 * @param kind    what the record is, e.g. a link to another account
	 * @param account the other account the record is about, or null
	 */
	public HistoryRecord(String title, String kind, Account account, double amount, long startMillis, long endMillis) {
		this.title = title;
		this.kind = kind;
		this.account = account;
		this.amount = amount;
		this.startMillis = startMillis;
		this.endMillis = endMillis;
	}

	public String getTitle() {
		return title;
	}

	public String getKind() {
		return kind;
	}

	public Account getAccount() {
		return account;
	}

	public double getAmount() {
		return amount;
	}

	public long getStartMillis() {
		return startMillis;
	}

	public long getEndMillis() {
		return endMillis;
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	public void setConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
	}
}
