package unnamed;

import javax.swing.JPopupMenu;

/** The basic menu class tracking its own visibility. */
class TrackedPopupMenu extends JPopupMenu {
    final MenuOwner owner;
    
    TrackedPopupMenu(MenuOwner owner) {
        this.owner = owner;
    }
    
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // If it is closed and matches the current one, remove it
        if (!visible && this == owner.activePopup) {
            owner.activePopup = null;
            MenuOwner.hostOf(owner).refresh();
        }
    }
}
