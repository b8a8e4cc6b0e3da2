package unnamed;

/** A record file found by a scan of the {@link ProgressWindow}. */
class FileEntry2 {
	private final Record record;

	FileEntry2(Record record) {
		this.record = record;
	}

	Record getRecord() {
		return record;
	}
}
