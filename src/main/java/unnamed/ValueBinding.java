package unnamed;

/** Ties fields of a panel to settings: one action shows the settings in the fields, the other keeps the fields' values. */
public class ValueBinding {

	private final Runnable binder;
	private final Runnable storer;

	public ValueBinding(Runnable binder, Runnable storer) {
		this.binder = binder;
		this.storer = storer;
	}

	/** Shows the settings in the fields. */
	public void bind() {
		binder.run();
	}

	/** Keeps the fields' values as the settings. */
	public void store() {
		storer.run();
	}
}
