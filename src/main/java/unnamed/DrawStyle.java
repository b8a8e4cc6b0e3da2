package unnamed;

import java.awt.BasicStroke;
import java.awt.Stroke;

/** The strokes the overlays of the views are drawn with. */
public final class DrawStyle {

	private static final DrawStyle INSTANCE = new DrawStyle();

	private final Stroke selectionStyle = new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

	private DrawStyle() {
	}

	public static DrawStyle getInstance() {
		return INSTANCE;
	}

	/** @return the stroke a selection is outlined with */
	public Stroke getSelectionStyle() {
		return selectionStyle;
	}
}
