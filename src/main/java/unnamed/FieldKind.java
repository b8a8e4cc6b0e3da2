package unnamed;

/** The kind of a data field ({@link ExtendedField}): undefined, or a set of flags. */
public enum FieldKind {
	UNDEFINED,
	FLAG;

	/** @return the code the kind is written as in a data stream */
	public short getCode() {
		return (short) ordinal();
	}

	/** @return the kind written as the code; UNDEFINED for an unknown code */
	public static FieldKind fromCode(short code) {
		FieldKind[] kinds = values();
		return code >= 0 && code < kinds.length ? kinds[code] : UNDEFINED;
	}
}
