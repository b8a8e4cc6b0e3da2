package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SettingsLoader {
	
	/**
	 * stores the results from {@link FileScanner}#getResults()
	 * together with the values read from each file
	 */
	private static HashMap<File, HashMap<String, String>> entries;
	
	/**
	 * set to a new array during class initialization;
	 * if null, the first entry and key are read without checking for more
	 */
	private static int[] marks = null;

	/**
	 * load Marks and scan result entries first
	 * iterate over entries to read each file,
	 * write extracted values to the map of the file.
	 */
	public static void loadSettings() {
		int[] marks = getMarks();
		entries = FileScanner.getResults();
		
		Iterator<Map.Entry<File, HashMap<String, String>>> entryIt = entries.entrySet().iterator();
		boolean isFirst = marks == null;
		if (marks == null) {
			ObservableHolder.setDefaultKey("");
		}
		while (isFirst || entryIt.hasNext()) {
			Map.Entry<File, HashMap<String, String>> next = entryIt.next();
			Log.logger.info(s[0] + next.getKey().getName() + "");
			entries.get(next.getKey()).replace(s[4], next.getKey().getPath());
			entries.get(next.getKey()).replace(s[5],
					next.getKey().getName().substring(next.getKey().getName().length() - 3).toUpperCase());
			try {
				BufferedReader reader = new BufferedReader(new FileReader(next.getKey()));

				String line = reader.readLine();

				boolean fileEmpty = marks == null;
				while (fileEmpty || line != null) {
					fileEmpty = false;
					Iterator<String> keyIt = entries.get(next.getKey()).keySet().iterator();
					boolean keyEmpty = marks == null;
					while (keyEmpty || keyIt.hasNext()) {
						keyEmpty = false;
						String key = keyIt.next();
						if (line.contains(key + "")) {
							String[] value = line.split(key + "");
							line = value[1].split(s[6] + key + "")[0];
							entries.get(next.getKey()).replace(key, line);
							Log.logger.info(key + s[7] + line);
						}

					}

					line = reader.readLine();
				}
				reader.close();
			} catch (FileNotFoundException e) {
				Log.logger.error(s[2] + next.getKey().getPath() + s[1]);
				e.printStackTrace();
			} catch (IOException e) {
				Log.logger.error(s[3]);
				e.printStackTrace();
			}
			isFirst = false;
		}

	}
	/**
	 * access current entries
	 * @return
	 */
	public static HashMap<File, HashMap<String, String>> getEntries() {
		return entries;
	}
	
	/**
	 * set private variable marks
	 * @param m
	 */
	public static void setMarks(int[] m) {
		marks = m;
	}
	/**
	 * 
	 * @return private variable marks
	 */
	public static int[] getMarks() {
		return marks;
	}
	/*
	 * decodes the string table; every chunk is preceded by its length
	 */
	private static final String[] s;
	static {
		String[] decoded = new String[8];
		int count = 0;
		String data = "";
		char chunkLength = '\u001e';
		int[] primitive = new int[2];
		setMarks(primitive);
		int key = 85;
		boolean lastPart = false;
		for (;;) {
			int length = data.length();
			int pos = 0;
			for (;;) {
				char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
				int j = 0;
				do {
					int mask = j % 7 == 0 ? 108 : (j % 7 == 1) ? 73 : (j % 7 == 2) ? 79 : (j % 7 == 3) ? 33 : (j % 7 == 4) ? 94 : (j % 7 == 5) ? 12 : 76;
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
			chunkLength = '\u0002';
			key = 48;
		}
		s = decoded;
	}
}
