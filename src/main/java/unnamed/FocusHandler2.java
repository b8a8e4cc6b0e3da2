package unnamed;

import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JFrame;

/** Hands the key events of a frame that listens to keys to it while it has the focus. */
public class FocusHandler2 implements WindowFocusListener {

	private final JFrame frame;

	public FocusHandler2(JFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		if (frame instanceof KeyListener) {
			frame.removeKeyListener((KeyListener) frame);
			frame.addKeyListener((KeyListener) frame);
		}
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		if (frame instanceof KeyListener)
			frame.removeKeyListener((KeyListener) frame);
	}
}
