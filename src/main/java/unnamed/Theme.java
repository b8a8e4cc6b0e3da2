package unnamed;

/**
 * The look-and-feel themes the program offers: the JTattoo themes and Nimbus, in the order of
 * {@link JTattooThemeManager#lafClassNames}.
 */
public enum Theme {
	AERO("com.jtattoo.plaf.aero.AeroLookAndFeel", "Aero"),
	FAST("com.jtattoo.plaf.fast.FastLookAndFeel", "Fast"),
	MCWIN("com.jtattoo.plaf.mcwin.McWinLookAndFeel", "McWin"),
	ALUMINIUM("com.jtattoo.plaf.aluminium.AluminiumLookAndFeel", "Aluminium"),
	GRAPHITE("com.jtattoo.plaf.graphite.GraphiteLookAndFeel", "Graphite"),
	HIFI("com.jtattoo.plaf.hifi.HiFiLookAndFeel", "HiFi"),
	NOIRE("com.jtattoo.plaf.noire.NoireLookAndFeel", "Noire"),
	TEXTURE("com.jtattoo.plaf.texture.TextureLookAndFeel", "Texture"),
	NIMBUS("javax.swing.plaf.nimbus.NimbusLookAndFeel", "Nimbus");

	private final String className;
	private final String displayName;

	Theme(String className, String displayName) {
		this.className = className;
		this.displayName = displayName;
	}

	/** @return the look-and-feel class name */
	public String className() {
		return className;
	}

	/** @return the name shown to the user */
	public String displayName() {
		return displayName;
	}

	/** @return the position of the theme in the theme lists */
	public int index() {
		return ordinal();
	}

	/** @return the theme at the given position of the theme lists */
	public static Theme fromIndex(int index) {
		return values()[index];
	}
}
