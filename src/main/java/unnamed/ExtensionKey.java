package unnamed;

/** A key under which an item keeps an extra value (a flag of how it is shown or handled). */
public interface ExtensionKey {
}
