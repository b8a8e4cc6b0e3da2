package unnamed;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import net.miginfocom.swing.MigLayout;

/**
 * Shows how a point cache build uses its means: the free, pending and queued chunks and the memory, each a number and
 * a meter in percent, with the number of chunks and the time taken.
 */
public class SettingsDialog3 extends JDialog {
	private static final long serialVersionUID = 1L;

	private final JLabel[] counts = new JLabel[4];
	private final JProgressBar[] meters = new JProgressBar[4];
	private final JLabel totalLabel = new JLabel();
	private final JLabel floatLabel = new JLabel();

	public SettingsDialog3(Window owner) {
		super(owner);
		JPanel panel = new JPanel(new MigLayout("", "[][right][grow]", ""));
		String[] names = { "Free chunks", "Pending chunks", "Queued chunks", "Memory (GB)" };
		for (int i = 0; i < 4; i++) {
			counts[i] = new JLabel("0");
			meters[i] = new JProgressBar(0, 100);
			meters[i].setStringPainted(true);
			panel.add(new JLabel(names[i]), i == 0 ? "" : "newline");
			panel.add(counts[i]);
			panel.add(meters[i], "growx");
		}
		panel.add(new JLabel("Chunks"), "newline");
		panel.add(totalLabel);
		panel.add(new JLabel("Minutes"), "newline");
		panel.add(floatLabel);
		setContentPane(panel);
		pack();
	}

	public void updateFirstMeter(int count, int percent) {
		update(0, count, percent);
	}

	public void updateSecondMeter(int count, int percent) {
		update(1, count, percent);
	}

	public void updateThirdMeter(int count, int percent) {
		update(2, count, percent);
	}

	public void updateFourthMeter(long count, int percent) {
		update(3, count, percent);
	}

	private void update(int meter, long count, int percent) {
		counts[meter].setText(String.valueOf(count));
		meters[meter].setValue(percent);
	}

	/**
	 * Brings the dialog up to date after a change: lays its controls out again and fits the dialog to them.
	 *
	 * @param reset first put the counts and meters back to zero
	 */
	public void refreshButtons(boolean reset) {
		if (reset) {
			for (int i = 0; i < counts.length; i++)
				update(i, 0, 0);
		}
		getContentPane().revalidate();
		pack();
	}

	public void setTotalLabel(int total) {
		totalLabel.setText(String.valueOf(total));
	}

	public void setFloatLabel(float value) {
		floatLabel.setText(String.format("%.1f", value));
	}
}
