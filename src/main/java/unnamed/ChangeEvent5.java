package unnamed;

import javax.swing.event.ChangeEvent;

/** A change of a panel's value (see {@link StepListener}). */
public class ChangeEvent5 extends ChangeEvent {

	private static final long serialVersionUID = 1L;

	public ChangeEvent5(Object source) {
		super(source);
	}
}
