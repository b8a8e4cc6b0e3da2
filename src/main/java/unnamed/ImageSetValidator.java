/*
 * Checks one folder for a metadata file and an image subfolder, recording each problem found in an
 * array indexed by problem. validate scans the folder and calls readMetadata, which sets
 * metadataFound and expectedImageCount, then derives filePrefix from the first image. checkImages
 * uses that shared state and removes matched names from expectedNames. Both expectedNames and
 * errors are mutated in place, so a later validate call sees what an earlier one left.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageSetValidator {
	private File folder;
	private boolean metadataFound;
	private int expectedImageCount;
	/**
	 * Filled with eleven name endings in the constructor; checkImages removes each one it finds.
	 */
	private List<String> expectedNames = new ArrayList<String>();
	private String filePrefix;

	/**
	 * Sized to the number of Resources values; slot index() holds that value once its problem is
	 * found.
	 */
	private Resources[] errors;

	private static final String[] R;
	
	// Decodes the string table: two segments, each a run of length-prefixed chunks
	static {
		String[] strings = new String[40];
		int count = 0;
		String[] segments = { "", "" };
		int[] firstLengths = { 3, 6 };
		int[] bases = { 72, 91 };
		int[] key = { 101, 40, 6, 70, 66, 70, 74 };
		for (int seg = 0; seg < segments.length; seg++) {
			String data = segments[seg];
			// The first chunk's length comes from firstLengths; each later chunk is preceded by
			// one char whose code is its length, so a 5 there reads the next five chars.
			int chunkLength = firstLengths[seg];
			int pos = 0;
			while (true) {
				char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
				for (int j = 0; j < chars.length; j++) {
					// j restarts at 0 for each chunk, so the key position depends only on a char's
					// place within its chunk.
					chars[j] = (char) (chars[j] ^ (bases[seg] ^ key[j % 7]));
				}
				strings[count++] = new String(chars).intern();
				pos += chunkLength;
				if (pos >= data.length()) {
					break;
				}
				chunkLength = data.charAt(pos);
				pos++;
			}
		}
		R = strings;
	}

	public ImageSetValidator(File path) {
		expectedNames.addAll(Arrays.asList(R[6], R[18], R[11], R[33],
				R[32], R[22], R[21], R[8], R[4], R[3], R[9]));

		this.folder = path;
		this.filePrefix = null;
		String flag = Resources.getFlag();
		errors = new Resources[Resources.values().length];
		if (flag != null) {
			ObservableHolder.setDefaultKey("");
		}
	}

	/**
	 * 
	 * @return An array indexed by each problem's index; a non-null entry marks
	 *         a problem that was found.
	 */
	public Resources[] validate() {
		Log.LOGGER.info(R[12] + folder.getName());
		String flag = Resources.getFlag();
		File metadata = null;
		File img = null;
		// folder must be a readable directory, since listFiles returns null otherwise.
		for (File file : folder.listFiles()) {
			if (file.isFile()
					&& file.getName().equalsIgnoreCase(
							folder.getName() + R[30])) {
				metadata = file;
				Log.LOGGER.info(folder.getName() + R[0] + R[1]);
				readMetadata(file);
			}
			if (file.isDirectory()
					&& file.getName().equalsIgnoreCase(R[28])) {
				img = file;
				Log.LOGGER.info(folder.getName() + R[0] + R[36]);
				// The image folder must hold at least one entry; listFiles gives no order
				// guarantee, so which entry comes first is not fixed.
				File firstImg = img.listFiles()[0];
				// The prefix is whatever remains once a known name ending is removed
				for (String prefix : expectedNames) {
					if (firstImg.getName().endsWith(prefix)) {
						// replace removes every occurrence of the ending, so a name P+E with
						// ending E yields prefix P.
						this.filePrefix = firstImg.getName().replace(prefix, "");
						// With no flag the first matching ending wins; otherwise later matches
						// overwrite filePrefix.
						if (flag == null) {
							break;
						}
					}
				}
			}
		}
		if (metadata == null) {
			Log.LOGGER.error(folder.getName() + R[0] + R[13]);
			errors[Resources.LocFileNotFound.index()] = Resources.LocFileNotFound;
		}
		if (metadata != null && metadata.length() == 0) {
			Log.LOGGER.error(folder.getName() + R[0] + R[17]);
			errors[Resources.LocFileEmpty.index()] = Resources.LocFileEmpty;
		}
		if (img == null) {
			Log.LOGGER.error(folder.getName() + R[0] + R[7]);
			errors[Resources.IMGFolderNotFound.index()] = Resources.IMGFolderNotFound;
			if (flag != null) {
				checkImages(img);
			}
		} else {
			checkImages(img);
		}
		Log.LOGGER.info(R[37]);
		if (ObservableHolder.getDefaultKey() != null) {
			Resources.setFlag("");
		}
		return errors;
	}

	private void checkImages(File img) {
		String flag = Resources.getFlag();
		if (metadataFound) {
			// Enough entries ends the check early, skipping the empty-file and name checks.
			if (img.listFiles().length >= expectedImageCount) {
				return;
			} else {
				Log.LOGGER.error(folder.getName() + R[31] + R[5]);
				errors[Resources.MissingImages.index()] = Resources.MissingImages;
				if (flag == null) 
					return;
			}
		}
		// Name checks need a prefix; without one, only the count check above runs.
		if (this.filePrefix != null) {
			boolean hasEmptyFile = false;
			for (File file : img.listFiles()) {
				String fileName = file.getName();
				if (file.length() == 0) {
					hasEmptyFile = true;
				}

				if (fileName.startsWith(this.filePrefix)) {
					fileName = fileName.substring(this.filePrefix.length());
				}
				// Unknown names leave the list unchanged, so whatever remains is missing.
				this.expectedNames.remove(fileName);
			}
			if (hasEmptyFile) {
				Log.LOGGER.error(folder.getName() + R[0] + R[19]);
				errors[Resources.EmptyImages.index()] = Resources.EmptyImages;
			}
			// When exactly these four remain, NoColoredImages is recorded; either way
			// MissingImages follows unless the no-flag return fires first.
			if (expectedNames.size() == 4) {
				String[] ss = {R[38], R[25], R[35], R[23]};
				if (expectedNames.containsAll(Arrays.asList(ss))) {
					Log.LOGGER.error(folder.getName() + R[0] + R[16]);
					errors[Resources.NoColoredImages.index()] = Resources.NoColoredImages;
					if (flag == null) 
						return;
				}
				Log.LOGGER.error(folder.getName() + R[0] + R[26]);
				errors[Resources.MissingImages.index()] = Resources.MissingImages;
				if (flag == null) 
					return;
			}
			if (!expectedNames.isEmpty()) {
				Log.LOGGER.error(folder.getName() + R[0] + R[26]);
				errors[Resources.MissingImages.index()] = Resources.MissingImages;
			}
		}
	}

	private void readMetadata(File file) {
		String flag = Resources.getFlag();
		try {
			// Decoded with the platform default charset.
			String s = new String(Files.readAllBytes(file.toPath()));
			String type = extractValue(s, R[14]);
			if (type.equalsIgnoreCase(R[27])
					|| type.equalsIgnoreCase(R[15])) {
				Log.LOGGER.info(folder.getName() + R[0] + R[24]);
				this.metadataFound = true;
				
				// A missing key yields an empty string, which parseInt rejects with a
				// NumberFormatException not caught here.
				int dimX = Integer.parseInt(extractValue(s, R[20]));
				int dimY = Integer.parseInt(extractValue(s, R[39]));
				// One image per full 1024 block on each axis plus one: 5000 by 3000 gives 4 * 2 +
				// 1 = 9, and any axis under 1024 gives 1.
				this.expectedImageCount = dimX / 1024 * (dimY / 1024) + 1;
				if (flag == null) {
					return;
				}
			}
			// Reached on a type mismatch, or after a match when a flag is set, so metadataFound
			// then ends false.
			Log.LOGGER.info(folder.getName() + R[0] + R[10]);
			this.metadataFound = false;
		} catch (IOException e) {
			Log.LOGGER.error(R[2]);
			e.printStackTrace();
		}
	}

	private String extractValue(String src, String searchStr) {
		// The last occurrence of the key wins if it appears more than once.
		int index = src.lastIndexOf(searchStr);
		if (index < 0)
			return "";
		int end = src.indexOf('\n', index);
		String line = src.substring(index, end < 0 ? src.length() : end);
		// split and replaceAll take regular expressions; the value is the text after the first
		// separator match, with pattern matches removed and trimmed.
		return line.split(R[29])[1].replaceAll(R[34], "").trim();
	}
}
