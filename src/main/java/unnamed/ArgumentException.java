package unnamed;

/** A command line argument is missing or wrong. */
public class ArgumentException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private static ObservableHolder[] holders;

    public ArgumentException(String message) {
        super(message);
    }

    public static ObservableHolder[] getHolders() {
        return holders;
    }

    public static void setHolders(ObservableHolder[] holders) {
        ArgumentException.holders = holders;
    }
}
