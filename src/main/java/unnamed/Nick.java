package unnamed;

/** A key that gives an element another name: its value is kept by the element's stored record. */
public interface Nick extends Extension {
}
