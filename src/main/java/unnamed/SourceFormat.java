package unnamed;

/** The formats of the model files that imports read. */
public enum SourceFormat {
	/** the plant model format of RVM files */
	RVM
}
