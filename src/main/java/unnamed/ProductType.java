package unnamed;

/**
 * The products a licence can be issued for.
 */
public enum ProductType {
    MYSURVEYPROJECT,
    MYSURVEYADMIN,
    MYSURVEYAPPLICATION;

    /** @return the prefix of the licence file names of this product */
    public String getFilePrefix() {
        return name().toLowerCase();
    }
}
