package unnamed;

/** Where a task reports to: its messages and, at its end, whether it succeeded. */
public interface Output {

	/** Writes the message. */
	void write(String message);

	/** Reports the end of the task: whether it succeeded. */
	default void setResult(boolean success) {
		write(success ? "finished" : "failed");
	}

	// An output shown as a card in the message area ({@link Registry}) has these too; a plain output keeps none.

	/** Sets which of the output's items is selected. */
	default void setSelectedIndex(int index) {
	}

	/** @return the selected item, -1 for none */
	default int getSelectedIndex() {
		return -1;
	}

	/** @return what kind of message the output shows; null for a plain output */
	default ItemKind getMessageType() {
		return null;
	}

	/** Shows the message as the output's text. */
	default void setMessage(String message) {
		write(message);
	}

	default void setTitle(String title) {
	}

	default String getTitle() {
		return "";
	}

	/** @return the card, set up for the form it is shown in; null for a plain output */
	default javax.swing.JPanel updateForState(ComponentSpec spec) {
		return null;
	}

	/** Shows the output's changed texts. */
	default void refreshView() {
	}

	/** @return the button that closes (dismisses) the card; null for none */
	default javax.swing.AbstractButton getCloseButton() {
		return null;
	}

	/** @return the items the output keeps */
	default java.util.List<String> getItems() {
		return java.util.Collections.emptyList();
	}

	default void addItem(String item) {
	}

	default void addItems(String[] items) {
	}

	default void removeItem(String item) {
	}

	default void removeItems(String[] items) {
	}

	/** Closes the output: a card leaves the message area. */
	default void onClose() {
	}

	/** @return the report shown as the output's header; null for none */
	default Listener getHeader() {
		return null;
	}

	/** Links the output to the named file. */
	default void setLink(String name, String path) {
	}
}
