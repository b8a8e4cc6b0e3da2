package unnamed;

/** A change of an activity of the project, as the main window's detail panel shows it: its named values. */
public class ActivityChange extends ChangeContext {

	private static final long serialVersionUID = 1L;
}
