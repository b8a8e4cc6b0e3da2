package unnamed;

/**
 * A model held by an ObservableHolder.
 */
public class Model {

	private ObservableHolder holder;

	public void setHolder(ObservableHolder holder) {
		this.holder = holder;
	}
}
