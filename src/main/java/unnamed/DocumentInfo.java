package unnamed;

/** What a panel shows of a document: its name, value, object data and the options chosen for it. */
public interface DocumentInfo {

	/**
	 * @param full with its full path, else the plain name
	 * @return the document's name, or null
	 */
	String getName(boolean full);

	/** @return the document's value as text, or null */
	String getValueText();

	/** @return the document's object data, or null when it has none */
	ObjectData getObjectData();

	/** @return the key of the item chosen for the document */
	long getSelectedKey();

	/** @return whether the document's option is checked */
	boolean isChecked();

	/** @return the length unit chosen for the document */
	LengthUnit getLengthUnit();
}
