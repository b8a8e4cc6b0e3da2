package unnamed;

import javax.swing.JDialog;

/** The request to activate or deactivate a Cryptlex licence: sent as any other licence's request. */
public class CryptlexActivationDialog extends ShareDialog {

	private static final long serialVersionUID = 1L;

	public CryptlexActivationDialog(JDialog parent, boolean activate, String licenseStorePath, String hostname,
			Platform3 licenseManager) {
		super(parent, activate, licenseStorePath, hostname, licenseManager);
	}
}
