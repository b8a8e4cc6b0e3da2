package unnamed;

/**
 * Platform state shared by the dialogs; an instance is the licence a product runs under, as the licensing
 * library judges its licence text. Nothing here decodes or accepts a licence by itself.
 */
public final class Platform3 {
	private static int[] guard;

	private Platform3() {
		this.product = null;
	}

	private final ProductType product;
	private com.license4j.License license;
	private boolean active = true;

	/** The licence of the application in the licence text (the content of a licence file). */
	public Platform3(Settings settings, String licenseText) {
		this.product = ProductType.MYSURVEYAPPLICATION;
		this.license = parse(licenseText);
	}

	/** The licence of the product installed in the data folder: its licence file ("PREFIX.lic"), if any. */
	public Platform3(Settings settings, ProductType product) {
		this(settings, product, settings.getDataPath().resolve(product.getFilePrefix() + ".lic").toString());
	}

	/** The licence of the product in the licence file at the path. */
	public Platform3(Settings settings, ProductType product, String filePath) {
		this.product = product;
		String text = null;
		try {
			java.nio.file.Path file = java.nio.file.Paths.get(filePath);
			if (java.nio.file.Files.isRegularFile(file))
				text = AppPaths.readText(file);
		} catch (java.io.IOException | java.nio.file.InvalidPathException e) {
			Log.logger.warn("licence file " + filePath + " not read: " + e.getMessage());
		}
		this.license = parse(text);
	}

	/** Has the library judge the licence text; a valid licence is registered for the run. */
	private com.license4j.License parse(String text) {
		com.license4j.License parsed = new LicenseParser(text, product).parse();
		if (parsed != null)
			LicenseParser.register(parsed, true);
		return parsed;
	}

	/** @return whether the library judged the licence valid */
	public boolean isValid() {
		return license != null && license.getValidationStatus() == com.license4j.ValidationStatus.LICENSE_VALID;
	}

	/** Sets whether the licence may be activated when it needs an activation. */
	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * @return whether the licence lets the product run: it is valid and needs no activation, or it may be
	 *         activated and the library activated it
	 */
	public boolean isAllowed() {
		if (!isValid())
			return false;
		if (!license.isActivationRequired() || license.isActivationCompleted())
			return true;
		if (!active)
			return false;
		license = com.license4j.LicenseValidator.autoActivate(license);
		return isValid() && license.isActivationCompleted();
	}

	/** @return the licensing system of the licence: the com.license4j library */
	public ProtectionType getProtectionType() {
		return ProtectionType.LICENSE4J;
	}

	/** Drops the licence from the run. */
	public void release() {
		LicenseParser.release(license, true);
	}

	public static int[] getGuard() {
		return guard;
	}

	public static void setGuard(int[] value) {
		guard = value;
	}

	/** @return the id of the platform the program runs on: windows, mac or linux */
	public static String currentPlatformId() {
		String os = System.getProperty("os.name", "").toLowerCase();
		if (os.startsWith("windows")) {
			return "windows";
		}
		if (os.startsWith("mac")) {
			return "mac";
		}
		return "linux";
	}

	/** @return whether the program runs on the platform (any platform when none is given) */
	public static boolean checkPlatform(String platformId) {
		if (platformId == null || platformId.isEmpty() || platformId.equalsIgnoreCase(currentPlatformId())) {
			return true;
		}
		Log.logger.error("made for " + platformId + ", running on " + currentPlatformId());
		return false;
	}
}
