package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A change of a workspace's state, e.g. of its selection. */
public class ChangeEvent4 {

	private final EventType type;
	private final List<ActiveComponent> selection;

	/** @param selection the components selected after the change */
	public ChangeEvent4(EventType type, List<? extends ActiveComponent> selection) {
		this.type = type;
		this.selection = selection == null ? Collections.emptyList() : new ArrayList<>(selection);
	}

	public EventType getType() {
		return type;
	}

	/** @return the components selected after the change, the first one foremost */
	public List<ActiveComponent> getSelection() {
		return selection;
	}
}
