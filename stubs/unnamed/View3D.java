/* Stand-in (a renderer that is not rebuilt here): see the class comment below. */
package unnamed;

import javax.swing.JComponent;

/**
 * STAND-IN for the 3D view of a device (the renderer that draws the project's items in 3D). It keeps the
 * level it shows and draws nothing.
 */
public class View3D extends JComponent {

    private static final long serialVersionUID = 1L;

    private Flags level;

    /** @return the level the view shows, or null */
    public Flags getLevel() {
        return level;
    }
}
