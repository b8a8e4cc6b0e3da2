/*
 * An input verifier that never blocks focus; each check only asks the owning dialog to refresh its
 * OK state.
 */
package unnamed;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

class ValidationInputVerifier extends InputVerifier {
	final ImportDialog2 owner;

	ValidationInputVerifier(ImportDialog2 owner) {
		super();
		this.owner = owner;
	}

	@Override
	public boolean verify(JComponent component) {
		owner.updateOkState();
		return true;
	}
}
