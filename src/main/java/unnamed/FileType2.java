package unnamed;

/** Kinds of input files that the report exporter takes. */
public enum FileType2 {
	UNDEFINED,
	PTX,
	PANO,
	E57RGBBW
}
