package unnamed;

/** Writes the header lines of text report files, starting with "// ". */
public class TextHeaderWriter extends HeaderWriter {

    public static final TextHeaderWriter INSTANCE = new TextHeaderWriter();

    private TextHeaderWriter() {
        super("// ");
    }
}
