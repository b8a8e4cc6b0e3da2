package unnamed;

import java.util.function.Function;

/** An element of a filter: a term, joined with the next element, if any. */
public class FilterElement {

	private final FilterTerm term;
	private FilterElement next;
	private Junction junction;

	public FilterElement(FilterTerm term) {
		this.term = term;
	}

	/** Joins the next element to this one. */
	public void combine(FilterElement nextElement, Junction how) {
		this.next = nextElement;
		this.junction = how;
	}

	/**
	 * @param values the value of a field by its name
	 * @return whether the values pass the filter from this element on
	 */
	public boolean matches(Function<String, Object> values) {
		boolean result = term.matches(values.apply(term.getField()));
		if (next == null)
			return result;
		return junction == Junction.L_AND ? result && next.matches(values) : result || next.matches(values);
	}
}
