package unnamed;

/** A reference to a database layout: its major and minor number, written "major.minor". */
public class DbRef {

    public final int major;
    public final int minor;

    public DbRef(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    /** @return the reference written in the text; 0.0 when the text holds none */
    public static DbRef parse(String text) {
        if (text != null) {
            String[] parts = text.trim().split("\\.");
            try {
                if (parts.length == 2) {
                    return new DbRef(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
                }
                if (parts.length == 1) {
                    return new DbRef(Integer.parseInt(parts[0].trim()), 0);
                }
            } catch (NumberFormatException e) {
                // not a reference
            }
        }
        return new DbRef(0, 0);
    }

    /** @return whether the reference is given and is the layout {@code since} or a later one */
    public static boolean matches(DbRef reference, DbRef since) {
        return reference != null && (reference.major > since.major
                || (reference.major == since.major && reference.minor >= since.minor));
    }

    @Override
    public String toString() {
        return major + "." + minor;
    }
}
