package unnamed;

/** Hears of the events of a view (its point-of-view panel): history changes, finished images... */
public interface ViewListener {

	void onViewEvent(EventRecord event);
}
