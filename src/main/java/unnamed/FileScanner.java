package unnamed;

import java.io.File;
import java.util.HashMap;

public class FileScanner {

	/**
	 * total amount of found files of the last scan
	 */
	private static int fileCount;
	/**
	 * HashMap to store corresponding File with its HashMap of default entries
	 */
	private static HashMap<File, HashMap<String, String>> results;
	/**
	 * root dir from given file path
	 */
	private static File rootDir;

	/*
	 * decodes the string table; every chunk is preceded by its length
	 */
	private static final String[] s;
	static {
		String[] decoded = new String[8];
		int count = 0;
		String data = "";
		char chunkLength = '\f';
		setRecursive(true);
		int key = 47;
		boolean lastPart = false;
		for (;;) {
			int length = data.length();
			int pos = 0;
			for (;;) {
				char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
				int j = 0;
				do {
					int mask = j % 7 == 0 ? 109 : (j % 7 == 1) ? 94 : (j % 7 == 2) ? 65 : (j % 7 == 3) ? 49 : (j % 7 == 4) ? 8 : (j % 7 == 5) ? 25 : 5;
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
			chunkLength = '\f';
			key = 40;
		}
		s = decoded;
	}
	
	/**
	 * check if path from given String exists and is
	 * a directory. start scanning if exists
	 * log error message if not; in flat mode the default key
	 * is cleared and the error message is logged too
	 * @param path
	 */
	public static void scan(String path) {
		results = new HashMap<File, HashMap<String, String>>();
		boolean findAllFiles = isFlat();
		fileCount = 0;
		rootDir = new File(path);

		
		if (rootDir.isDirectory()) {
			
			scanDirectory(rootDir);
			if (findAllFiles) {
				ObservableHolder.setDefaultKey("");
				Log.logger.error(s[7] + rootDir.getPath() + s[5]);
			}
		} else {
			Log.logger.error(s[7] + rootDir.getPath() + s[5]);
		}
		Log.logger.info(s[2] + fileCount + s[1]);

	}
	/**
	 * read all files within given File root and add the first matching
	 * file to {@link results}.
	 * if a friend-file is found it is added, else all subdirectories
	 * are scanned; in flat mode the first child, if there is one, is read without bound check
	 * @param root
	 */
	private static void scanDirectory(File root) {
		File friend = null;
		boolean isFlat = isFlat();
		boolean hasFriend = false;
		try {
			for (File dir : root.listFiles()) {
				if (dir.isFile()) {
					if (dir.getName().equals(s[6])) {
						hasFriend = true;
						friend = dir;
						if (!isFlat) {
							continue;
						}
					}
					if (dir.getName().equals(s[0])) {
						fileCount++;
						results.put(dir, ConfigFile.defaultEntries());
						
						return;
					}
				}
			}
			if (hasFriend == false) {
				File[] children = root.listFiles();
				boolean skipCheck = isFlat && children.length > 0;
				for (int index = 0; skipCheck || index < children.length; index++) {
					skipCheck = false;
					File dir = children[index];
					if (dir.isDirectory()) {
						Log.logger.info(s[3] + dir.getPath() + "");
						scanDirectory(dir);
					}
				}
			}
			if (hasFriend) {
				fileCount++;
				results.put(friend, ConfigFile.defaultEntries());
					
			} 
			
		} catch (NullPointerException e) {
			Log.logger.error(s[4]);
		}

	}
	/**
	 * 
	 * @return HashMap which contains all found files within given root dir
	 */
	public static HashMap<File, HashMap<String, String>> getResults() {
		return results;
	}
	
	
	/**
	 * recursive mode, set to true during class initialization
	 */
	private static boolean recursive;

	public static void setRecursive(boolean b) {
		recursive = b;
	}

	public static boolean isRecursive() {
		return recursive;
	}
	/**
	 * returns true if {@link recursive} is set to false
	 */
	public static boolean isFlat() {
		return !isRecursive();
	}

}
