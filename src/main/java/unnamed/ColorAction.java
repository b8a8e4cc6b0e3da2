package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Pushes the colour picked in a colour picker to the property that the editor edits. */
class ColorAction implements ActionListener {

	final PropertyEditor<?> owner;
	private final PropertyEditor<?> editor;
	private final String command;
	private final java.awt.Component picker;

	/**
	 * @param owner the editor the picker belongs to
	 * @param editor the editor whose property gets the colour
	 * @param command the name of the action
	 * @param picker the picker the colour is picked in
	 */
	ColorAction(PropertyEditor<?> owner, PropertyEditor<?> editor, String command, java.awt.Component picker) {
		this.owner = owner;
		this.editor = editor;
		this.command = command;
		this.picker = picker;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		editor.commit();
	}
}
