package unnamed;

import javax.swing.JPopupMenu;

/**
 * Popup menu that clears the owner's current popup when it is hidden.
 */
class CustomPopupMenu extends JPopupMenu {
    final Registry owner;
    
    CustomPopupMenu(Registry owner) {
        this.owner = owner;
    }
    
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        
        // If it was closed and matched the current one
        if (!visible && owner.currentPopup == this) {
            owner.currentPopup = null;
        }
    }
}
