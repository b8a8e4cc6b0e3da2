package unnamed;

/**
 * An annotation entry of a document.
 */
public class Balance {
}
