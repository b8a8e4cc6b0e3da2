package unnamed;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class ProgramWindow extends JFrame {

	private static final long serialVersionUID = 1L;
	MapController model = null;

	private SpaceKeyInstaller controller;
	
	public ProgramWindow (MapController controller, String title) {
		setTitle(title);
		this.model = controller;
		this.setupController();
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	}
	private void setupController () {
		this.controller = new SpaceKeyInstaller(this.model);
		this.addWindowListener(new ProgramWindowListener(this));
	}
}
