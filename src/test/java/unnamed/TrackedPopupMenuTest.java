package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class TrackedPopupMenuTest {

    @Test
    void hidingTheActivePopupClearsItAndRefreshesTheHost() {
        AtomicInteger refreshes = new AtomicInteger();
        MenuOwner owner = new MenuOwner(refreshes::incrementAndGet);
        TrackedPopupMenu active = new TrackedPopupMenu(owner);
        TrackedPopupMenu other = new TrackedPopupMenu(owner);
        owner.activePopup = active;
        other.setVisible(false);
        assertSame(active, owner.activePopup);
        assertEquals(0, refreshes.get());
        active.setVisible(false);
        assertNull(owner.activePopup);
        assertEquals(1, refreshes.get());
    }
}
