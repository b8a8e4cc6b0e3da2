package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks a path panel's typed path again as the user types into its field. */
class PathKeyAdapter extends KeyAdapter {
	private final Runnable check;

	/** The file path panel validates the typed file and tells its listeners. */
	PathKeyAdapter(FilePathPanel owner) {
		check = owner::refresh;
	}

	/** The path selector validates the typed folder and tells its listeners. */
	PathKeyAdapter(PathSelectorPanel owner) {
		check = owner::refresh;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		check.run();
	}
}
