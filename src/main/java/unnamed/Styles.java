package unnamed;

import java.awt.Font;

import javax.swing.UIManager;

/** The look of the tool panels. */
public final class Styles {

	/** The font of the buttons on a touch screen: larger than the default. */
	public static final Font font = new Font(Font.DIALOG, Font.BOLD, 18);

	private Styles() {
	}

	/** @return the names of the installed looks, null when there are none */
	public static String[] getStyleNames() {
		UIManager.LookAndFeelInfo[] looks = UIManager.getInstalledLookAndFeels();
		if (looks == null || looks.length == 0)
			return null;
		String[] names = new String[looks.length];
		for (int i = 0; i < looks.length; i++)
			names[i] = looks[i].getName();
		return names;
	}
}
