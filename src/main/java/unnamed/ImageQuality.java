package unnamed;

/** The quality (resolution) an image of a record was made in. */
public enum ImageQuality {
	/** a scan's image */
	SCAN,
	/** an ultra high definition image, cut into tiles */
	UHD,
	/** an ultra high definition image of a scan */
	SCANUHD
}
