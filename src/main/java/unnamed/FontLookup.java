package unnamed;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Finds installed fonts by family name. */
public final class FontLookup {

	private static Set<String> families;

	private FontLookup() {
	}

	/** @return a plain font of the installed family, or null when no such family is installed */
	public static synchronized Font getFont(String family) {
		if (families == null)
			families = new HashSet<>(Arrays.asList(
					GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()));
		return family != null && families.contains(family) ? new Font(family, Font.PLAIN, 1) : null;
	}
}
