package unnamed;

/** A step of the detection of an element's shape. */
public class DetectionEvent {

	/** The steps of a detection. */
	public enum Step {
		/** the element's shape has been detected */
		DETECTION_FINISHED
	}

	private final Element3 owner;
	private final Step step;

	public DetectionEvent(Element3 owner, Step step) {
		this.owner = owner;
		this.step = step;
	}

	/** @return the element whose shape is detected */
	public Element3 getOwner() {
		return owner;
	}

	/** @return the step the detection reached */
	public Step getHandler() {
		return step;
	}
}
