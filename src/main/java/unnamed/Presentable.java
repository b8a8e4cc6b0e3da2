package unnamed;

import java.util.concurrent.Future;

/** A view that shows a photo rotator's before/after images until the user confirms. */
public interface Presentable {

	/** Shows the rotator's views; the future tells whether the user confirmed them. */
	Future<Boolean> loadModel(PhotoRotator rotator);
}
