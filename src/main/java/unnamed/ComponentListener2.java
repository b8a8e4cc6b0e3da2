package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** When the language dialog is shown, its list shows the language in use. */
class ComponentListener2 extends ComponentAdapter {
	final LanguageDialog owner;

	ComponentListener2(LanguageDialog owner) {
		this.owner = owner;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		owner.selectLanguage();
	}
}
