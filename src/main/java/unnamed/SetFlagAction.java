package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action that sets the cancel flag of a progress panel. */
public class SetFlagAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final ProgressPanel panel;

	public SetFlagAction(ProgressPanel panel, String name) {
		super(name);
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.cancelled = true;
	}
}
