/*
 * Builds the main frame around a map controller, installs a space-key handler bound to that
 * controller, and registers a window listener, while the frame itself ignores close requests.
 */
package unnamed;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class ProgramWindow extends JFrame {

	private static final long serialVersionUID = 1L;
	MapController mapController = null;

	private SpaceKeyInstaller keyInstaller;
	
	public ProgramWindow (MapController mapController, String title) {
		setTitle(title);
		this.mapController = mapController;
		// Must follow the field assignment, since setup reads mapController.
		this.setupController();
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	}
	private void setupController () {
		this.keyInstaller = new SpaceKeyInstaller(this.mapController);
		this.addWindowListener(new ProgramWindowListener(this));
	}
}
