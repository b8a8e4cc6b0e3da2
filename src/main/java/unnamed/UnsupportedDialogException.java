package unnamed;

/** Thrown by a {@link FileDialogService} that cannot show the kind of dialog asked for. */
public class UnsupportedDialogException extends UnsupportedOperationException {
	private static final long serialVersionUID = 1L;

	public UnsupportedDialogException() {
		super("this file dialog is not supported here");
	}
}
