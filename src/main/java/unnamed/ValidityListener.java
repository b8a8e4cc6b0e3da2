/*
 * Rechecks the output location whenever the watched document changes. It stores the owner's
 * free-space check result as outputValid, then enables the Go button only when both outputValid
 * and targetValid hold.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ValidityListener implements DocumentListener {
    final         CreatorWindow owner;
    private final static String CHECK_TEXT;
    private final static int[]  MASK = {127, 107, 110, 26, 3, 93, 20};

    // decodes the text passed to the free space check
    static {
        // CHECK_TEXT is built once, by XORing each char with 52 and the mask entry for its
        // position modulo 7.
        final char[] chars = "".toCharArray();
        int index = 0;
        do {
            chars[index] = (char) (chars[index] ^ (52 ^ MASK[index % 7]));
            index++;
        } while (index < chars.length);
        CHECK_TEXT = new String(chars).intern();
    }

    ValidityListener(final CreatorWindow owner) {
        this.owner = owner;
    }

    @Override
	public void changedUpdate(DocumentEvent de) {
		refresh();
	}

	@Override
	public void removeUpdate(DocumentEvent de) {
		refresh();
	}

	@Override
	public void insertUpdate(DocumentEvent de) {
		refresh();
	}

	public void refresh() {
	    this.owner.outputValid = this.owner.checkFreeSpace(CHECK_TEXT, this.owner.outputField, this.owner.outputRequiredBytes, 0, this.owner.lblFreeSpace, this.owner.lblRequired);
        // The Go button is recomputed here on every output edit, so a valid output with an invalid
        // target still leaves it disabled.
        this.owner.btnGo.setEnabled(this.owner.outputValid && this.owner.targetValid);
	}
}
