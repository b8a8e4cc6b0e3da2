package unnamed;

import java.util.EventObject;

/**
 * A change of a data source that the workspace passes on to its event sources: the element (filter) the
 * change concerns and whether that element is still valid (an invalid one must be shown anew).
 */
public class ChangeEvent3 extends EventObject {

	private static final long serialVersionUID = 1L;

	private final transient Element4 filter;
	private final boolean valid;

	public ChangeEvent3(Object source, Element4 filter, boolean valid) {
		super(source);
		this.filter = filter;
		this.valid = valid;
	}

	private ChangeKind type;
	private boolean adjusting;

	/**
	 * A change of the kind to the element.
	 *
	 * @param adjusting more changes of the same edit follow
	 */
	public ChangeEvent3(Object source, Element4 filter, ChangeKind type, boolean adjusting) {
		this(source, filter, true);
		this.type = type;
		this.adjusting = adjusting;
	}

	/** @return what changed, null when not told */
	public ChangeKind getType() {
		return type;
	}

	/** @return whether more changes of the same edit follow */
	public boolean isAdjusting() {
		return adjusting;
	}

	/** @return the element the change concerns */
	public Element4 getFilter() {
		return filter;
	}

	/** @return whether the element is still valid; false when what shows it must be refreshed */
	public boolean isValid() {
		return valid;
	}
}
