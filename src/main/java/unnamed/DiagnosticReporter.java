/*
 * Builds a diagnostic report. A static initializer fills a table of message texts from packed
 * strings, and `writeDiagnosticReport` logs build, memory, JVM and system property, profile and
 * installation details through `Log.logger`. It writes these lines after opening a log file in the
 * profile directory, using table entries as labels, format patterns and property names.
 * `collectProcessInfo` runs an external command that writes a file, then extracts marked blocks of
 * lines from that file. The only shared state is the `messages` table, which is set once at class
 * initialization and only read afterwards.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.logging.log4j.Level;

public class DiagnosticReporter {

	/**
	 * Every label, date pattern, property name, command argument and marker below is read from
	 * this table by a fixed index, so changing the order of its entries changes what each line
	 * logs.
	 */
	private static final String[] messages;

	static {
		// the message table is stored as two packed and xor-encoded strings
		final String[] table = new String[98];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = 21;
		int key = 110;
		boolean secondPart = false;
		int position = -1;
		// Each pass skips the length char at `position` and takes the next `segmentLength` chars
		// as one entry. It then moves `position` onto the char that holds the following segment's
		// length.
		while (true) {
			position++;
			final char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				// The mask cycles with the char's index within the segment, so chars 0 and 7 use
				// the same mask. Each char is XORed with `key ^ mask`; for example, key 110 with
				// mask 63 gives 81.
				switch (index % 7) {
				case 0:
					mask = 63;
					break;
				case 1:
					mask = 38;
					break;
				case 2:
					mask = 123;
					break;
				case 3:
					mask = 103;
					break;
				case 4:
					mask = 86;
					break;
				case 5:
					mask = 23;
					break;
				default:
					mask = 104;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Interning makes each entry share the pooled instance for equal text.
			table[count++] = new String(chars).intern();
			position += segmentLength;
			// When `position` is still inside the packed string, the char there is the next
			// segment length; otherwise the current packed string is finished.
			if (position < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			// After the first packed string ends, the loop restarts on the second one with a first
			// segment length of 9 and key 79. The second string's end stops the loop.
			if (secondPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			segmentLength = '\t';
			key = 79;
			secondPart = true;
			position = -1;
		}
		messages = table;
	}

	/**
	 * Private constructor: the class is used only through its static methods.
	 */
	private DiagnosticReporter() {
	}

	/**
	 * Writes a diagnostic report into a log file.
	 * @return the path of the log file, or the default path if writing failed early.
	 */
	public static Path writeDiagnosticReport(final ProfileRegistry profiles, final Settings settings, final Installation installation, final Level level) {
		// Only null-checked, in the installation condition below.
		final String[] entries = StringTable.load();
		// Stays the default path if anything inside the try throws before `Log.openLogFile`
		// returns.
		Path result = AppPaths.defaultLogFile;
		// These calls run outside the try, so their exceptions reach the caller instead of being
		// logged.
		final Path profile = profiles.getProfile(settings.getProfileName(), installation).getDirectory();
		final String version = BuildInfo.getVersionText();
		final String hash = BuildInfo.getHash();
		final String branch = BuildInfo.getBranch();
		try {
			// Entry 56 serves as the `SimpleDateFormat` pattern for the current time.
			final String startTime = new SimpleDateFormat(DiagnosticReporter.messages[56]).format(new Date()).replace("", "").replace("", "");
			// The report file name comes from entry 97, resolved inside the profile directory. The
			// returned path becomes the method's result.
			result = Log.openLogFile(profile.resolve(DiagnosticReporter.messages[97]), level);
			//-------------------------
			// get build information
			//-------------------------
			Log.logger.info(DiagnosticReporter.messages[78]);
			Log.logger.info(DiagnosticReporter.messages[61] + startTime);
			Log.logger.info(DiagnosticReporter.messages[62] + version + DiagnosticReporter.messages[75] + hash);
			Log.logger.info(DiagnosticReporter.messages[2] + branch);
			//-------------------------
			// get memory information
			//-------------------------
			Log.logger.info(DiagnosticReporter.messages[86]);
			Log.logger.info(DiagnosticReporter.messages[64]);
			// Uptime and session time are each formatted by `ElapsedTimeFormatter` between a label
			// and a suffix.
			final long uptime = ElapsedTimeFormatter.getUptime();
			Log.logger.info(DiagnosticReporter.messages[42] + ElapsedTimeFormatter.format(uptime) + DiagnosticReporter.messages[71]);
			final long sessionTime = ElapsedTimeFormatter.getSessionTime();
			Log.logger.info(DiagnosticReporter.messages[85] + ElapsedTimeFormatter.format(sessionTime) + DiagnosticReporter.messages[20]);
			//------------------
			// get limit memory
			//------------------
			String msgMaxMem = DiagnosticReporter.messages[0] + DiagnosticReporter.messages[66] + Runtime.getRuntime().freeMemory() / (1024 * 1024);
			final long maxMemory = Runtime.getRuntime().maxMemory();
			// `Runtime.maxMemory` returns `Long.MAX_VALUE` when there is no limit, so a fixed text
			// from entry 3 replaces the number in that case.
			msgMaxMem += DiagnosticReporter.messages[80] + (maxMemory == Long.MAX_VALUE ? DiagnosticReporter.messages[3] : (maxMemory / (1024 * 1024)));
			//----------------------------
			// get currently allocated memory
			//----------------------------
			msgMaxMem += DiagnosticReporter.messages[69] + Runtime.getRuntime().totalMemory() / (1024 * 1024);
			Log.logger.info(msgMaxMem);
			//-------------------
			// get system properties
			//--------------------
			Log.logger.info(DiagnosticReporter.messages[53]);
			Log.logger.info(DiagnosticReporter.messages[7]);
			// Each line pairs a label with the system property named by another entry. An unset
			// property yields null, which string concatenation prints as "null".
			Log.logger.info(DiagnosticReporter.messages[96] + System.getProperty(DiagnosticReporter.messages[94]));
			Log.logger.info(DiagnosticReporter.messages[40] + System.getProperty(DiagnosticReporter.messages[54]));
			Log.logger.info(DiagnosticReporter.messages[95] + System.getProperty(DiagnosticReporter.messages[12]));
			Log.logger.info(DiagnosticReporter.messages[38] + System.getProperty(DiagnosticReporter.messages[28]));
			Log.logger.info(DiagnosticReporter.messages[13] + System.getProperty(DiagnosticReporter.messages[88]));
			Log.logger.info(DiagnosticReporter.messages[29] + System.getProperty(DiagnosticReporter.messages[26]));
			Log.logger.info(DiagnosticReporter.messages[50] + System.getProperty(DiagnosticReporter.messages[1]));
			Log.logger.info(DiagnosticReporter.messages[77] + System.getProperty(DiagnosticReporter.messages[63]));
			Log.logger.info(DiagnosticReporter.messages[46] + System.getProperty(DiagnosticReporter.messages[93]));
			Log.logger.info(DiagnosticReporter.messages[16] + System.getProperty(DiagnosticReporter.messages[84]));
			// Same pattern, but reads an environment variable instead of a system property.
			Log.logger.info(DiagnosticReporter.messages[41] + System.getenv(DiagnosticReporter.messages[11]));
			Log.logger.info(DiagnosticReporter.messages[34] + settings.getProfileName());
			Log.logger.info(DiagnosticReporter.messages[53]);
			Log.logger.info(DiagnosticReporter.messages[4]);
			Log.logger.info(DiagnosticReporter.messages[21] + System.getProperty(DiagnosticReporter.messages[15]));
			Log.logger.info(DiagnosticReporter.messages[81] + System.getProperty(DiagnosticReporter.messages[90]));
			Log.logger.info(DiagnosticReporter.messages[25] + System.getProperty(DiagnosticReporter.messages[5]));
			Log.logger.info(DiagnosticReporter.messages[17] + System.getProperty(DiagnosticReporter.messages[87]));
			Log.logger.info(DiagnosticReporter.messages[36] + System.getProperty(DiagnosticReporter.messages[37]));
			Log.logger.info(DiagnosticReporter.messages[52] + System.getProperty(DiagnosticReporter.messages[92]));
			Log.logger.info(DiagnosticReporter.messages[33] + System.getProperty(DiagnosticReporter.messages[22]));
			Log.logger.info(DiagnosticReporter.messages[51] + System.getProperty(DiagnosticReporter.messages[58]));
			Log.logger.info(DiagnosticReporter.messages[48] + System.getProperty(DiagnosticReporter.messages[68]));
			Log.logger.info(DiagnosticReporter.messages[39] + System.getProperty(DiagnosticReporter.messages[9]));
			// process listing is switched off
			if (false) {
				final String strProcessInfo = DiagnosticReporter.collectProcessInfo();
				Log.logger.info(DiagnosticReporter.messages[53]);
				Log.logger.info(DiagnosticReporter.messages[91]);
				Log.logger.info(DiagnosticReporter.messages[44]);
				Log.logger.info(strProcessInfo);
				Log.logger.info(DiagnosticReporter.messages[53]);
			}
			//----------------
			// get profile
			//----------------
			if (settings.hasWarning()) {
				Log.logger.info(DiagnosticReporter.messages[53]);
				Log.logger.info(DiagnosticReporter.messages[67]);
				Log.logger.info(DiagnosticReporter.messages[6]);
				Log.logger.info(DiagnosticReporter.messages[30]);
			}
			// The profile file is resolved from the settings' data path and the registry's file
			// name for this installation.
			final File profileFile = FileResolver.resolve(settings.getDataPath(), profiles.getFileName(installation));
			Log.logger.info(DiagnosticReporter.messages[53]);
			Log.logger.info(DiagnosticReporter.messages[65]);
			Log.logger.info(DiagnosticReporter.messages[18] + profileFile.getAbsolutePath());
			// The label prefix depends on whether the registry reports the default profile.
			String msgProfile = profiles.isDefault() ? DiagnosticReporter.messages[24] : DiagnosticReporter.messages[27];
			msgProfile += profiles.getName() + DiagnosticReporter.messages[79] + profiles.getId() + "";
			Log.logger.info(msgProfile);
			//--------------------------------------
			// get installation
			//---------------------------------------
			if (installation != null) {
				Log.logger.info(DiagnosticReporter.messages[31] + installation.getName(false));
				Log.logger.info(DiagnosticReporter.messages[82] + installation.getVersion());
				Log.logger.info(DiagnosticReporter.messages[60] + installation.getPath());
				Log.logger.info(DiagnosticReporter.messages[19] + installation.getType());
				Log.logger.info(DiagnosticReporter.messages[23] + installation.getState());
				Log.logger.info(DiagnosticReporter.messages[43] + installation.getBuild());
				Log.logger.info(DiagnosticReporter.messages[10] + installation.getLanguage());
				Log.logger.info(DiagnosticReporter.messages[89] + installation.getChannel());
				Log.logger.info(DiagnosticReporter.messages[72] + installation.getArchitecture());
				Log.logger.info(DiagnosticReporter.messages[73] + installation.getPlatform());
			}
			// Logs entry 49 when there is no installation or when `StringTable.load` returned a
			// non-null table.
			if (installation == null || entries != null) {
				Log.logger.info(DiagnosticReporter.messages[49]);
			}
			Log.logger.info(DiagnosticReporter.messages[53]);
			Log.logger.info(DiagnosticReporter.messages[32]);
		} catch (final Exception e) {
			Log.logger.error(Log.formatException(e));
		}
		return result;
	}

	/**
	 * Runs an external command that writes into a file and collects
	 * selected lines of that file.
	 * @return the collected lines, or null if running or reading failed.
	 */
	public static String collectProcessInfo() {
		// Returned empty when no line starts with the start marker.
		String result = "";
		final String[] entries = StringTable.load();
		// The same entry is both the command's last argument and the file read afterwards, so the
		// command must write to that path.
		final String strLogfile = DiagnosticReporter.messages[83];
		try {
			final ProcessBuilder processBuilder = new ProcessBuilder(DiagnosticReporter.messages[76], DiagnosticReporter.messages[57], DiagnosticReporter.messages[14], DiagnosticReporter.messages[47], strLogfile);
			System.out.println(DiagnosticReporter.messages[74]);
			final Process process = processBuilder.start();
			// Blocks until the command exits; the exit code is not checked. A missing output file
			// makes `FileReader` throw `FileNotFoundException`, handled below as an `IOException`.
			process.waitFor();

			try (final BufferedReader br = new BufferedReader(new FileReader(strLogfile))) {
				System.out.println(String.format(DiagnosticReporter.messages[35], strLogfile));
				String strTemp;
				while ((strTemp = br.readLine()) != null) {
					// On a line starting with entry 59, that line and the next raw line are
					// appended. At end of file, `readLine` returns null and the text "null" is
					// appended.
					if (strTemp.trim().startsWith(DiagnosticReporter.messages[59])) {
						result += strTemp + "\n";
						result += br.readLine() + "\n";
						String strNext = br.readLine();
						// When `entries` is null the loop reads a fresh line first, discarding
						// `strNext`. Otherwise the first pass examines the `strNext` already read.
						boolean readFirst = entries == null;
						// collect the following lines up to the end marker
						while (true) {
							if (readFirst) {
								strNext = br.readLine();
								if (strNext == null || strNext.trim().startsWith(DiagnosticReporter.messages[45])) {
									System.out.println(DiagnosticReporter.messages[70]);
									break;
								}
							}
							readFirst = true;
							if (!strNext.trim().startsWith(DiagnosticReporter.messages[8])
									&& !strNext.trim().startsWith(DiagnosticReporter.messages[55])) {
								result += strNext + "\n";
							}
						}
					}
				}
			}
		} catch (final InterruptedException e1) {
			// Restores the interrupt flag so callers can still see the interruption, then reports
			// failure as null.
			Thread.currentThread().interrupt();
			return null;
		} catch (final IOException e) {
			// I/O failures are logged only at debug level.
			Log.logger.debug(Log.formatException(e));
			return null;
		}
		return result;
	}

}
