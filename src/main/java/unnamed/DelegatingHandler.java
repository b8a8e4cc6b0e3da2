/*
 * Forwards device checks and drawing to the component the application context reports as active,
 * but only when that component also implements CommandListener.
 */
package unnamed;

import java.awt.Graphics2D;

class DelegatingHandler implements CommandListener {
    final Workspace3 owner;

    DelegatingHandler(Workspace3 workspace) {
        owner = workspace;
    }

    @Override
    public boolean accepts(DeviceInfo deviceInfo) {
        ActiveComponent component = AppContext3.getActiveComponent();
        if (component instanceof CommandListener) {
            return ((CommandListener) component).accepts(deviceInfo);
        }
        // No active component, or one that is not a CommandListener, means the device is not
        // accepted.
        return false;
    }

    @Override
    public boolean render(Graphics2D graphics, PanelType panelType, DeviceInfo deviceInfo) {
        ActiveComponent component = AppContext3.getActiveComponent();
        if (component instanceof CommandListener) {
            ((CommandListener) component).render(graphics, panelType, deviceInfo);
        }
        // The delegate's own return value is ignored, so this always reports false.
        return false;
    }
}
