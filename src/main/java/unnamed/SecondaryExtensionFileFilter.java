/*
 * Accepts directories, and files whose lowercased name ends with a fixed suffix. The suffix is
 * built once at class load by XORing characters with a constant and a cyclic mask.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

class SecondaryExtensionFileFilter implements FileFilter {
	
	private static final String extension;
	
	public boolean accept(File file) {
		return file.isDirectory() || file.getName().toLowerCase().endsWith(extension);
	}
	static {
		char[] cs = "".toCharArray();
		int[] mask = { 58, 124, 98, 100, 24, 39, 15 };
		int i = cs.length;
		for (int j = 0; i > j; j++)  cs[j] = (char) (cs[j] ^ 39 ^ mask[j % 7]);
		extension = new String(cs).intern();
	}
	
}
