package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The graphics tab of the main window: the time the clock shows, then the project's pages as rows of
 * values (those under the names labelA..labelF, see {@link Project2#refreshPages}); only the rows that
 * hold the filter text, if one is set.
 */
public class PageListPanel extends JPanel implements IntervalListener.Listener {

	private static final long serialVersionUID = 1L;

	/** The names of the page values shown in the columns of the list. */
	public static String labelA = "name";
	public static String labelB = "kind";
	public static String labelC = "start";
	public static String labelD = "end";
	public static String labelE = "amount";
	public static String labelF = "note";

	private static final int HEADER_HEIGHT = 30;
	private static final int ROW_HEIGHT = 24;
	private static final int MAX_ZOOM = 4;

	private final MainFrame4 frame;
	private final Calendar calendar = Calendar.getInstance();
	private JScrollPane scrollPane;
	private int zoom = 1;
	private String filter = "";

	public PageListPanel(MainFrame4 frame) {
		this.frame = frame;
		setBackground(Color.WHITE);
		frame.getController().refreshPages(labelA, labelB, labelC, labelD, labelE, labelF);
	}

	public void setScrollPane(JScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}

	/** @return the time the list shows */
	public Calendar getCalendar() {
		return calendar;
	}

	/** Shows the time. */
	@Override
	public void setValue(Date time) {
		calendar.setTime(time);
		repaint();
	}

	/** Shows only the rows that hold the text (all for an empty text). */
	public void setFilter(String text) {
		filter = text == null ? "" : text.trim();
		repaint();
	}

	/** Makes the rows higher, up to four times; past that back to their normal height. */
	public void zoom() {
		zoom = zoom >= MAX_ZOOM ? 1 : zoom * 2;
		repaint();
	}

	/** @return the rows shown: the page rows that hold the filter text */
	public List<String[]> getRows() {
		List<String[]> shown = new ArrayList<String[]>();
		for (String[] row : frame.getController().getPageRows())
			if (filter.isEmpty() || String.join("\t", row).contains(filter))
				shown.add(row);
		return shown;
	}

	/** @return the height the list needs to show all its rows */
	public int computeHeight() {
		return HEADER_HEIGHT + getRows().size() * ROW_HEIGHT * zoom;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int width = scrollPane != null ? scrollPane.getViewport().getWidth() : getWidth();
		String[] labels = { labelA, labelB, labelC, labelD, labelE, labelF };
		int column = Math.max(1, width / labels.length);
		g.setColor(Color.DARK_GRAY);
		g.drawString(DateFormat.getDateTimeInstance().format(calendar.getTime()), 4, HEADER_HEIGHT / 2);
		for (int i = 0; i < labels.length; i++)
			g.drawString(labels[i], 4 + i * column, HEADER_HEIGHT - 4);
		int y = HEADER_HEIGHT;
		int height = ROW_HEIGHT * zoom;
		g.setColor(Color.BLACK);
		for (String[] row : getRows()) {
			g.drawLine(0, y, width, y);
			for (int i = 0; i < row.length; i++)
				g.drawString(row[i], 4 + i * column, y + height - 6);
			y += height;
		}
	}
}
