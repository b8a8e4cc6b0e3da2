package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The detail tab of the main window: the time the clock shows and the named values of the change shown (the
 * one given, else the project's current change).
 */
public class DetailPanel extends JPanel implements IntervalListener.Listener {

	private static final long serialVersionUID = 1L;

	private static final int LINE_HEIGHT = 20;

	private final MainFrame4 frame;
	private final ActivityChange change;
	private final Calendar calendar = Calendar.getInstance();
	private JScrollPane scrollPane;

	/** @param change the change shown; null for the project's current one */
	public DetailPanel(MainFrame4 frame, ActivityChange change) {
		this.frame = frame;
		this.change = change;
		setBackground(Color.WHITE);
	}

	public void setScrollPane(JScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}

	private ActivityChange shown() {
		return change != null ? change : frame.getController().getCurrentChange();
	}

	/** Shows the time. */
	@Override
	public void setValue(Date time) {
		calendar.setTime(time);
		repaint();
	}

	/** @return the height the panel needs: a line for the time and one per value of the change */
	public int computeHeight() {
		ActivityChange shown = shown();
		return LINE_HEIGHT * (2 + (shown == null ? 0 : shown.size()));
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int width = scrollPane != null ? scrollPane.getViewport().getWidth() : getWidth();
		g.setColor(Color.BLACK);
		int y = LINE_HEIGHT;
		g.drawString(DateFormat.getDateTimeInstance().format(calendar.getTime()), 4, y);
		g.drawLine(0, y + 4, width, y + 4);
		ActivityChange shown = shown();
		if (shown == null)
			return;
		for (Map.Entry<String, Object> value : shown.entrySet()) {
			y += LINE_HEIGHT;
			g.drawString(value.getKey() + ": " + value.getValue(), 4, y);
		}
	}
}
