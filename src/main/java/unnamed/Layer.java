package unnamed;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;

/**
 * A mark drawn over the image of the annotation window ({@link AppWindow}): an arrow, a rectangle, a circle or a
 * text. It is active while the user places it and complete when all of it is placed.
 */
public abstract class Layer {

	protected final AppWindow window;
	private final ToolMode mode;
	private boolean active = true;

	protected Layer(AppWindow window, ToolMode mode) {
		this.window = window;
		this.mode = mode;
	}

	/** @return whether all of the mark is placed */
	public abstract boolean isComplete();

	/**
	 * Draws the mark.
	 *
	 * @param transform from image to drawing coordinates
	 * @param selected  whether the mark is the one being placed
	 */
	public abstract void draw(Graphics g, AffineTransform transform, boolean selected);

	/** Takes the settings of the window for the part of the mark still to be placed. */
	public abstract void refresh();

	/** @return whether the user places the mark now */
	public boolean isActive() {
		return active;
	}

	/** @return whether the mark can take more input: it is not complete */
	public boolean isAvailable() {
		return !isComplete();
	}

	/** Lets the user place the mark. */
	public void activate() {
		active = true;
	}

	/** Ends the placing of the mark. */
	protected void deactivate() {
		active = false;
	}

	/** @return the kind of mark a click on it goes on with */
	public ToolMode target() {
		return mode;
	}

	public ToolMode getMode() {
		return mode;
	}

	/** @return the cursor shown while the mark is placed */
	public int getCursorType() {
		return Cursor.CROSSHAIR_CURSOR;
	}
}
