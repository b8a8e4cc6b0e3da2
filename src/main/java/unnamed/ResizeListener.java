/*
 * Forwards each resize event of the component it is registered on to the panel's orientation
 * update.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Component resize listener forwarding to the panel */
class ResizeListener extends ComponentAdapter {
    /**
     * Set once in the constructor and never replaced.
     */
    final PairPanel owner;
    
    ResizeListener(PairPanel pp) {
        this.owner = pp;
    }
    
    @Override
    public void componentResized(ComponentEvent ev) {
        owner.updateOrientation();
    }
}
