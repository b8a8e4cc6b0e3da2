package unnamed;

/** A transaction of an account: its id, text, amount, whether it recurs, and the time span it covers. */
public class Transaction {
	private final String id;
	private final String text;
	private final long amount;
	private final boolean recurring;
	private final long startTime;
	private final long endTime;

	public Transaction(String id, String text, long amount, boolean recurring, long startTime, long endTime) {
		this.id = id;
		this.text = text;
		this.amount = amount;
		this.recurring = recurring;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public long getAmount() {
		return amount;
	}

	public boolean isRecurring() {
		return recurring;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	@Override
	public String toString() {
		return id;
	}
}
