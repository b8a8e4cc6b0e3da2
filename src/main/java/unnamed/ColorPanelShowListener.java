package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JRadioButtonMenuItem;

/**
 * Shows the settings dialog's colour panel with the current values and, when it is hidden, keeps the
 * chosen colour mode and makes the changed values permanent.
 */
class ColorPanelShowListener extends ComponentAdapter {
	final SettingsDialog5 owner;
	private final Runnable makePermanent;
	private final Runnable push;
	private final JRadioButtonMenuItem normalMode;
	private final JRadioButtonMenuItem grayMode;
	private final RelFlag flag;

	ColorPanelShowListener(SettingsDialog5 owner, Runnable makePermanent, Runnable push, JRadioButtonMenuItem normalMode,
			JRadioButtonMenuItem grayMode, RelFlag flag) {
		this.owner = owner;
		this.makePermanent = makePermanent;
		this.push = push;
		this.normalMode = normalMode;
		this.grayMode = grayMode;
		this.flag = flag;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		push.run();
	}

	@Override
	public void componentHidden(ComponentEvent e) {
		if (normalMode.isSelected() || grayMode.isSelected()) {
			flag.value = normalMode.isSelected();
		}
		makePermanent.run();
	}
}
