package unnamed;

/** Something that the application-wide {@link ItemRegistry} keeps. */
public interface Registrable {
}
