/*
 * Filters file names to those ending with a fixed extension string that the static initializer
 * builds once at class load. The name is lower-cased before the check. The combo box passed in is
 * kept but is not used in matching.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class ExtensionFilter implements FilenameFilter {
    
    final FileComboBox parent;
    private static final String extension;

    ExtensionFilter(final FileComboBox parent) {
        this.parent = parent;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.toLowerCase().endsWith(extension);
    }

    static {
		final char[] chars = "".toCharArray();
		
		// xor-encoded with a key and a 7-step mask
		for (int charIndex = 0; charIndex < chars.length; charIndex++) {
			chars[charIndex] = (char) (chars[charIndex] ^ (39 ^ (charIndex
					% 7 == 0 ? 83 : charIndex % 7 == 1 ? 30
					: charIndex % 7 == 2 ? 53
							: charIndex % 7 == 3 ? 65 : charIndex % 7 == 4 ? 72
									: charIndex % 7 == 5 ? 16 : 116)));
		}
		
		extension = new String(chars).intern();
	}
}
