package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

import javax.swing.JOptionPane;

public class ConfigFile {

	private static String dir;
	
	/**
	 * create new File with given Name, execute defaultEntries()
	 * then call save() on {@link Saver} to save default entries to new File
	 * call logger.error and show a dialog if its not possible to create File
	 * @param name
	 * @return created File
	 */
	public static File createFile(String name) {
		File file = new File(name);
		String dir = getDir();
		LinkedHashMap<String, String> entries = defaultEntries();
		try {
			if (file.createNewFile()) {
				Log.logger.info(s[16] + file.getPath() + "");
				Saver.save(entries, file);
				if (dir == null) {
					return file;
				}
			}
			Log.logger.info(s[9] + file.getPath() + s[11]);
		} catch (IOException e) {
			Log.logger.error(s[13]);
			JOptionPane.showMessageDialog(null, s[15], s[5], JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}

		return file;
	}
	
	/**
	 * returns a pre-filled LinkedHashMap containing all preload-keys
	 * sets dir to an empty String if ObservableHolder has a default key
	 * @return LinkedHashMap
	 */
	public static LinkedHashMap<String, String> defaultEntries() {
		LinkedHashMap<String, String> entries = new LinkedHashMap<String, String>();

		String dir = getDir();

		entries.put(s[10], "");
		entries.put(s[12], "");
		entries.put(s[4], "");
		entries.put(s[6], "");
		entries.put(s[0], "");
		entries.put(s[7], "");
		entries.put(s[2], "");
		entries.put(s[14], "");
		entries.put(s[8], "");
		entries.put(s[3], "");
		entries.put(s[1], "");
	
		if (ObservableHolder.getDefaultKey() != null) {
			setDir("");
		}
		
		return entries;

	}
	
	/**
	 * set private variable dir
	 * @param s
	 */
	public static void setDir(String s) {
		dir = s;
	}
	/**
	 * 
	 * @return private variable dir
	 */
	public static String getDir() {
		return dir;
	}
	
	/*
	 * decodes the string table; every chunk is preceded by its length
	 */
	private static final String[] s;
	static {
		String[] decoded = new String[17];
		int count = 0;
		String data = "";
		char chunkLength = '\b';
		setDir(null);
		int key = 82;
		boolean lastPart = false;
		for (;;) {
			int length = data.length();
			int pos = 0;
			for (;;) {
				char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
				int j = 0;
				do {
					int mask = j % 7 == 0 ? 36 : (j % 7 == 1) ? 29 : (j % 7 == 2) ? 24 : (j % 7 == 3) ? 122 : (j % 7 == 4) ? 48 : (j % 7 == 5) ? 37 : 47;
					chars[j] = (char) (chars[j] ^ (key ^ mask));
					j++;
				} while (j < chars.length);
				decoded[count++] = new String(chars).intern();
				pos += chunkLength;
				if (pos >= length) {
					break;
				}
				chunkLength = data.charAt(pos);
				pos++;
			}
			if (lastPart) {
				break;
			}
			lastPart = true;
			data = "";
			chunkLength = 'F';
			key = 61;
		}
		s = decoded;
	}

}
