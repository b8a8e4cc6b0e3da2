/*
 * File chooser that gives its dialog a window icon and marks ConfigStore inactive while the open
 * dialog is shown. createDialog picks the icon set through setDialogIcon, or a default one, and
 * keeps the dialog so a later icon change reaches it.
 */
package unnamed;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

public class IconFileChooser extends JFileChooser {


    private static final long serialVersionUID = 1L;
    private JDialog dialog;
    private Image dialogIcon;
    
    public IconFileChooser() {
        this.addComponentListener(new ResizeListener2(this));
    }
    
    static ResourceLocator resources = new ResourceLocator();
    
    @Override
    protected JDialog createDialog(Component parent) throws HeadlessException {
        
        JDialog dlg = super.createDialog(parent);
        Image image;
        
        // Falls back to the default resource image until setDialogIcon has been called.
        image = this.dialogIcon != null ? this.dialogIcon : Toolkit.getDefaultToolkit().getImage(ResourceLocator.getDefaultUrl());
        
        dlg.setIconImage(image);
        
        // Kept so setDialogIcon can update a dialog that already exists.
        this.dialog = dlg;
        
        return dlg;
    }
    
    @Override
    public int showOpenDialog(Component parent) {
        ConfigStore.setActive(false);
        
        // The call blocks until the dialog closes, so ConfigStore stays inactive for exactly that
        // time.
        int approved = super.showOpenDialog(parent);
        
        ConfigStore.setActive(true);
        
        return approved;
    }
    
    public void setDialogIcon(String url) {
       Image img = Toolkit.getDefaultToolkit().getImage(ResourceLocator.getPrefixedUrl(url));
       this.dialogIcon = img;
       if (this.dialog != null) {
           this.dialog.setIconImage(img);
       }
    }
}
