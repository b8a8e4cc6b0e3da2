package unnamed;

public class UtilityHolder {

    /** Prevent instantiation of the containing class. */
    private UtilityHolder() {}

}
