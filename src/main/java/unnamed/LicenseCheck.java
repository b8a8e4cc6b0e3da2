package unnamed;

/** Checks the licence a program part needs. */
public final class LicenseCheck {

	private LicenseCheck() {
	}

	/**
	 * @return whether the installation holds a licence of the type's product that lets the product run (see
	 *         {@link Platform3#isAllowed()}) and the type's feature is switched on; such a licence becomes the one
	 *         the settings run under ({@link Settings#getPlatform()}), whose allowances the program then counts
	 */
	public static boolean isLicensed(Settings settings, LicenseType type) {
		Platform3 licence = new Platform3(settings, type.getProduct());
		boolean licensed = licence.isAllowed() && type.getFeature().isEnabled();
		if (licensed)
			settings.setPlatform(licence);
		return licensed;
	}
}
