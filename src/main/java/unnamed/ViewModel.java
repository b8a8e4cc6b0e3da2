package unnamed;

/**
 * The scale of a calendar view and what its header shows: the time unit, the width and number of the
 * columns, the first column's label value, the header texts and the index of the labelled column.
 */
public class ViewModel {
	final CalendarView view;
	public TimeUnit3 unit;
	public int cellWidth;
	public int cellCount;
	public int offset;
	public String headerText = "";
	public String subHeaderText = "";
	public int labelIndex;
	/** pixels per day, for the yearly scale */
	public double scale;

	public ViewModel(CalendarView view, TimeUnit3 unit) {
		this.view = view;
		this.unit = unit;
	}
}
