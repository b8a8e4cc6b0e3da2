package shape;

import java.awt.Graphics2D;

import unnamed.EventType;
import unnamed.MouseInput;

/** An element of a bar drawn over a view: it has a size, draws itself and may take the clicks on it. */
public abstract class Element2 {

	public abstract int getWidth();

	public abstract int getHeight();

	/** Draws the element with its top left corner at (0, 0) of the graphics. */
	public abstract void paint(Graphics2D graphics);

	/**
	 * Hands the mouse event to the element; (x, y) of the input are relative to the element's top left corner.
	 *
	 * @param type what the mouse did: {@link EventType#EVT_TYPE_MOUSE_PRESSED} or
	 *            {@link EventType#EVT_TYPE_MOUSE_RELEASED}
	 * @return whether the element took the event
	 */
	public boolean handle(MouseInput input, EventType type) {
		return false;
	}

	/** @return the text shown over the element while the mouse rests on it; null for none */
	public String getToolTip() {
		return null;
	}

	/** @return the element at (x, y) (relative to this one's corner): this one for a plain element */
	public Element2 elementAt(int x, int y) {
		return this;
	}
}
