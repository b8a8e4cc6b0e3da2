package unnamed;

/** What a file dialog of a {@link FileDialogService} asks the user for. */
public enum DialogRequest {
}
