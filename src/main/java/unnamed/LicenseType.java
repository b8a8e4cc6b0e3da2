package unnamed;

/** The licences a program part asks for: the product the licence must be issued for and the feature it must allow. */
public enum LicenseType {
	/** the point cache creator: an application licence that allows the creator */
	MSCREATOR_SCAN(ProductType.MYSURVEYAPPLICATION, CheckType.MSCREATOR);

	private final ProductType product;
	private final CheckType feature;

	LicenseType(ProductType product, CheckType feature) {
		this.product = product;
		this.feature = feature;
	}

	public ProductType getProduct() {
		return product;
	}

	public CheckType getFeature() {
		return feature;
	}
}
