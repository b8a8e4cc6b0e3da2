package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class DeviceInfoTest {

    @Test
    void withPopupsOffAPopupClickAsksForNoContextMenu() {
        AtomicInteger asked = new AtomicInteger();
        DeviceInfo device = new DeviceInfo() {
            @Override
            public List<Node2> getMenuItems(Object target) {
                asked.incrementAndGet();
                return null;
            }
        };
        MouseEvent popupClick = new MouseEvent(device.getView(), MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true,
                MouseEvent.BUTTON3);
        device.setPopupEnabled(false);
        device.getView().dispatchEvent(popupClick);
        assertEquals(0, asked.get());
        device.setPopupEnabled(true);
        device.getView().dispatchEvent(popupClick);
        assertEquals(1, asked.get());
    }
}
