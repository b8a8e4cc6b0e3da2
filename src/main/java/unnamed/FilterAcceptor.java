package unnamed;

/** A dragged item that applies itself to the view it is dropped on. */
public interface FilterAcceptor extends Filter {

	/** Applies the item to the view it was dropped on. */
	void accept(DeviceInfo view);
}
