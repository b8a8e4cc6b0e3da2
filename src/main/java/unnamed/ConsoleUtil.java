package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Helpers for command line programs. */
public final class ConsoleUtil {

    private ConsoleUtil() {
    }

    /** Prints the prompt and waits until a line (or the end of input) is read. */
    public static void pause(InputStream in, String prompt) {
        System.out.println(prompt);
        try {
            int c;
            do {
                c = in.read();
            } while (c != -1 && c != '\n');
        } catch (IOException e) {
            Log.logger.warn("Can't read the console: " + e.getMessage());
        }
    }
}
