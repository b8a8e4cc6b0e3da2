package unnamed;

import java.util.Locale;

/** A term of a filter: the value of a field compared with a text by an operator. */
public class FilterTerm {

	private final String field;
	private final FieldType type;
	private final String text;
	private final Operator operator;

	/**
	 * @param field    the name of the field (column) compared
	 * @param type     the type of the field's values
	 * @param text     the text compared with
	 * @param operator how they are compared; CONTAINS when none is given
	 */
	public FilterTerm(String field, FieldType type, String text, Operator operator) {
		this.field = field;
		this.type = type == null ? FieldType.TEXT : type;
		this.text = text == null ? "" : text;
		this.operator = operator == null ? Operator.CONTAINS : operator;
	}

	/** @return the field type a filter spec names (TEXT when it names none known) */
	public static FieldType parseType(String name) {
		for (FieldType type : FieldType.values()) {
			if (type.name().equalsIgnoreCase(name.trim()))
				return type;
		}
		return FieldType.TEXT;
	}

	/** @return the operator a filter spec names (CONTAINS when it names none known) */
	public static Operator parseOperator(String name) {
		for (Operator operator : Operator.values()) {
			if (operator.name().equalsIgnoreCase(name.trim()))
				return operator;
		}
		return Operator.CONTAINS;
	}

	/** @return the name of the field compared */
	public String getField() {
		return field;
	}

	/** @return whether the field's value passes the term (no value passes none) */
	public boolean matches(Object value) {
		if (value == null)
			return false;
		String shown = value.toString();
		if (type == FieldType.NUMBER && operator == Operator.EQUALS) {
			try {
				return CollectionUtil.parseNumber(shown) == CollectionUtil.parseNumber(text);
			} catch (NumberFormatException e) {
				return false;
			}
		}
		String a = shown.toLowerCase(Locale.ROOT);
		String b = text.toLowerCase(Locale.ROOT);
		switch (operator) {
		case EQUALS:
			return a.equals(b);
		case STARTS_WITH:
			return a.startsWith(b);
		default:
			return a.contains(b);
		}
	}
}
