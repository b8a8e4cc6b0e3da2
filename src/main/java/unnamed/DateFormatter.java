package unnamed;

import java.awt.Color;
import java.math.BigInteger;

/** Formats values for reports. */
public final class DateFormatter {

    private DateFormatter() {
    }

    /** @return the date as "yyyy-MM-dd"; "" for none */
    public static String format(java.util.Date date) {
        return date == null ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /** @return the colour as "#RRGGBB" */
    public static String toHex(Color color) {
        return String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
    }

    /** @return whether the text is a whole number (digits with an optional sign) */
    public static boolean isNumber(String text) {
        return text != null && text.trim().matches("[+-]?\\d+");
    }

    /** @return whether the number is a whole number type, written as it is */
    public static boolean isPlain(Number number) {
        return number instanceof Integer || number instanceof Long || number instanceof Short
                || number instanceof Byte || number instanceof BigInteger;
    }
}
