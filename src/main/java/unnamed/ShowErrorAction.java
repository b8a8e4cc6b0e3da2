/*
 * Swing action that logs one fixed message at error level each time it fires. The message is built
 * once at class load by XOR'ing each char with a fixed key and a mask that repeats every seven
 * chars.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShowErrorAction extends AbstractAction {
	final PropertyEditorBuilder owner;

	ShowErrorAction(PropertyEditorBuilder owner, String title) {
		super(title);
		this.owner = owner;
	}

	@Override
    public void actionPerformed(ActionEvent e) {

        Log.logger.error(message);
    }

	private static final String message;
	// encoded text XOR'ed with a fixed key and a 7-step mask
    static {
    	char[] chars = ("").toCharArray();
    	int[] mask = {97, 66, 122, 31, 88, 27, 111};
    	int k = 0;
    	do {
    		chars[k] ^= 44 ^ mask[k % 7];
    		k++;
    	} while (k < chars.length);
    	message = new String(chars).intern();
    }
}
