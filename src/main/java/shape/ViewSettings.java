package shape;

import java.awt.Color;

/** How the background of a bar drawn over a view looks. */
public class ViewSettings {

	private Color color;

	/** @return the background colour; null for none */
	public Color getColor() {
		return color;
	}

	void setColor(Color color) {
		this.color = color;
	}
}
