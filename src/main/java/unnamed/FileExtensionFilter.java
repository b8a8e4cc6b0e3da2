/*
 * Accepts directories, and files whose lower-cased name ends with a suffix that the static
 * initializer builds once by XOR.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

class FileExtensionFilter implements FileFilter
{
	private static final String extension;

	static
	{
		char[] data = "".toCharArray();
		int index = 0;
		// each character is XORed with the key and a seven-step table
		do
		{
			data[index] ^= (char) (100 ^ mask(index));
			index++;
		}
		while (index < data.length);
		extension = new String(data).intern();
	}

	/**
	 * Seven-entry table chosen by index modulo 7 and combined with the fixed key for each
	 * character position.
	 */
	private static int mask(int index)
	{
		switch (index % 7)
		{
			case 0:
				return 20;
			case 1:
				return 72;
			case 2:
				return 27;
			case 3:
				return 80;
			case 4:
				return 69;
			case 5:
				return 50;
			default:
				return 69;
		}
	}

	public boolean accept(File file)
	{
		// Directories always pass, so a chooser can still open folders; only the file name is
		// lower-cased before the suffix test.
		if (!file.isDirectory()&&!file.getName().toLowerCase().endsWith(extension))
		{
			return false;
		}
		return true;
	}
}
