package unnamed;

import java.text.MessageFormat;

/** Writes the header lines of report files: comment lines with a prefix. */
public class HeaderWriter {

    /** the header lines of CSV files, starting with "# " */
    public static final HeaderWriter INSTANCE = new HeaderWriter("# ");

    private final String prefix;

    protected HeaderWriter(String prefix) {
        this.prefix = prefix;
    }

    /** @return the text that starts a header line */
    public String prefix() {
        return prefix;
    }

    /** @return the pattern (java.text.MessageFormat) filled with the arguments */
    public String format(String pattern, Object... arguments) {
        return MessageFormat.format(pattern, arguments);
    }
}
