package unnamed;

/** Events that a view and its workspace send to their listeners. */
public enum EventType {
	EVT_TYPE_NULL,
	EVT_TYPE_OPEN,
	EVT_TYPE_CLOSE,
	/** the orientation settings of the views changed: they draw their scene again */
	EVT_TYPE_ORIENT_CHANGE,
	EVT_TYPE_FOV_CHANGE,
	EVT_TYPE_HISTORY_CHANGE,
	EVT_TYPE_MOUSEPOS_CHANGE,
	EVT_TYPE_MOUSE_ENTER,
	EVT_TYPE_MOUSE_LEAVE,
	EVT_TYPE_MOUSE_PRESSED,
	EVT_TYPE_MOUSE_RELEASED,
	EVT_TYPE_PICK,
	EVT_TYPE_CALC_OK,
	EVT_TYPE_DEPTH_OK,
	EVT_TYPE_IMAGE_OK,
	EVT_TYPE_FADED_IN,
	EVT_TYPE_FINISHED,
	/** the selected components changed */
	SELECTION_CHANGED,
	/** the item under the mouse changed */
	HOVER_CHANGED,
	/** the view changed */
	VIEW_CHANGED,
	/** a change of no known kind */
	UNDEFINED,
	/** any event: a listener registered for it hears all events */
	ANYTHING,
	/** a tool starts editing a transformable */
	EDITION_START,
	/** a tool is done editing a transformable */
	EDITION_END;

	/** @return the event's bit in a mask of events */
	public int bit() {
		return 1 << ordinal();
	}

	/** @return the mask of this event and the other */
	public int combine(EventType other) {
		return bit() | other.bit();
	}
}
