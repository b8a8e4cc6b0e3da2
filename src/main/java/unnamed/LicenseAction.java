package unnamed;

/** What the action button of the licence dialog does. */
public enum LicenseAction {
	NONE,
	ACTIVATE_LICENSE,
	DEACTIVATE_LICENSE;

	/** @return the action of the name (a button's action command); NONE for an unknown name */
	public static LicenseAction fromName(String name) {
		for (LicenseAction action : values())
			if (action.name().equals(name))
				return action;
		return NONE;
	}
}
