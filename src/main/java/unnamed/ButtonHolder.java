/*
 * Pairs a button with label slots, one for each menuFactory column except one.
 */
package unnamed;

import javax.swing.JButton;

class ButtonHolder {
	final ButtonFactory2 menuFactory;
	String[] labels = null;
	JButton button = null;

	ButtonHolder(ButtonFactory2 menuFactory) {
		this.menuFactory = menuFactory;
		this.labels = new String[this.menuFactory.columnCount - 1];
	}
}
