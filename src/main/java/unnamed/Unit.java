package unnamed;

/** Units of time, each with its length in milliseconds, the base unit of amounts. */
public enum Unit {
	MILLISECONDS(1), SECONDS(1000), MINUTES(60 * 1000), HOURS(60 * 60 * 1000), DAY(24L * 60 * 60 * 1000) {
		@Override
		public String toString() {
			return "days";
		}
	};

	private final long millis;

	Unit(long millis) {
		this.millis = millis;
	}

	/** The given amount of the unit, in the base unit (milliseconds). */
	public static double toBase(double amount, Unit unit) {
		return amount * unit.millis;
	}

	/** The given amount of the unit, in milliseconds. */
	public static double toMillis(double amount, Unit unit) {
		return toBase(amount, unit);
	}

	@Override
	public String toString() {
		return name().toLowerCase();
	}
}
