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
	 * Reads a line of input, byte by byte so that nothing after it is taken from the stream.
	 *
	 * @return the line without its end, trimmed; null at the end of input
	 */
	public static String readLine(InputStream in) throws IOException {
		java.io.ByteArrayOutputStream line = new java.io.ByteArrayOutputStream();
		int read;
		while ((read = in.read()) != -1 && read != '\n') {
			line.write(read);
		}
		if (read == -1 && line.size() == 0) {
			return null;
		}
		return line.toString().trim();
	}

	/**
	 * Prints the prompt and waits until a line is entered.
	 *
	 * @return false at the end of input (or when it can't be read)
	 */
	public static boolean confirm(InputStream in, String prompt, java.io.PrintStream out) {
		out.println(prompt);
		try {
			return readLine(in) != null;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Prints the question with the answer taken on an empty line ([Y/n] or [y/N]) and reads the answer: a line
	 * starting with y or n (any case); an empty line gives the default; other lines ask again.
	 *
	 * @return the answer; false at the end of input
	 */
	public static boolean confirm(String question, boolean byDefault, java.io.PrintStream out, InputStream in) {
		while (true) {
			out.print(question + (byDefault ? " [Y/n] " : " [y/N] "));
			out.flush();
			String line;
			try {
				line = readLine(in);
			} catch (IOException e) {
				return false;
			}
			if (line == null)
				return false;
			if (line.isEmpty())
				return byDefault;
			char answer = Character.toLowerCase(line.charAt(0));
			if (answer == 'y')
				return true;
			if (answer == 'n')
				return false;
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
