package unnamed;

/** Gives the text that shows where a file stands. */
public interface FileStatusProvider {

	/** @return the text of the entry's status, or null when there is none to show */
	String getLabel(FileEntry3 entry);
}
