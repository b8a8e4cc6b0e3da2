package unnamed;

/** Hands the values set on an element on to its stored record, unless the view context is read-only. */
public class RecordAdapter {

	private final Settings2 settings;
	private final AppContext3 context;
	private final Record record;

	public RecordAdapter(Settings2 settings, AppContext3 context, Record record) {
		this.settings = settings;
		this.context = context;
		this.record = record;
	}

	/**
	 * Sets the value of the key in the record.
	 *
	 * @param force set it even when the record holds it already
	 * @return whether the record changed
	 */
	public boolean applyValue(Extension key, Object value, boolean force) {
		if (context != null && context.getState() == Availability.READ_ONLY)
			return false;
		return record.applyValue(key, value, force);
	}
}
