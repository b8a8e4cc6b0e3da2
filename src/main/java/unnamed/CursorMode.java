package unnamed;

import java.awt.Cursor;

/** The modes of the mouse cursor over a device's view, each with its cursor. */
public enum CursorMode {
	DEFAULT(Cursor.DEFAULT_CURSOR);

	private final int cursorType;

	CursorMode(int cursorType) {
		this.cursorType = cursorType;
	}

	/** @return the cursor shown in this mode */
	public Cursor getCursor() {
		return Cursor.getPredefinedCursor(cursorType);
	}
}
