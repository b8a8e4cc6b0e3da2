/*
 * Static helpers about processes. One reads this process's numeric id from the runtime MXBean
 * name. Another checks whether a given id appears in the output of a process-listing command,
 * chosen from a system property and run through ProcessBuilder. A third sizes a thread count from
 * the processor count. Log messages and command words come from a string table that the static
 * initializer fills once.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;

public class ProcessUtil {

	/**
	 * Throws so that no instance is ever made, since every member is static.
	 */
	private ProcessUtil() {
		throw new IllegalStateException(strings[1/* 0x01 */]);
	}

	/**
	 * Returns 0 when the runtime name is null or empty, or when its first split piece does not
	 * parse as a long. A parse failure is logged, not thrown.
	 */
	public static long getProcessId() {
		
		final String runtimeName = ManagementFactory.getRuntimeMXBean()
				.getName();

		if (runtimeName != null && runtimeName.length() > 0) {
			try {
				String[] runtimeNameSplit =
						runtimeName.split("");

				return Long.parseLong(runtimeNameSplit[0]);
			}
			catch (Exception e) {
				Log.logger.error(strings[5/* 0x05 */] + runtimeName);
			}
		}
		
		return 0L;
	}

	/**
	 * The property value is lower-cased and matched by substring. Each known branch replaces the
	 * default command, while an unmatched system logs the id and returns false without running
	 * anything.
	 */
	public static boolean isProcessRunning(final String pid) {
		final String os = System.getProperty(strings[0/* 0x00 */]).toLowerCase();

		String[] command = FileResolver.getDefaultCommand();
		
		{
			
			if (os.indexOf(strings[13/* 0x0D */]) >= 0) {
				command = new String[] { strings[4/* 0x04 */], strings[12/* 0x0C */],
						strings[2/* 0x02 */] + pid
								+ "" };
			}
			else if (os.indexOf(strings[16/* 0x10 */]) >= 0
					|| os.indexOf(strings[9/* 0x09 */]) >= 0) {
				command = new String[] { strings[3/* 0x03 */], strings[10/* 0x0A */],
						strings[11/* 0x0B */] };
			}
			else {
				Log.logger.error(strings[6/* 0x06 */],
						pid);
				return false;
			}
		}

		return commandOutputContains(pid, command);
	}

	private static boolean commandOutputContains(final String pid,
			final String[] command) {
		Log.logger.debug(strings[14/* 0x0E */],
				String.join(" ", command));
		
		final ProcessBuilder pb = new ProcessBuilder(command);
		Process p = null;
		
		try {
			// If the process cannot start, the stack trace is logged and the id is reported as not
			// running.
			p = pb.start();
		}
		catch (final IOException e) {
			Log.logger.error(Log.getStackTrace(e));
			return false;
		}
		
		try {
			final BufferedReader stdInput = new BufferedReader(
					new InputStreamReader(p.getInputStream()));
			
			for (String line; (line = stdInput.readLine()) != null;) {
				
				// Requiring a space on both sides stops id 12 from matching a line that holds 123.
				// An id at the very start or end of a line is not found.
				if (line.contains(" " + pid + " ")) {
					return true;
				}
			}
		}
		catch (final Exception e) {
			Log.logger.warn(strings[15/* 0x0F */] +
					String.join(" ", command));
			Log.logger.warn(Log.getStackTrace(e));
		}
		
		// A read error is logged as a warning and, like reaching the end of output without a
		// match, gives false.
		return false;
	}

	public static int getThreadCount() {
		// Leaves two processors free but never goes below 1: 8 processors give 6, and 2 or fewer
		// give 1.
		return Math.max(Runtime.getRuntime().availableProcessors() - 2, 1);
	}

	private static final String[] strings;

	static {
		final String[] decoded = new String[0x12];

		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = 7;
		int key = 111;
		boolean secondPart = false;
		int index = -1;
		
		// the packed data holds length-prefixed segments, each xor-encoded with a key and a 7-step mask
		while (true) {
			index++;
			final char[] chars = packed.substring(index, index + segmentLength).toCharArray();
			
			for (int charIndex = 0; charIndex < chars.length; charIndex++) {
				chars[charIndex] = (char) (chars[charIndex] ^ (key ^ (charIndex
						% 7 == 0 ? 110 : charIndex % 7 == 1 ? 94
						: charIndex % 7 == 2 ? 5
								: charIndex % 7 == 3 ? 4 : charIndex % 7 == 4 ? 13
										: charIndex % 7 == 5 ? 17 : 98)));
			}
			
			decoded[count++] = new String(chars).intern();
			
			// The character after each segment holds the next segment's length. When the first
			// part runs out, decoding restarts once on a second part with its own key and length.
			if ((index += segmentLength) < packedLength) {
				segmentLength = packed.charAt(index);
			}
			else if (!secondPart) {
				packed = "";
				packedLength = packed.length();
				segmentLength = 3;
				key = 90;
				secondPart = true;
				index = -1;
			}
			else {
				break;
			}
		}
		
		strings = decoded;
	}
}
