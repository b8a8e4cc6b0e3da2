package unnamed;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/** A dialog that shows the progress of a long task: a message, the step going on and a progress bar. */
public class ModalState extends JDialog {
	private static final long serialVersionUID = 1L;

	private final JLabel message = new JLabel();
	private final JLabel status = new JLabel(" ");
	private final ProgressPanel progress = new ProgressPanel();

	/**
	 * @param showProgress show the progress bar
	 * @param cancellable  show the progress panel's cancel button
	 * @param text         the message shown at first
	 */
	public ModalState(Window owner, ModalityType modality, String title, boolean showProgress, boolean cancellable,
			String text) {
		super(owner, title, modality);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		progress.setVisibleParts(showProgress, cancellable, false);
		message.setText(text);
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(message, BorderLayout.NORTH);
		panel.add(status, BorderLayout.CENTER);
		panel.add(progress, BorderLayout.SOUTH);
		setContentPane(panel);
		setSize(400, 130);
	}

	/** @return the panel that shows the progress */
	public ProgressPanel getProgress() {
		return progress;
	}

	/** @return the label that shows the step going on */
	public JLabel getStatus() {
		return status;
	}

	public void setMessage(String text) {
		message.setText(text);
	}
}
