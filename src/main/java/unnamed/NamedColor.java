package unnamed;

import java.awt.Color;

import geom.Rgb;

/** The plain colours of the 3D scene, as a screen colour and as the scene's colour vector. */
public enum NamedColor {
	COLOR_WHITE(Color.WHITE),
	COLOR_RED(Color.RED),
	COLOR_GREEN(Color.GREEN),
	COLOR_BLUE(Color.BLUE),
	COLOR_YELLOW(Color.YELLOW),
	COLOR_LIGHT_GRAY(Color.LIGHT_GRAY),
	COLOR_DARK_GRAY(Color.DARK_GRAY),
	COLOR_BLACK(Color.BLACK);

	private final Color color;

	NamedColor(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}

	/** @return the colour's red, green and blue parts from 0 to 1 (a new vector each time) */
	public Rgb getVector() {
		return new Rgb(color);
	}
}
