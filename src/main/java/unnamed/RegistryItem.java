package unnamed;

/** An item that can be added to the application-wide {@link ItemRegistry}. */
public interface RegistryItem extends Registrable {
}
