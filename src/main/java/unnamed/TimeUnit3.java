package unnamed;

import java.util.Calendar;

/**
 * The scales of a calendar view: the unit of its columns and how many of them the view spans
 * (12 seconds, 12 minutes, 12 hours, a week of days, 5 weeks, 12 months, 12 years).
 */
public enum TimeUnit3 {
	SECONDLY(Calendar.SECOND, 1, 12),
	MINUTLY(Calendar.MINUTE, 1, 12),
	HOURLY(Calendar.HOUR_OF_DAY, 1, 12),
	HALF_DAY(Calendar.DAY_OF_MONTH, 1, 7),
	WEEKLY(Calendar.DAY_OF_MONTH, 7, 5),
	MONTHLY(Calendar.MONTH, 1, 12),
	YEAR(Calendar.YEAR, 1, 12);

	private final int field;
	private final int step;
	private final int columns;

	TimeUnit3(int field, int step, int columns) {
		this.field = field;
		this.step = step;
		this.columns = columns;
	}

	/** @return the seconds that the view spans at this scale, from the given time on */
	public double lengthIn(Calendar from) {
		return seconds(from, columns);
	}

	/** @return the pixels of one unit from the given time on, when the view spans the pixels; at least 1 */
	public int unitWidth(Calendar from, int pixels) {
		return Math.max(1, (int) Math.round(pixels * seconds(from, 1) / lengthIn(from)));
	}

	private double seconds(Calendar from, int units) {
		Calendar to = (Calendar) from.clone();
		to.add(field, step * units);
		return (to.getTimeInMillis() - from.getTimeInMillis()) / 1000.0;
	}
}
