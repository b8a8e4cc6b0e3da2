package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** A card of the message area that shows the progress of a job under its title; its messages show below the bar. */
public class OutputPanel extends JPanel implements Output {
	private static final long serialVersionUID = 1L;

	private final JLabel titleLabel = new JLabel();
	private final ProgressPanel progress = new ProgressPanel();

	public OutputPanel(String title) {
		super(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		titleLabel.setText(title);
		add(titleLabel, BorderLayout.NORTH);
		add(progress, BorderLayout.CENTER);
	}

	/** @return the panel that shows the job's progress */
	public ProgressPanel getProgressModel() {
		return progress;
	}

	/** @param percent the share of the job done, in percent */
	public void setProgress(Float percent) {
		progress.setProgressValue(Math.round(percent));
	}

	@Override
	public void write(String message) {
		progress.setLabelText(message);
	}

	@Override
	public void setTitle(String title) {
		titleLabel.setText(title);
	}

	@Override
	public String getTitle() {
		return titleLabel.getText();
	}
}
