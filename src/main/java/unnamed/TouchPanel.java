package unnamed;

/** The tool buttons of a touch screen. */
public class TouchPanel extends OptionPanel {

	private static final long serialVersionUID = 1L;

	public TouchPanel(AppHost host, int iconSize) {
		super(host, iconSize);
		initControls();
	}
}
