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
