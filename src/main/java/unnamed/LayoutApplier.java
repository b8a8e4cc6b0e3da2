package unnamed;

/** Builds the dock workspace's window for a loaded session, on the event thread. */
class LayoutApplier implements Runnable {
	private final DockWorkspace workspace;
	private final ImagePairLoader session;

	LayoutApplier(DockWorkspace workspace, ImagePairLoader session) {
		this.workspace = workspace;
		this.session = session;
	}

	@Override
	public void run() {
		workspace.buildWindow(session);
	}
}
