package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/** Console input. */
public final class InputReader {
	private InputReader() {
	}

	/** Prints the message and waits for a line of input; returns it (null at the end of input). */
	public static String prompt(InputStream in, String message) {
		System.out.println(message);
		try {
			return new BufferedReader(new InputStreamReader(in)).readLine();
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Runs the program with the arguments and waits for it to end.
	 *
	 * @return the program's exit code; -1 when it could not be run
	 */
	public static int execute(String program, String... arguments) {
		java.util.List<String> command = new java.util.ArrayList<>();
		command.add(program);
		command.addAll(java.util.Arrays.asList(arguments));
		try {
			return new ProcessBuilder(command).inheritIO().start().waitFor();
		} catch (IOException e) {
			Log.logger.error("cannot run " + program + ": " + Log.describe(e));
			return -1;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return -1;
		}
	}
}
