package unnamed;

/** The base of the loaders of data files: how many points were loaded and the bounds of the file. */
public abstract class BaseLoader {

	/** the number of points loaded */
	protected int pointCount;
	/** the bounds of the loaded file, in its own coordinates */
	protected Box2 boundingBox;
	/** the settings of the loading (the layer, parent item, colour... to load into), by name */
	protected PropertyMap properties = new PropertyMap();
	/** what is told of the loading's progress and state; null for none */
	protected Listener listener;
	/** the kind and version of the file's format, as its header gives them */
	protected String kind;
	protected String version;
	/** the rotation applied to the loaded records; null for none */
	protected geom.RotationProvider rotation;
	/** what the loading produced, by name */
	protected PropertyMap results = new PropertyMap();
	/** the session of the loaded file, once it was loaded */
	protected Session session;

	protected BaseLoader() {
	}

	protected BaseLoader(Listener listener) {
		this.listener = listener;
	}

	/** @return the tree of the loaded file's nodes; none by default */
	public SceneNode getTree() {
		return null;
	}

	/** Reads a file in binary form. @return the item of what was read; null for a loader of no binary files */
	public Item load(InputReader2 reader) throws Exception {
		return null;
	}

	/** Reads a file in text form; a loader of no text files reads nothing. */
	public void loadText(java.io.InputStreamReader reader) throws Exception {
	}

	/** Tells the listener how much of the file was read. */
	protected void reportProgress(Long done, Long total) {
		if (listener != null)
			listener.update(Listener.STATUS, done + " / " + total);
	}
}
