package unnamed;

import java.util.Calendar;

/** A reminder of an account group: a title and the time span it covers (now, until it is set). */
public class Reminder {
	private String title = "";
	private final Calendar startTime = Calendar.getInstance();
	private final Calendar endTime = Calendar.getInstance();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** @return when the reminder starts; set its time to change it */
	public Calendar getStartTime() {
		return startTime;
	}

	/** @return when the reminder ends; set its time to change it */
	public Calendar getEndTime() {
		return endTime;
	}

	@Override
	public String toString() {
		return title;
	}
}
