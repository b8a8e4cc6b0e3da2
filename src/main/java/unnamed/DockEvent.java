package unnamed;

/** An event on the items of an item source, e.g. a request to show its current item. */
public class DockEvent {
	private final ItemSource source;
	private final Object detail;

	public DockEvent(ItemSource source, Object detail) {
		this.source = source;
		this.detail = detail;
	}
}
