package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Focus listener of the settings dialog's colour panel: refreshes the values when the panel gets the focus
 * and makes them permanent when it loses it.
 */
class TypedCache implements FocusListener {
	final SettingsDialog5 owner;
	private final Runnable makePermanent;
	private final Runnable push;

	TypedCache(SettingsDialog5 owner, Runnable makePermanent, Runnable push) {
		this.owner = owner;
		this.makePermanent = makePermanent;
		this.push = push;
	}

	@Override
	public void focusGained(FocusEvent e) {
		push.run();
	}

	@Override
	public void focusLost(FocusEvent e) {
		makePermanent.run();
	}
}
