package unnamed;

/** An edit made with the mouse: its values by name, the mouse input it was made with and what it edits. */
public class EditPayload extends PropertyMap {

	private static final long serialVersionUID = 1L;

	private final transient MouseInput input;
	private final transient Object target;

	public EditPayload(MouseInput input, Object target) {
		this.input = input;
		this.target = target;
	}

	/** @return the mouse input the edit was made with */
	public MouseInput getInput() {
		return input;
	}

	/** @return what the edit changes, null for nothing */
	public Object getTarget() {
		return target;
	}
}
