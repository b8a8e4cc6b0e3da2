/*
 * Pairs a required consumer with a Messages fallback. Values passed to accept go straight to the
 * consumer, and the fallback is only stored and handed back on request.
 */
package unnamed;

import annotation.Marked;
import annotation.Tracked;

import java.util.Objects;
import java.util.function.Consumer;

public class Sink<T> {
	@Tracked
	final Consumer<T> consumer;

	@Tracked
	final Messages fallback;

	private static final String[] strings;

	// decodes the packed string table
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\f';
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 101;
					break;
				case 1:
					mask = 113;
					break;
				case 2:
					mask = 6;
					break;
				case 3:
					mask = 32;
					break;
				case 4:
					mask = 99;
					break;
				case 5:
					mask = 71;
					break;
				default:
					mask = 76;
					break;
				}
				chars[index] = (char) (chars[index] ^ (23 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			strings = decoded;
			break;
		}
	}

	/**
	 * A null consumer fails at once with an exception whose message comes from the decoded string
	 * table. A null fallback is replaced by a DefaultMessages built from another table entry, so
	 * getFallback never returns null.
	 */
	Sink(@Tracked Consumer<T> consumer, @Marked Messages fallback) {
		this.consumer = Objects.requireNonNull(consumer, strings[1]);
		this.fallback = fallback == null ? new DefaultMessages(strings[0]) : fallback;
	}

	public void accept(T value) {
		consumer.accept(value);
	}

	public Messages getFallback() {
		return fallback;
	}
}
