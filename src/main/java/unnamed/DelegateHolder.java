package unnamed;

/** An element that stands for a stored record and hands the real work on to an element it makes when needed. */
public interface DelegateHolder {

	/** @return whether the holder counts as resolved: it has no element yet, or its element can be resolved */
	boolean resolveEnabled();

	/** Sets whether the holder counts as resolved; returns the value. */
	boolean setResolved(boolean resolved);

	/** Makes the element the work is handed on to when there is none yet, and hands it the holder's state. */
	boolean initDelegate();
}
