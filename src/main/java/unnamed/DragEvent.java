package unnamed;

/** A drag with the mouse over a view: the pixel it started at. */
public class DragEvent {

	/** Where the drag started, in pixels of the view. */
	public int startX, startY;

	public DragEvent(int startX, int startY) {
		this.startX = startX;
		this.startY = startY;
	}
}
