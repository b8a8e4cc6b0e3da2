package unnamed;

import java.util.Locale;

import javax.swing.JComponent;

/**
 * Puts a language in force: for the texts that the Swing components give themselves (option pane and file
 * chooser buttons...) and for the formats of numbers and dates.
 */
public final class LocaleApplier {

	private LocaleApplier() {
	}

	/** Shows the components made from now on in the language while the user is choosing it. */
	public static void preview(Locale locale) {
		JComponent.setDefaultLocale(locale);
	}

	/** Puts the components' language back to the one in force before the preview. */
	public static void restore(Locale locale) {
		JComponent.setDefaultLocale(locale);
	}

	/** Puts the language in force for the program's texts and components. */
	public static void applyLocale(Locale locale) {
		Locale.setDefault(Locale.Category.DISPLAY, locale);
		JComponent.setDefaultLocale(locale);
	}

	/** Formats numbers and dates after the locale. */
	public static void applyFormat(Locale locale) {
		Locale.setDefault(Locale.Category.FORMAT, locale);
	}

	private static final java.util.List<java.util.function.Consumer<Locale>> listeners =
			new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Has the listener told of each language put in force by {@link #apply(Locale)}. */
	public static void addListener(java.util.function.Consumer<Locale> listener) {
		listeners.add(listener);
	}

	/** Puts the language in force for texts, components and formats, and tells the listeners. */
	public static void apply(Locale locale) {
		applyLocale(locale);
		applyFormat(locale);
		for (java.util.function.Consumer<Locale> listener : listeners)
			listener.accept(locale);
		for (MeasureKind kind : MeasureKind.values())
			kind.fireChanged();
	}

	/** Has the observer told of each change of the formats of a kind (see {@link MeasureKind#getObservable()}). */
	public static void addObserver(java.util.Observer observer, java.util.Observable changes) {
		changes.addObserver(observer);
	}

	/**
	 * @return the length (in metres; the number may be followed by the symbol of its length unit) or the angle (in
	 *         degrees, see {@link AngleUnit#parse}) written in the text; null when it is none or of another kind
	 */
	public static Quantity<?> parse(String text, MeasureKind kind) {
		if (kind == MeasureKind.ANGLE)
			return AngleUnit.DEGREE.parse(text, true);
		if (kind != MeasureKind.LENGTH)
			return null;
		Parsed parsed = parseNumber(text);
		if (parsed == null)
			return null;
		if (parsed.symbol.isEmpty())
			return new Quantity<LengthUnit>(LengthUnit.METRE, parsed.value);
		for (LengthUnit unit : LengthUnit.values())
			if (unit.getSymbol().equals(parsed.symbol))
				return new Quantity<LengthUnit>(LengthUnit.METRE, unit.convert(parsed.value, LengthUnit.METRE));
		return null;
	}

	/** A number read from a text and what follows it (trimmed). */
	static final class Parsed {
		final double value;
		final String symbol;

		Parsed(double value, String symbol) {
			this.value = value;
			this.symbol = symbol;
		}
	}

	/** @return the number at the start of the text as written in the format locale, and the rest; null for none */
	static Parsed parseNumber(String text) {
		if (text == null)
			return null;
		String trimmed = text.trim();
		java.text.ParsePosition position = new java.text.ParsePosition(0);
		Number number = java.text.NumberFormat.getInstance(Locale.getDefault(Locale.Category.FORMAT))
				.parse(trimmed, position);
		if (number == null)
			return null;
		return new Parsed(number.doubleValue(), trimmed.substring(position.getIndex()).trim());
	}
	/** @return the length (in metres) as the value a property table shows */
	public static Quantity<LengthUnit> toValue(float metres) {
		return new Quantity<LengthUnit>(LengthUnit.METRE, metres);
	}

	/** @return the number, given in the unit, as the value a property table shows */
	public static <U> Quantity<U> toValue(U unit, double value) {
		return new Quantity<U>(unit, value);
	}
}
