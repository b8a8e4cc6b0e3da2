package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The kinds of message an application instance sends about a file (see {@link FileWatcher}). */
public enum RequestType {
	/** the file was created */
	CREATION,
	/** the file was modified */
	MODIFICATION,
	/** the file was deleted */
	DELETION,
	/** the file was validated, and is taken over */
	FINALIZE_VALIDATION,
	/** the file was refused, and is dropped */
	FINALIZE_REFUSAL,
	/** the refusal of the file was sent */
	REFUSAL_IS_SENT;

	/** @return a message of this kind about the file; the text written to it is sent along */
	public Output create(FileEntry3 entry) {
		return new Request(this, entry);
	}

	/** A message of a kind about a file, with the texts written to it. */
	static final class Request implements Output {
		private final RequestType type;
		private final FileEntry3 entry;
		private final List<String> texts = new ArrayList<String>();

		Request(RequestType type, FileEntry3 entry) {
			this.type = type;
			this.entry = entry;
		}

		@Override
		public synchronized void write(String message) {
			texts.add(message);
		}

		@Override
		public synchronized String toString() {
			return type + " " + entry.getIdentifier() + (texts.isEmpty() ? "" : " " + String.join(" ", texts));
		}
	}
}
