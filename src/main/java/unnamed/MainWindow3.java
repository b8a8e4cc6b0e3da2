package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;

/** The main window that shows the web page: made at the first call, closed through its window listener. */
public class MainWindow3 {

	private static JFrame frame;

	private static final WindowListener windowListener = new WindowAdapter() {
		@Override
		public void windowClosing(WindowEvent e) {
			if (frame != null)
				frame.dispose();
		}
	};

	/** @return the main window, made (shown, centred) at the first call */
	public static synchronized JFrame getFrame() {
		if (frame == null) {
			frame = new JFrame(BuildInfo.getTitle());
			frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			frame.addWindowListener(windowListener);
			frame.setSize(750, 500);
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
		}
		return frame;
	}

	/** @return the listener that closes the main window */
	public static WindowListener getWindowListener() {
		return windowListener;
	}
}
