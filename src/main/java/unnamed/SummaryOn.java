package unnamed;

/** The text of an info button while it is on: a summary given as it is. */
public class SummaryOn extends Messages {
	public SummaryOn(String key, String summary) {
		super(key, summary);
	}
}
