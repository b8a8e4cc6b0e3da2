package unnamed;

/** The type of the values of a field (a column). */
public enum FieldType {
	UNDEFINED,
	TEXT,
	NUMBER;

	/** @return the code the type is written as in a data stream */
	public short getCode() {
		return (short) ordinal();
	}

	/** @return the type written as the code; UNDEFINED for an unknown code */
	public static FieldType fromCode(short code) {
		FieldType[] types = values();
		return code >= 0 && code < types.length ? types[code] : UNDEFINED;
	}
}
