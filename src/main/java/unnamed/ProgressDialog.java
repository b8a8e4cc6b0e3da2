/*
 * An undecorated busy dialog that shows a message above a progress bar, which starts out
 * indeterminate. The setters and begin post their work to the Swing event thread with invokeLater,
 * so a background task can call them. setProgress turns the bar into a determinate 0 to 100 value.
 * The initial title and message come from the texts table, which is built when the class loads.
 */
package unnamed;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class ProgressDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private JLabel messageLabel;
	private JProgressBar progressBar;
	public ProgressDialog(Frame parent, boolean modal) {
		super(parent, modal);
		buildLayout();
		setLocationRelativeTo(parent);
	}
	/** A busy dialog over the window of the message area. */
	public ProgressDialog(Registry registry) {
		// A null registry gives a dialog with no owner frame; otherwise the nearest enclosing
		// Frame of the registry component becomes the owner. Either way the dialog is modal.
		this(registry == null ? null : (Frame) javax.swing.SwingUtilities.getAncestorOfClass(Frame.class, registry), true);
	}

	public void setTitleText(String title) {
		setTitle(title);
	}

	public void setMessage(String message) {
		javax.swing.SwingUtilities.invokeLater(() -> {
			messageLabel.setText(message);
			// Repacks so the dialog resizes to fit the new message.
			pack();
		});
	}

	/** Shows how much is done (0 to 1): the bar stops being indeterminate. */
	public void setProgress(Float done) {
		javax.swing.SwingUtilities.invokeLater(() -> {
			progressBar.setIndeterminate(false);
			// Scales the fraction to the bar's default 0 to 100 range; for example, 0.456 becomes
			// 45.6, which rounds to 46.
			progressBar.setValue(Math.round(done * 100));
		});
	}

	/** Shows the dialog, once the events waiting now are handled (a modal one then waits until it is closed). */
	public void begin() {
		javax.swing.SwingUtilities.invokeLater(() -> setVisible(true));
	}

	private void buildLayout(){
		progressBar = new JProgressBar();
		messageLabel = new JLabel();
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(texts[0]);
		setResizable(false);
		// Undecorated has to be set before pack makes the dialog displayable, or Swing throws
		// IllegalComponentStateException.
		setUndecorated(true);
		// This later call replaces DISPOSE_ON_CLOSE, so close requests from the window system are
		// ignored and the calling code has to hide or dispose the dialog.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

		progressBar.setIndeterminate(true);

		messageLabel.setText(texts[1]);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The bar has a fixed width of 352 and a flexible gap pushes it to the right; the label
		// sits 155 pixels in from the left edge.
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(progressBar, GroupLayout.PREFERRED_SIZE, 352, GroupLayout.PREFERRED_SIZE)
						.addContainerGap())
				.addGroup(layout.createSequentialGroup()
						.addGap(155, 155, 155)
						.addComponent(messageLabel)
						.addContainerGap())
				);
		// From top to bottom: a 19-pixel gap, the label, an 18-pixel gap, then the bar at a fixed
		// 25 pixels high.
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addGap(19, 19, 19)
						.addComponent(messageLabel)
						.addGap(18, 18, 18)
						.addComponent(progressBar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
						.addContainerGap())
				);


		pack();
	}
	private static final String[] texts;
	static {
		// Packed parts: each part is preceded by its length character, the first part excepted
		String[] t = new String[2];
		int[] mask = { 113, 127, 13, 100, 112, 125, 7 };
		int i = 0;
		String packed = "";
		int packedLength = packed.length();
		int partLength = 10;
		int pos = -1;
		int key = 101;
		// Decodes each part by XORing its chars with key ^ mask[j % 7] (101 ^ 113 = 20 for the
		// first char) and interning it. It then reads the next part's length from the char that
		// follows, and stops once the packed text is used up.
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
				j++;
			} while (j < chars.length);
			t[i++] = new String(chars).intern();
			pos += partLength;
			if (pos < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			break;
		}
		texts = t;
	}
}
