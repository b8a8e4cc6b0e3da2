package unnamed;

/** The help text of a window, given as it is (see {@link Messages}). */
public class HelpText extends Messages {

	public HelpText(String text) {
		super(null, text);
	}
}
