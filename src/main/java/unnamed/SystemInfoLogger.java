package unnamed;

import java.util.Arrays;

/** Writes the system a job runs on and the job's arguments to the log. */
public final class SystemInfoLogger {

	private SystemInfoLogger() {
	}

	/** Logs the Java version, the operating system, the working folder and the arguments. */
	public static void logStartup(String[] args) {
		Log.logger.info("Java " + System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ") on "
				+ System.getProperty("os.name") + " " + System.getProperty("os.version") + " "
				+ System.getProperty("os.arch"));
		Log.logger.info("working folder: " + System.getProperty("user.dir"));
		Log.logger.info("arguments: " + Arrays.toString(args));
	}
}
