package unnamed;

/** Makes rows of a table of buttons: each row a button in the first column and labels in the others. */
public class ButtonFactory2 {

	/** the columns of a row, the button's among them */
	final int columnCount;

	public ButtonFactory2(int columnCount) {
		this.columnCount = columnCount;
	}
}
