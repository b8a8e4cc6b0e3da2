package unnamed;

import javax.swing.ImageIcon;

/** The tabs of the settings dialog ({@link SettingsDialog4}), in their order: their titles and icons. */
public enum SettingsTab {
	GENERAL("settings.tab.general", "general"),
	SHARING("settings.tab.sharing", "sharing"),
	BINDINGS("settings.tab.bindings", "bindings"),
	INTERFACE("settings.tab.interface", "interface"),
	SYSTEM("settings.tab.system", "system");

	private final String titleKey;
	private final String iconName;

	SettingsTab(String titleKey, String iconName) {
		this.titleKey = titleKey;
		this.iconName = iconName;
	}

	/** @return the tab at the index, null when there is none */
	public static SettingsTab forIndex(int index) {
		SettingsTab[] tabs = values();
		return index >= 0 && index < tabs.length ? tabs[index] : null;
	}

	/** @return the translated title of the tab */
	public String getTitle() {
		return Messages2.text(titleKey);
	}

	/** @return the name of the tab's icon file */
	public String getIconName() {
		return iconName;
	}

	/** @return the tab's icon, as the dialog's icons are loaded */
	public ImageIcon getIcon() {
		return IconLoader.loadIconFromParts("", iconName, 24);
	}
}
