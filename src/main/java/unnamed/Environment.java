package unnamed;

/** Facts about how the program was started. */
public final class Environment {

    private Environment() {
    }

    /** Whether no one is at the console to answer: the JVM has no console (input or output redirected). */
    public static boolean isUnattended() {
        return System.console() == null;
    }
}
