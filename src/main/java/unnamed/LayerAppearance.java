package unnamed;

import java.awt.Color;

/** How the content of a layer ({@link Layer2}) is drawn: its colour. */
public class LayerAppearance {

	private Color color = Color.GRAY;

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}
}
