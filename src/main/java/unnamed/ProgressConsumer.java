package unnamed;

import java.util.function.Consumer;

/** Shows the progress of the copy of a point cache (in percent) on the copy gauge of the creator window. */
public class ProgressConsumer implements Consumer<Float> {

	private final CreatorWindow owner;

	public ProgressConsumer(CreatorWindow owner) {
		this.owner = owner;
	}

	@Override
	public void accept(Float progress) {
		owner.gauge4.setProgressFloat(progress);
	}
}
