package unnamed;

/**
 * The colour mode chosen in the settings dialog's colour panel: true for normal, false for gray,
 * null while none was chosen (the active view's mode is used then).
 */
class RelFlag {
	final SettingsDialog5 owner;
	Boolean value;

	RelFlag(SettingsDialog5 owner) {
		this.owner = owner;
	}
}
