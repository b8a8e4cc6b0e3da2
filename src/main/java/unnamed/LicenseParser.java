package unnamed;

import com.license4j.License;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;

/**
 * Turns a licence string into a licence through the licensing library, and keeps the licence that the
 * licence check registered. A licence is only ever what the library makes of the string: this class
 * decodes nothing itself.
 */
public class LicenseParser {

    /** The source named in the log when the caller gives none. */
    public static final String defaultSource = "file";

    /** The signed field that names the licence's mode. */
    private static final String MODE_FIELD = "EDFMODE";

    /** The licence registered by the last licence check. */
    private static License registered;

    private final String licenseString;
    private final int version;
    private final String source;
    private final ProductType product;

    public LicenseParser(String licenseString, ProductType product) {
        this(licenseString, 3, defaultSource, product);
    }

    /**
     * @param licenseString the licence text (without the header line of a licence file)
     * @param version       the licence format version (noted in the log)
     * @param source        where the licence text comes from (noted in the log)
     * @param product       the product the licence must be issued for
     */
    public LicenseParser(String licenseString, int version, String source, ProductType product) {
        this.licenseString = licenseString == null ? "" : licenseString.trim();
        this.version = version;
        this.source = source;
        this.product = product;
    }

    public License parse() {
        return parse(true);
    }

    /**
     * Validates the licence string through the licensing library.
     *
     * @param log whether to note the result in the log
     * @return the licence, or null when there is no licence text
     */
    public License parse(boolean log) {
        if (licenseString.isEmpty()) {
            return null;
        }
        String productId = product == null ? "" : product.name();
        License license = LicenseValidator.validate(licenseString, productId);
        if (log) {
            Log.logger.info("licence (format " + version + ") from " + source + " for " + productId + ": "
                    + license.getValidationStatus());
        }
        return license;
    }

    /** @return the value of a signed field of the licence, or null */
    public static String getValue(License license, String field) {
        if (license == null || license.getLicenseText() == null) {
            return null;
        }
        return license.getLicenseText().getCustomSignedFeature(field);
    }

    /** @return the mode that the licence grants, or null when it names none */
    public static EdfMode getEdfMode(License license) {
        String name = getValue(license, MODE_FIELD);
        if (name == null) {
            return null;
        }
        for (EdfMode mode : EdfMode.values()) {
            if (mode.getName().equalsIgnoreCase(name.trim())) {
                return mode;
            }
        }
        return null;
    }

    /**
     * Registers the licence that the licence check loaded. With the check enabled, only a valid licence is
     * registered.
     */
    public static synchronized void register(License license, boolean checkEnabled) {
        if (checkEnabled && !isValid(license)) {
            Log.logger.info("licence not registered: " + (license == null ? null : license.getValidationStatus()));
            registered = null;
            return;
        }
        registered = license;
    }

    /** Drops the licence if it is the registered one. */
    public static synchronized void release(License license, boolean log) {
        if (registered == license) {
            registered = null;
        }
        if (log) {
            Log.logger.info("licence released");
        }
    }

    /** @return whether a valid licence is registered */
    public static synchronized boolean hasValidLicense() {
        return isValid(registered);
    }

    private static boolean isValid(License license) {
        return license != null && license.getValidationStatus() == ValidationStatus.LICENSE_VALID;
    }
}
