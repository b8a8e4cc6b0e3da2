package unnamed;

import java.awt.Component;

import javax.swing.JLabel;

/** A label that shows a duration, as hours, minutes and seconds. */
public class IndicatorLabel extends JLabel {
	private static final long serialVersionUID = 1L;

	/** @param owner the window the label shows in: the label takes its font */
	public IndicatorLabel(Component owner) {
		super("00:00:00");
		if (owner != null && owner.getFont() != null)
			setFont(owner.getFont());
	}

	/** Shows the duration, given in milliseconds; a negative one shows as none. */
	public void setTime(long millis) {
		long seconds = Math.max(0, millis) / 1000;
		setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
	}
}
