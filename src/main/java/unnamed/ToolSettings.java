package unnamed;

import java.awt.Color;

/** The settings the annotation tools draw with: line width, font size, stroke and fill colour. */
public class ToolSettings {
	public int lineWidth = 3;
	public int fontSize = 16;
	public Color strokeColor = Color.RED;
	public Color fillColor = new Color(255, 255, 255, 128);
}
