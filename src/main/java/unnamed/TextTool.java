package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * A text in a box: a click puts its top left corner, then the keys typed make the text (Backspace takes the last
 * character back, Enter ends it). The text has the stroke colour, the box the fill colour.
 */
public class TextTool extends DraggableLayer {

	private final StringBuilder text = new StringBuilder();
	private int fontSize;
	/** the least width of the box in image pixels; 0 to fit the text */
	private int width;

	public TextTool(AppWindow window) {
		super(window, ToolMode.TEXTS, 1);
		if (window != null)
			fontSize = window.getFontSize();
	}

	/** Makes the mark a finished text at the point, with the colours. */
	public void setup(String text, Point2D point, Color foreground, Color background) {
		this.text.setLength(0);
		this.text.append(text);
		points.clear();
		points.add(new Point2D.Double(point.getX(), point.getY()));
		strokeColor = foreground;
		fillColor = background;
		deactivate();
	}

	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public void refresh() {
		super.refresh();
		if (isActive() && window != null)
			fontSize = window.getFontSize();
	}

	/** A text stays open for typing after its corner is placed, until Enter ends it. */
	@Override
	public void click(Point2D point) {
		if (!isComplete())
			points.add(new Point2D.Double(point.getX(), point.getY()));
	}

	/** @return whether the key went into the text */
	public boolean handleKey(KeyEvent e) {
		if (!isComplete() || !isActive())
			return false;
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			deactivate();
		} else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
			if (text.length() > 0)
				text.setLength(text.length() - 1);
		} else if (e.getKeyChar() != KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(e.getKeyChar())) {
			text.append(e.getKeyChar());
		} else {
			return false;
		}
		return true;
	}

	@Override
	public int getCursorType() {
		return Cursor.TEXT_CURSOR;
	}

	@Override
	public void draw(Graphics g, AffineTransform transform, boolean selected) {
		if (points.isEmpty())
			return;
		Graphics2D g2 = (Graphics2D) g.create();
		g2.transform(transform);
		g2.setFont(g2.getFont().deriveFont(Font.PLAIN, (float) fontSize));
		FontMetrics metrics = g2.getFontMetrics();
		String[] lines = text.toString().split("\n", -1);
		int boxWidth = width;
		for (String line : lines)
			boxWidth = Math.max(boxWidth, metrics.stringWidth(line));
		int x = (int) points.get(0).getX(), y = (int) points.get(0).getY();
		int pad = 4;
		g2.setColor(fillColor);
		g2.fillRect(x, y, boxWidth + 2 * pad, lines.length * metrics.getHeight() + 2 * pad);
		g2.setColor(strokeColor);
		for (int i = 0; i < lines.length; i++)
			g2.drawString(lines[i], x + pad, y + pad + i * metrics.getHeight() + metrics.getAscent());
		if (selected && isActive()) {
			g2.drawRect(x, y, boxWidth + 2 * pad, lines.length * metrics.getHeight() + 2 * pad);
		}
		g2.dispose();
	}
}
