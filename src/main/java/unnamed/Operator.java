package unnamed;

/** How a filter term compares a field's value with the text typed in. */
public enum Operator {
	CONTAINS,
	EQUALS,
	STARTS_WITH
}
