package unnamed;

import javax.swing.JFrame;

/** Shows the settings panel in a frame of its own. */
class ConfigPanelLauncher implements Runnable {
	@Override
	public void run() {
		try {
			JFrame frame = new JFrame();
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.getContentPane().add(new ConfigPanel());
			frame.pack();
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}
	}
}
