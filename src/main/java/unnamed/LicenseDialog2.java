package unnamed;

import com.license4j.HardwareID;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * The licence dialog of the licence check: tells the user that no valid licence is installed, with the
 * machine id to ask for one and the folder the licence file goes to. Like the full licence dialog, it
 * ends the program when it closes while no valid licence is registered.
 */
public final class LicenseDialog2 {

    private LicenseDialog2() {
    }

    /** Shows the dialog to activate a licence (see {@link #show}). */
    public static void activate(Component parent, Settings settings) {
        show(parent, settings);
    }

    /** Shows the dialog over the window, for the program's settings. */
    public static void showFor(java.awt.Window owner) {
        show(owner, Settings.getInstance());
    }

    /** Shows the dialog (modal). */
    public static void show(Component parent, Settings settings) {
        String text = Messages2.getString("license.missing") + "\n\n"
                + Messages2.getString("license.machineId") + " " + HardwareID.getHardwareIDFromHostName() + "\n"
                + Messages2.getString("license.folder") + " " + settings.getDataPath();
        JOptionPane.showMessageDialog(parent, text, Messages2.getString("license.title"), JOptionPane.WARNING_MESSAGE);
        if (!LicenseParser.hasValidLicense()) {
            Log.logger.error("no valid licence: the program ends");
            System.exit(-1);
        }
    }
}
