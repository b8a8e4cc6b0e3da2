package unnamed;

import java.util.EventObject;

/** A change to the pages of a survey or to one of them (see {@link SurveyListener}). */
public class PageEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public PageEvent(Object source) {
		super(source);
	}
}
