/*
 * Checks a PathSpec's path list during construction, logging through the owner's report, then
 * keeps the paths and a validity flag. The constructor calls validate, copies every path into
 * values and derives valid from the result and the path count; firstValue reads the first kept
 * path.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Проверяет набор путей и пишет результат проверки в журнал владельца.
 */


public class BatchValidator {

	/**
	 * Strings restored at class load; validate uses index 2 and 3 for the info line, 1 and 0 for
	 * the two warnings.
	 */
	private static final String[] TEXT;

	// Восстанавливает закодированные строки класса
	static {
		String[] text = new String[4];
		int count = 0;
		String data = "";
		int length = data.length();
		char chunk = '\u001d';
		int pos = -1;
		int key = 99;
		boolean lastPart = false;
		while (true) {
			pos++;
			text[count++] = decode(data.substring(pos, pos + chunk), key);
			pos += chunk;
			if (pos < length) {
				chunk = data.charAt(pos);
			} else if (lastPart) {
				break;
			} else {
				data = "";
				length = data.length();
				chunk = '\u001c';
				pos = -1;
				key = 110;
				lastPart = true;
			}
		}
		TEXT = text;
	}

	/**
	 * Each char is XORed with key XOR a mask picked by position modulo 7, so the mask pattern
	 * repeats every seven chars; the result is interned.
	 */
	private static String decode(String part, int key) {
		char[] chars = part.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 93;
					break;
				case 1:
					mask = 111;
					break;
				case 2:
					mask = 46;
					break;
				case 3:
					mask = 115;
					break;
				case 4:
					mask = 33;
					break;
				case 5:
					mask = 44;
					break;
				default:
					mask = 85;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	final DuplicateNameCheck owner;

	public final boolean valid;


	public final List<ActiveComponent> stages;
	public final List<String> labels;
	public final List<String> values;
	public final List<String> warnings;

	public BatchValidator(DuplicateNameCheck owner, PathSpec spec) {
		this.owner = owner;
		stages = new ArrayList<>();
		labels = new ArrayList<>();
		values = new ArrayList<>();
		warnings = new ArrayList<>();

		boolean error = !validate(spec);
		values.addAll(spec.getPaths());

		// validate returns true when it found a problem, so error is true only when none was
		// found; e.g. three paths with expected count three give valid true, while one path gives
		// false.
		valid = error && values.size() >= 2;

	}

	/**
	 * Throws IndexOutOfBoundsException when the spec had no paths.
	 */
	public String firstValue() {
		return values.get(0);
	}

	private boolean validate(PathSpec spec) {
		boolean errorFound = false;
		String key = DataSource.token();

		String message = new Messages(TEXT[2]).toString() + TEXT[3] + spec.getKey().toString();
		owner.report.log(Listener.INFO, message);

        List<String> params = spec.getPaths();

		// An empty or null-containing list is flagged; validation stops here only when
		// DataSource.token() returned null, otherwise the count check still runs.
		if (params.isEmpty() || params.contains(null)) {
			message = new Messages(TEXT[1]).toString();
			owner.report.log(Listener.WARNING, message);
			errorFound = true;
            if (key==null) return errorFound;
		}

		boolean state = params.size() == spec.getExpectedCount();
        if (!state) {
			message = new Messages(TEXT[0]).toString();
			owner.report.log(Listener.WARNING, message);
			errorFound = true;
		}

		return errorFound;
	}

}
