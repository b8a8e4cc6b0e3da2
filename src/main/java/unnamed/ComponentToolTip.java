package unnamed;

/** Tooltips that describe things to the user. */
public final class ComponentToolTip {

	private ComponentToolTip() {
	}

	/** @return the installation's name, version and folder, a line each */
	public static String describe(Installation installation) {
		return "<html>" + installation.getName(true) + "<br>" + installation.getVersion() + "<br>"
				+ installation.getRootPath() + "</html>";
	}
}
