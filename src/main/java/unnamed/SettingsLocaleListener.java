package unnamed;

import java.util.Locale;
import java.util.function.Consumer;

/** Takes the language put in force (see {@link LocaleApplier#apply(Locale)}) as the one the settings dialog keeps. */
class SettingsLocaleListener implements Consumer<Locale> {
	final SettingsDialog4 dialog;

	SettingsLocaleListener(SettingsDialog4 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void accept(Locale locale) {
		dialog.language = locale.getLanguage();
	}
}
