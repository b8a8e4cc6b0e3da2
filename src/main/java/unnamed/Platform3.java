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
	/** the licence file of the product in the data folder; null when not known */
	private java.io.File licenseFile;
	/** the mode the user chose for a licence that names none; null while none was chosen */
	private EdfMode selectedMode;
	/** why the last key or file given was not taken; null when it was */
	private String lastError;
	private com.license4j.License license;

	/** @return the licence as the library judged it; null when there was no licence text */
	public com.license4j.License getLicense() {
		return license;
	}
	private boolean active = true;

	/** The licence of the application in the licence text (the content of a licence file). */
	public Platform3(Settings settings, String licenseText) {
		this.product = ProductType.MYSURVEYAPPLICATION;
		if (settings != null)
			this.licenseFile = settings.getDataPath().resolve(product.getFilePrefix() + ".lic").toFile();
		this.license = parse(licenseText);
	}

	/** The licence of the product installed in the data folder: its licence file ("PREFIX.lic"), if any. */
	public Platform3(Settings settings, ProductType product) {
		this(settings, product, settings.getDataPath().resolve(product.getFilePrefix() + ".lic").toString());
	}

	/** The licence of the product in the licence file at the path. */
	public Platform3(Settings settings, ProductType product, String filePath) {
		this.product = product;
		this.licenseFile = new java.io.File(filePath);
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

	/** @return the mode (edition) the licence grants; null when it is not valid or names none */
	public EdfMode getMode() {
		if (!isValid())
			return null;
		return selectedMode != null ? selectedMode : LicenseParser.getEdfMode(license);
	}

	/** the allowances of the licence read so far, with the uses taken from them in this run */
	private final java.util.Map<String, LicenseEntry> entries = new java.util.HashMap<>();

	/**
	 * @return the allowance the licence grants under the name (a signed field holding the number of uses), with
	 *         the uses taken from it in this run; null when the licence is not valid or grants none such
	 */
	public synchronized LicenseEntry getEntry(String name) {
		if (!isValid())
			return null;
		LicenseEntry entry = entries.get(name);
		if (entry == null) {
			String value = LicenseParser.getValue(license, name);
			if (value == null)
				return null;
			try {
				entry = new LicenseEntry(name, Integer.parseInt(value.trim()));
			} catch (NumberFormatException e) {
				Log.logger.warn("allowance " + name + " of the licence is no number: " + value);
				return null;
			}
			entries.put(name, entry);
		}
		return entry;
	}

	/** Takes the uses from the allowance of the name. @return false, taking none, when it has fewer left or none */
	public synchronized boolean consume(String name, int uses) {
		LicenseEntry entry = getEntry(name);
		return entry != null && entry.consume(uses);
	}

	/** @return the licensing system of the licence: the com.license4j library */
	public ProtectionType getProtectionType() {
		return ProtectionType.LICENSE4J;
	}

	/** Drops the licence from the run. */
	public void release() {
		LicenseParser.release(license, true);
	}

	/**
	 * The page of the licensing service that takes activation and deactivation requests. The service is not part of
	 * the program (nor rebuilt here): this stand-in address is on the loopback.
	 */
	private static final String REQUEST_PAGE = "http://localhost/licence/";

	/** @return the page of the licensing service to send the request to activate (else deactivate) the licence to */
	public java.net.URL getIssueUrl(boolean activate) {
		try {
			return new java.net.URL(REQUEST_PAGE + (activate ? "activate" : "deactivate"));
		} catch (java.net.MalformedURLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** @return the text to paste into the request page: the licence text, empty when there is none */
	public String getIssueText(boolean activate) {
		return license != null && license.getLicenseString() != null ? license.getLicenseString() : "";
	}

	/** @return the name of the product the licence is for */
	public String getDisplayName() {
		return product != null ? product.name() : "";
	}

	/** @return who the licence is issued to, as a line of a request: name, company and e-mail; empty when not valid */
	public String getDescription() {
		if (!isValid() || license.getLicenseText() == null)
			return "";
		com.license4j.LicenseText text = license.getLicenseText();
		return text.getUserFullName() + ", " + text.getUserCompany() + ", " + text.getUserEMail();
	}

	/** @return the state of the licence, as a line of a request: its validation and activation status */
	public String getDetails() {
		if (license == null)
			return String.valueOf((Object) null);
		return license.getValidationStatus() + ", " + license.getActivationStatus();
	}

	/** @return whether the manager is set up: it knows its product */
	public boolean isInitialized() {
		return product != null;
	}

	/** @return the checker of the product's licence files, for this licence */
	public LicenseChecker getLicenseChecker() {
		return new LicenseChecker(product, license, licenseFile);
	}

	/** @return whether the licence check passed: the library judged the licence valid */
	public boolean isCheckPassed() {
		return isValid();
	}

	/** @return whether the licence is valid and needs no activation, or was activated */
	public boolean isLicenseValid() {
		return isValid() && (!license.isActivationRequired() || license.isActivationCompleted());
	}

	/** @return whether the licence is valid and needs no activation */
	public boolean isNoActionRequired() {
		return isValid() && !license.isActivationRequired();
	}

	/** @return whether there is a licence (valid or not) */
	public boolean hasLicense() {
		return license != null;
	}

	/** @return the id of this machine that a licence is bound to */
	public String getMachineId() {
		return com.license4j.HardwareID.getHardwareIDFromHostName();
	}

	public String getProductName() {
		return getDisplayName();
	}

	/** @return the library's judgement of the licence; "" without one */
	public String getStatusMessage() {
		return license == null ? "" : String.valueOf(license.getValidationStatus());
	}

	/** @return why the licence is not taken: the last error, else the library's judgement */
	public String getLastError() {
		return lastError != null ? lastError : getStatusMessage();
	}

	/** @return why the last licence file given was not taken; "" when it was */
	public String getLoadError() {
		return lastError == null ? "" : lastError;
	}

	/** @return whether the user is to be told to activate: the licence needs an activation not done yet */
	public boolean hasHint() {
		return license != null && license.isActivationRequired() && !license.isActivationCompleted();
	}

	/** @return the licence key (the licence text); "" without one */
	public String getLicenseKey() {
		return license == null || license.getLicenseString() == null ? "" : license.getLicenseString();
	}

	/** @return the detail of the licence holder; "" when the licence is not valid */
	public String getUserInfo(UserInfoField field) {
		if (!isValid() || license.getLicenseText() == null)
			return "";
		com.license4j.LicenseText text = license.getLicenseText();
		switch (field) {
		case USER_NAME:
			return text.getUserFullName();
		case USER_MAIL:
			return text.getUserEMail();
		default:
			return text.getUserCompany();
		}
	}

	private java.util.Date getExpiryDate() {
		return isValid() && license.getLicenseText() != null ? license.getLicenseText().getLicenseExpireDate() : null;
	}

	/** @return the day the licence ends; "" when it is not valid or does not end */
	public String getExpiryText() {
		return formatDate(getExpiryDate());
	}

	/** @return whether the licence ended before now */
	public boolean isExpired() {
		java.util.Date expiry = getExpiryDate();
		return expiry != null && expiry.before(new java.util.Date());
	}

	/** @return the day as the dialogs show it; "" for none */
	public String formatDate(java.util.Date date) {
		return date == null ? "" : java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(date);
	}

	/** @return whether the buttons show fixed labels instead of translated ones: they show translated ones */
	public boolean useFixedLabels() {
		return false;
	}

	/** @return whether the licence may be activated (see {@link #setActive}) */
	public boolean canActivate() {
		return active;
	}

	/** @return whether the licence can be deactivated: it is valid and activated */
	public boolean canDeactivate() {
		return isValid() && license.isActivationCompleted();
	}

	/** @return whether a licence file may be loaded: always */
	public boolean canLoadFile() {
		return true;
	}

	/** @return whether the user is to choose the mode: the valid licence names none */
	public boolean requiresModeSelection() {
		EdfMode mode = getMode();
		return isValid() && (mode == null || mode == EdfMode.UNDEFINED);
	}

	/** Sets the mode the user chose; it counts only while the licence is valid. */
	public void setMode(EdfMode mode) {
		selectedMode = mode;
	}

	/**
	 * Has the library judge the key (a licence text) and takes it as the licence.
	 *
	 * @return whether the library judged it valid; else {@link #getLastError()} tells why not
	 */
	public boolean applyLicenseKey(String key) {
		license = parse(key);
		lastError = isValid() ? null : getStatusMessage();
		return isValid();
	}

	/** @return the licence file in the data folder, or its backup; null when not known */
	public java.io.File getLicenseFile(boolean backup) {
		if (licenseFile == null)
			return null;
		return backup ? new java.io.File(licenseFile.getPath() + ".bak") : licenseFile;
	}

	/**
	 * Reads the licence file and has the library judge it; a valid licence is copied to the data folder as the
	 * product's licence file. {@link #getLoadError()} tells why a file was not taken.
	 */
	public void importLicenseFile(java.io.File file) {
		try {
			license = parse(AppPaths.readText(file.toPath()));
			lastError = isValid() ? null : getStatusMessage();
			if (isValid() && licenseFile != null && !file.equals(licenseFile))
				java.nio.file.Files.copy(file.toPath(), licenseFile.toPath(),
						java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		} catch (java.io.IOException e) {
			lastError = e.getMessage();
			Log.logger.warn("licence file " + file + " not read: " + e.getMessage());
		}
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
