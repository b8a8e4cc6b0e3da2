package unnamed;

import java.awt.Component;

import javax.swing.JOptionPane;

/** Asks the user to confirm a demo mode for a project: taking it means the project must be built again. */
public final class DemoModeDialog {

	private DemoModeDialog() {
	}

	/**
	 * @param owner the window to show the question over
	 * @param mode the demo mode chosen
	 * @param quiet take the mode without asking
	 * @return whether the mode is taken
	 */
	public static boolean confirm(Component owner, DemoMode mode, boolean quiet) {
		if (quiet)
			return true;
		return JOptionPane.showConfirmDialog(owner,
				"Use the demo mode \"" + mode.getTitle() + "\"? The project will have to be built again.",
				mode.getTitle(), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
	}
}
