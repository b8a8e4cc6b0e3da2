package unnamed;

/** Describes the value of a key ({@link Extension}). */
public interface KeyDescriptor {

    /** @return what the value measures, or null when it is not a number */
    PipeDimension getDimension();
}
