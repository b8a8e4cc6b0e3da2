package unnamed;

import java.awt.Color;

/** A line of text shown over the views, at a place in pixels from their top left corner. */
public class LabelText implements LabelNode {
	private final String text;
	private final int x;
	private final int y;
	private Color color = Color.WHITE;

	public LabelText(String text, int x, int y) {
		this.text = text;
		this.x = x;
		this.y = y;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	@Override
	public String toString() {
		return text;
	}
}
