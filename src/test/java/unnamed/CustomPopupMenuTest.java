package unnamed;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;

class CustomPopupMenuTest {

    @Test
    void hidingClearsTheOwnersPopupOnlyWhenItIsThisOne() {
        Registry owner = new Registry();
        CustomPopupMenu menu = new CustomPopupMenu(owner);
        JPopupMenu other = new JPopupMenu();
        owner.currentPopup = other;
        menu.setVisible(false);
        assertSame(other, owner.currentPopup);

        owner.currentPopup = menu;
        menu.setVisible(false);
        assertNull(owner.currentPopup);
    }
}
