package unnamed;

/** The unit a value is given in. */
public interface ValueType {

    /** @return the number written in the locale, with at least minDecimals and at most maxDecimals decimals */
    static String format(Number number, int maxDecimals, int minDecimals, java.util.Locale locale) {
        java.text.NumberFormat format = java.text.NumberFormat.getNumberInstance(locale);
        format.setMaximumFractionDigits(maxDecimals);
        format.setMinimumFractionDigits(Math.min(minDecimals, maxDecimals));
        return format.format(number);
    }
}
