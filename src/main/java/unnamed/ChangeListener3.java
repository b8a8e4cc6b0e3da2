package unnamed;

/** Hears the changes of a workspace's selection (see {@link Workspace3#fireChange}). */
public interface ChangeListener3 {

	void onChange(ChangeEvent4 event);
}
