/*
 * A file chooser filter that accepts only directories, with a description string built once when
 * the class loads.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class DirectoryFileFilter extends FileFilter {

	private static final String description;
    
    static {
        // The description is unpacked at class load: each character of the packed string is XOR-ed
        // with 83 combined with one of seven masks, picked by the character's position modulo 7.
        char[] chars = "".toCharArray();
        int j = 0;
        do {
            int mask;
            switch (j % 7) {
                case 0:
                    mask = 42;
                    break;
                case 1:
                    mask = 28;
                    break;
                case 2:
                    mask = 7;
                    break;
                case 3:
                    mask = 66;
                    break;
                case 4:
                    mask = 116;
                    break;
                case 5:
                    mask = 84;
                    break;
                default:
                    mask = 45;
                    break;
            }
            chars[j] = (char) (chars[j] ^ (83 ^ mask));
            j++;
        } while (j < chars.length);
        // Interning lets every getDescription call return the same shared String instance.
        description = new String(chars).intern();
    }

	@Override
	public boolean accept(File file) {
		// Plain files are always rejected, so a chooser using this filter lists folders only.
		return file.isDirectory();
	}


	@Override
	public String getDescription() {
		return description;
	}
}
