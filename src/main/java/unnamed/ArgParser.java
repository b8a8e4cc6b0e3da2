package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Reads the options of a program's command line: {@code -name value} pairs. */
public final class ArgParser {

	/** the option that gives the folder the output goes to */
	public static final String FOLDER_OUTPUT_PATH = "-output";

	private ArgParser() {
	}

	/**
	 * @return the value of each option given (the argument after it), by the option's name with its dash; an option
	 *         that ends the line has the value ""; arguments that are no option's are left out
	 */
	public static Map<String, String> parse(String[] args) {
		Map<String, String> options = new LinkedHashMap<>();
		for (int i = 0; i < args.length; i++) {
			if (args[i].startsWith("-")) {
				boolean hasValue = i + 1 < args.length && !args[i + 1].startsWith("-");
				options.put(args[i], hasValue ? args[++i] : "");
			}
		}
		return options;
	}
}
