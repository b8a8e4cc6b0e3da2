package unnamed;

/** Tells what a tool is doing while it takes its inputs: from start until stop, its message shows as the status. */
public class Worker {

	private final Object owner;
	private final String message;
	private boolean running;

	/** @param owner the tool at work; @param message what it does, shown as the status */
	public Worker(Object owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	/** Shows the message as the status, once for each start. */
	public void start() {
		if (running)
			return;
		running = true;
		AppContext.showStatus(message);
	}

	public void stop() {
		running = false;
	}

	@Override
	public String toString() {
		return owner + ": " + message;
	}
}
