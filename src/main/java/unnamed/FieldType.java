package unnamed;

/** The type of the values of a field (a column). */
public enum FieldType {
	UNDEFINED,
	TEXT,
	NUMBER
}
