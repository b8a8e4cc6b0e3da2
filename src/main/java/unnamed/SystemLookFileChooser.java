/*
 * File chooser that builds its own UI with the system look and feel while the rest of the
 * application keeps its current one, and takes a matching background colour. updateUI switches the
 * global look and feel, lets JFileChooser install its delegates, reads the colour and switches
 * back. The dialog icon is handled as in the other chooser, with a default image until
 * setDialogIcon is called.
 */
package unnamed;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class SystemLookFileChooser extends JFileChooser {


    private static final long serialVersionUID = 1L;
    private JDialog dialog;
    private Image dialogIcon;
    
    @Override
    protected JDialog createDialog(Component parent) throws HeadlessException {
        JDialog dlg = super.createDialog(parent);
        Image image;
        
        image = this.dialogIcon != null ? this.dialogIcon : Toolkit.getDefaultToolkit().getImage(ResourceLocator.getDefaultUrl());
        
        dlg.setIconImage(image);
        
        // Kept so setDialogIcon can change the icon of a dialog that has already been created.
        dialog = dlg;
        
        return dlg;
    }
    
    
    public void setDialogIcon(String url) {
       Image img = Toolkit.getDefaultToolkit().getImage(ResourceLocator.getPrefixedUrl(url));
       this.dialogIcon = img;
       if (this.dialog != null) {
           this.dialog.setIconImage(img);
       }
    }
    
    /**
     * Key used in updateUI to read the background colour from UIManager.
     */
    private static final String backgroundKey = decodebackgroundKey();
    static ResourceLocator resources = new ResourceLocator();
    
    
    // decodes the XOR-masked UI key
    private static String decodebackgroundKey() {
    	char[] arrc = "".toCharArray();
    	int i  = 0;
    	int k = 122;
    	
    	do {
    		arrc[i] = (char) (arrc[i] ^ (k ^ mask(i)));
    		i++;
    	} while (i < arrc.length);
    	
    	return new String(arrc).intern();
    }
    
    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 120;
            case 1:
                return 107;
            case 2:
                return 22;
            case 3:
                return 62;
            case 4:
                return 84;
            case 5:
                return 96;
            default:
                return 123;
        }
    }
    
    @Override
    public void updateUI() {
        // Saved so the global look and feel can be put back after this component is built.
        LookAndFeel laf = UIManager.getLookAndFeel();
        
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch(Throwable e) {
            // If switching fails, the saved look and feel is dropped, so the restore and the
            // background step below are skipped and super.updateUI uses whatever is current.
            laf = null;
        }
        
        super.updateUI();
        
        if (laf != null) {
            
            // Read while the system look and feel is still active, so the colour comes from its
            // defaults.
            setBackground(UIManager.getColor(backgroundKey));
            
            setOpaque(true);
            
            try {
                // Putting the old look and feel back keeps components created later in the
                // application's own look.
                UIManager.setLookAndFeel(laf);
            } catch (UnsupportedLookAndFeelException e1) {
                
                // A failed restore is only logged, which leaves the system look and feel active
                // globally.
                Log.logger.debug(Log.stackTrace(e1));
            }
        }
    }
}
