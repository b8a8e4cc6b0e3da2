package app.fs;

/** How an image resource is fetched when it is asked for. */
public enum LoadMode {
	/** resolve the resource only, don't load its pixels */
	NONE,
	/** resolve the resource and read its pixels at once */
	PRELOAD,
	/** drop the pixels held of the resource and read them afresh */
	RELOAD
}
