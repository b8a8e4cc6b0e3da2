/*
 * Accepts directories and any file whose name ends with a suffix decoded once at class load.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

 class ImageFileFilter implements FileFilter {
	 
	 private final static String suffix;
	 static {
		char[] chars = "".toCharArray();
		int[] key = { 65, 80, 75, 3, 70, 2, 85 };
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ (1 ^ key[i % 7]));
		}
		
		suffix = new String(chars).intern();
		
	 }
	 
	@Override
	public boolean accept(File f) {
		// Directories pass whatever their name; other entries pass only on a case-sensitive suffix
		// match.
		return f.isDirectory() || f.getName().endsWith(suffix);
	}
}
