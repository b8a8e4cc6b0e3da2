package unnamed;

import java.util.EventListener;

/** Told when the step of a transform panel (see {@link TransformPanel}) changes. */
public interface StepListener extends EventListener {

	void stepChanged(ChangeEvent5 event);
}
