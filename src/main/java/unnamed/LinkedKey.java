package unnamed;

/** A key whose value is linked: kept by the element's stored record and by its level map alike. */
public interface LinkedKey extends Extension {
}
