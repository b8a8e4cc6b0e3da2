/*
 * Holds one scheduled entry: a comment, start and end calendars, and two lists of linked
 * ActivityNode items and PathSet resources that the add and remove methods keep free of
 * duplicates. Display text comes from getters that fall back to empty strings, from date
 * formatters, and from the day count in getDurationDays. describe joins these pieces with entries
 * of a string table built at class load. draw hands the dates and this entry to each item and
 * records the entry in the Ledger once per item that reports success. A static mode, set during
 * class loading, decides the default offset and how draw's loop starts.
 */
package unnamed;

import annotation.Handler2;
import geom.Point2;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ScheduleEntry implements Filter {

	/**
	 * Divisor in getDurationDays.
	 */
	private static final int MINUTES_PER_DAY = 1440;
	private static final int SECONDS_PER_DAY = 86400;

	private String label = "";
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	
	private boolean enabled = false;
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Owning project; getModel derives the workspace from it.
	 */
	protected Project2 parent;
	
	protected Workspace3 model;
	
	public Object get(String key) {
		// Resolves the key through PropertyResolver with this entry as the target.
		return PropertyResolver.resolve(key, this);
	}

	@Handler2
	public Object get$text(String key) {
		// A null result becomes an empty string; anything else is converted with toString.
		Object value = get(key);
		if (value == null) {
			return new String("");
		} else {
			return value.toString();
		}
	}

	public Project2 getParent() {
		return parent;
	}
	public void setParent(Project2 parent) {
		this.parent = parent;
	}
	
	public Workspace3 getModel() {
		// Ignores the model field and returns the parent's settings, or null when there is no
		// parent.
		if (parent != null) {
			return parent.getSettings();
		} else {
			return null;
		}
	}

	public ScheduleEntry(Project2 parent) {
		this.parent = parent;
	}

	private String comment = ""; // Примечание
	
	private Calendar start; // дата начала
	private Calendar end; // дата окончания

	@Handler2
	public String getComment() {
		return this.comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	
	@Handler2
	public String getTitle() {
		return "";
	}

	public String getDetail() {
		return "";
	}

	@Handler2
	public String formatLabel(String format) {
		return "";
	}
	
	@Handler2
	public String formatNote(String format) {
		return "";
	}

	public Calendar getStart() {
		return this.start;
	}
	public void setStart(Calendar start) {
		this.start = start;
	}
	
	public Calendar getEnd() {
		return this.end;
	}
	public void setEnd(Calendar end) {
		this.end = end;
	}

	public String formatStart(String format) {
		// Requires start to be set; its current time is formatted with the given pattern through
		// TimeUtils.
		Date value = this.start.getTime();
		return TimeUtils.formatDateWith(value, format);
	}

	public String formatEnd(String format) {
		// Requires end to be set; formatted the same way as the start date.
		Date value = this.end.getTime();
		return TimeUtils.formatDateWith(value, format);
	}

	public double getDurationDays() {
		// Both dates must be set; for example, a span of 36 hours 30 seconds gives 2160 minutes
		// and so 1.5 days, and a reversed span gives a negative value.
		long startMillis = this.start.getTimeInMillis();
		// целые минуты, переведённые в сутки
		return 1.0 * ((this.end.getTimeInMillis() - startMillis) / 60000L) / MINUTES_PER_DAY;
	}
	
	public String formatDuration() {
		double value = this.getDurationDays();
		// Uses Java's default double text, so 1.5 days prints as 1.5 and one whole day prints as
		// 1.0.
		return value + "";
	}
	
	@Handler2
	public String getDurationLabel() {
		// Truncates toward zero first, so 1.9 days passes 1 to AmountFormat.
		return AmountFormat.format((long) this.getDurationDays());
	}

	/**
	 * getItems hands out this list itself, so callers can change it without the duplicate check in
	 * addItem.
	 */
	private ArrayList<ActivityNode> items = new ArrayList<ActivityNode>();
	
	public ArrayList<ActivityNode> getItems() {
		return items;
	}

	@Handler2
	public String getFirstItemLabel() {
		String value;
		// Empty unless at least one item exists; the second-item getter below needs two.
		if (this.items != null && this.items.size() >= 1) {
			value = this.items.get(0).getLabel();
		} else {
			value = "";
		}
		return value;
	}

	@Handler2
	public String getSecondItemLabel() {
		String value;
		if (this.items != null && this.items.size() >= 2) {
			value = this.items.get(1).getLabel();
		} else {
			value = "";
		}
		return value;
	}

	/**
	 * Returned as-is by getResources; the name getters read positions 0 and 1.
	 */
	private ArrayList<PathSet> resources = new ArrayList<PathSet>();
	
	public ArrayList<PathSet> getResources() {
		return resources;
	}

	@Handler2
	public String getFirstResourceName() {
		String value;
		if (this.resources != null && this.resources.size() >= 1) {
			// The text is the linked resource's name, not a label on the PathSet.
			value = this.resources.get(0).getResource().getName();
		} else {
			value = "";
		}
		return value;
	}

	@Handler2
	public String getSecondResourceName() {
		String value;
		if (this.resources != null && this.resources.size() >= 2) {
			value = this.resources.get(1).getResource().getName();
		} else {
			value = "";
		}
		return value;
	}

	/** Добавить ресурс, если его ещё нет */
	public boolean addResource(PathSet link) {
		// Duplicates are judged through contains, that is by PathSet equals; the result tells
		// whether the list changed.
		if (!this.resources.contains(link)) {
			this.resources.add(link);
			return true;
		} else {
			return false;
		}
	}

	/** Убрать ресурс, если он есть */
	public boolean removeResource(PathSet link) {
		// remove(Object) drops only the first equal entry; true means one was removed.
		if (this.resources.contains(link)) {
			this.resources.remove(link);
			return true;
		} else {
			return false;
		}
	}

	/** Добавить узел, если его ещё нет */
	public boolean addItem(ActivityNode link) {
			// Same equality rule as addResource, applied to ActivityNode.
			if (!this.items.contains(link)) {
				this.items.add(link);
				return true;
			} else {
				return false;
			}
	}

	/** Убрать узел, если он есть */
	public boolean removeItem(ActivityNode link) {
		// Only the first equal node is removed; false leaves the list untouched.
		if (this.items.contains(link)) {
			this.items.remove(link);
			return true;
		} else {
			return false;
		}
	}

	public static void setMode(int value) {
		mode = value;
	}

	// Задаётся в статическом блоке инициализации
	private static int mode;

	public static int getMode() {
		return mode;
	}
	
	/**
	 * Mode 0 gives 18 and any other mode gives 0; with the 46 set at class load this returns 0.
	 */
	public static int getDefaultOffset() {
		int value = 0;
		if (getMode() == 0) {
			value = 18;
		} else {
			value = 0;
		}
		return value;
	}

	/**
	 * Each item draws with this entry and its start and end dates; every item that returns true
	 * appends this entry to the Ledger's item list, which is created if absent, so the entry can
	 * appear there several times.
	 */
	public boolean draw(boolean visible, Point2 referenceLocation, Graphics2D canvas, Calendar today, RenderContext context, Ledger geometryModel, int linkType) {
		boolean added = false;
		// при нулевом режиме первый узел обрабатывается без проверки границы
		boolean skipCheck = getMode() == 0;
		for (int n = 0; skipCheck || n < this.items.size(); n++) {
			skipCheck = false;
			ActivityNode node = this.items.get(n);
			boolean result = node.draw(visible, referenceLocation, canvas, this, geometryModel, today, context, linkType, this.start, this.end);
			if (result) {
				added = true;
				ArrayList bondList = geometryModel.items;
				if (bondList == null) {
					bondList = new ArrayList<>();
					geometryModel.items = bondList;
				}
				bondList.add(this);
			}
		}
		
		// True if at least one item reported success.
		return added;
	}

	private static final String[] strings;
	// Расшифровка строковых ресурсов
	static {
		String[] result = new String[14];
		int resultIndex = 0;
		// Mode is fixed here at class load, so getDefaultOffset, draw and describe see 46 unless
		// setMode is called later.
		setMode(46);
		String value = "";
		int valueLength = "".length();
		int length = 24;
		int seed = 35;
		boolean lastPart = false;
		int i = -1;
		while (true) {
			i++;
			char[] originalChars = value.substring(i, i + length).toCharArray();
			int j = 0;
			do {
				int key;
				switch (j % 7) {
				case 0:
					key = 114;
					break;
				case 1:
					key = 84;
					break;
				case 2:
					key = 1;
					break;
				case 3:
					key = 125;
					break;
				case 4:
					key = 100;
					break;
				case 5:
					key = 55;
					break;
				default:
					key = 34;
					break;
				}
				originalChars[j] = (char) (originalChars[j] ^ (seed ^ key));
				j++;
			} while (j < originalChars.length);
			result[resultIndex++] = new String(originalChars).intern();
			if ((i += length) < valueLength) {
				length = value.charAt(i);
				continue;
			}
			if (lastPart) {
				break;
			}
			value = "";
			valueLength = "".length();
			length = 16;
			seed = 91;
			lastPart = true;
			i = -1;
		}
		strings = result;
    }
    
	/**
	 * Builds the text from table entries placed around the comment, the first two item labels, the
	 * first two resource names, the start and end dates (each formatted with its own table
	 * pattern) and the day count; both dates must be set.
	 */
	public String describe() {
		String result = "";
		int currentMode = getMode();

		result = strings[0];
		result += this.comment;
		result += strings[9];
		result = result.concat(strings[5]);
		result = result.concat(strings[11]);
		result += this.getFirstItemLabel();
		result = result.concat(strings[13]);
		result = result.concat(strings[6]);
		result += this.getSecondItemLabel();
		result = result.concat(strings[7]);
		
		result = result.concat(strings[1]);
		result = result.concat(strings[6]);
		result += this.getFirstResourceName();
		result = result.concat(strings[7]);
		result = result.concat(strings[6]);
		result += this.getSecondResourceName();
		result = result.concat(strings[7]);

		result = result.concat(strings[3]);
		result = result.concat(strings[4]);
		String timeValue;
		String startText = strings[12];
		timeValue = TimeUtils.formatDateWith(this.start.getTime(), startText);
		result += timeValue;

		result = result.concat(strings[10]);
		timeValue = TimeUtils.formatDateWith(this.end.getTime(), strings[8]);
		result += timeValue;
		
		result = result.concat(strings[7]);

		result = result.concat(strings[2]);
        result = result.concat("" + this.getDurationDays());
		result = result.concat(strings[7]);

		// Only mode 0 resets the ObservableHolder default key; with the 46 set at class load this
		// branch is skipped.
		if (currentMode == 0) {
			ObservableHolder.setDefaultKey("");
		}

		return result;
	}

}
