package unnamed;

/** File formats that are exported by moving the file into the output folder. */
public enum UploadManager {
	E57
}
