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
}
