package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.text.JTextComponent;

/**
 * Registers the frame as key handler with the workspace while it has the focus; for a text field, registers
 * a key handler that leaves the keys typed into the field to it while it has the focus.
 */
class FocusHandler implements WindowFocusListener, FocusListener {
	final KeyHandler owner;
	private final Workspace3 workspace;
	private final KeyHandler fieldKeys;

	FocusHandler(KeyHandler owner) {
		this.owner = owner;
		this.workspace = null;
		this.fieldKeys = null;
	}

	FocusHandler(JTextComponent field, Workspace3 workspace) {
		this.owner = null;
		this.workspace = workspace;
		this.fieldKeys = e -> e.getComponent() == field;
	}

	@Override
	public void focusGained(FocusEvent e) {
		workspace.registerKeyHandler(fieldKeys);
	}

	@Override
	public void focusLost(FocusEvent e) {
		workspace.unregisterKeyHandler(fieldKeys);
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		if (Workspace3.getInstance() != null)
			Workspace3.getInstance().registerKeyHandler(owner);
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		if (Workspace3.getInstance() != null)
			Workspace3.getInstance().unregisterKeyHandler(owner);
	}
}
