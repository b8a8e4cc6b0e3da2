package unnamed;

import java.awt.Image;

import javax.swing.JFrame;

/**
 * Undecorated frame that is shown as soon as it is built
 * 
 */
class UndecoratedFrame extends JFrame
{
    /**
     * owner reference
     */
    final AppContext2 owner;
    
    /**
     * Builds a JFrame with the specific properties
     * 
     * @param owner
     *            - the owning {@link AppContext2} object
     * @param title
     *            title for the frame
     * @param icon
     *            icon to use
     */
    UndecoratedFrame(AppContext2 owner, String title, Image icon)
    {
        super(title);
        this.owner = owner;
        setUndecorated(true);
        setVisible(true);
        setLocationRelativeTo(null);
        
        setIconImage(icon);
    }
}
