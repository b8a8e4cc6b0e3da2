package unnamed;

import geom.Matrix4;

/** A reminder of an account: a described amount, made at a time, that is due from start to end, once or repeated. */
public class Booking {
	private final String id;
	private final String description;
	private final Matrix4 amount;
	private final long created;
	private final boolean repeat;
	private final long start;
	private final long end;

	public Booking(String id, String description, Matrix4 amount, long created, boolean repeat, long start, long end) {
		this.id = id;
		this.description = description;
		this.amount = amount;
		this.created = created;
		this.repeat = repeat;
		this.start = start;
		this.end = end;
	}

	public String getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public Matrix4 getAmount() {
		return amount;
	}

	public boolean getRepeat() {
		return repeat;
	}

	public long getStart() {
		return start;
	}

	public long getEnd() {
		return end;
	}
}
