/*
 * Accepts directories, and files whose lowercased name ends with a suffix built once at class load
 * by XORing characters with a constant and a seven-value mask.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

class ExtensionFileFilter2 implements FileFilter {
	
	private static final String extension;
	
	public boolean accept(File file) {
		return file.isDirectory() || file.getName().toLowerCase().endsWith(extension);
	}
	static {
		char[] cs = "".toCharArray();
		int[] mask = { 114, 121, 38, 53, 108, 104, 115 };
		int i = cs.length;
		for (int j = 0; i > j; j++)  cs[j] = (char) (cs[j] ^ 51 ^ mask[j % 7]);
		extension = new String(cs).intern();
	}
	
}
