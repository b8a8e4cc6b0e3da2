package unnamed;

/** Readies the scene of a view once it is shown: it may be drawn, with the camera on the selection. */
public class SceneInitializer implements Runnable {

	private final SceneView view;

	public SceneInitializer(SceneView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.setSceneReady(true);
		view.refreshView();
	}
}
