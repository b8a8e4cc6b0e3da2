package unnamed;

/** Kinds of input files that the report exporter takes. */
public enum FileType2 {
	UNDEFINED,
	PTX,
	PANO,
	E57RGBBW,
	/** an image taken as a point of interest */
	POI,
	/** an image placed as a virtual item */
	VIRTUAL,
	/** a panorama image too wide for the memory at hand (ultra high definition) */
	UHD;

	/** @return the kinds whose export counts against the licence's primary allowance: the scans */
	public static java.util.Set<FileType2> primaryTypes() {
		return java.util.EnumSet.of(PTX);
	}

	/** @return the kinds whose export counts against the licence's secondary allowance: the images */
	public static java.util.Set<FileType2> secondaryTypes() {
		return java.util.EnumSet.of(PANO, E57RGBBW);
	}

	public static boolean isPrimary(FileType2 type) {
		return primaryTypes().contains(type);
	}

	public static boolean isSecondary(FileType2 type) {
		return secondaryTypes().contains(type);
	}

	/** @return the kind of the file by its extension (case ignored): ".ptx", ".pano" or ".e57"; UNDEFINED for others */
	public static FileType2 of(java.io.File file) {
		String extension = org.apache.commons.io.FilenameUtils.getExtension(file.getName()).toLowerCase();
		switch (extension) {
			case "ptx":
				return PTX;
			case "pano":
				return PANO;
			case "e57":
				return E57RGBBW;
			default:
				return UNDEFINED;
		}
	}
}
