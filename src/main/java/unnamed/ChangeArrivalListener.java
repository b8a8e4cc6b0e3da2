package unnamed;

/** Hears the changes to the elements of the site (see {@link EventHub}). */
public interface ChangeArrivalListener {

	void onChange(ChangeEvent3 event);
}
