/* Stand-in (a renderer that is not rebuilt here): see the class comment below. */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * STAND-IN for the 3D point-of-view panel (the Java3D renderer that shows a record's image around its
 * viewpoint). It keeps the clip settings of its view, shows the record's
 * name as text and renders nothing.
 */
public class PovPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final Canvas canvas = new Canvas();
    private final JLabel label = new JLabel("", SwingConstants.CENTER);

    /** The arguments of the real panel (its host, listener, interaction and off-screen flags) are not used. */
    public PovPanel(Object host, Object listener, boolean interactive, boolean offScreen) {
        super(new BorderLayout());
        add(label, BorderLayout.CENTER);
    }

    /** @return the panel that holds the keyboard focus, null when the focus is elsewhere */
    public static PovPanel findActive() {
        java.awt.Component owner = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        return owner instanceof PovPanel ? (PovPanel) owner
                : (PovPanel) javax.swing.SwingUtilities.getAncestorOfClass(PovPanel.class, owner);
    }

    /** The part of the panel that shows the image. */
    public static class ViewPanel {
        /** @return the colour mode the image is shown in: none, the stand-in shows no image */
        public ColorMode getColorModel() {
            return null;
        }
    }

    private final ViewPanel viewPanel = new ViewPanel();

    /** @return the part of the panel that shows the image */
    public ViewPanel getViewPanel() {
        return viewPanel;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    /** Shows the record's name; the other arguments of the real panel are not used. */
    public void display(Record record, Object position, Object direction, boolean resetView, Object image,
            Object listener, Object title, boolean addToHistory) {
        label.setText(record == null ? "" : record.getName());
    }

    /** The drawing surface of the panel: keeps the clip distances. */
    public static class Canvas {
        private final View view = new View();
        private double frontClipDistance;
        private double backClipDistance;

        public View getView() {
            return view;
        }

        public void setFrontClipDistance(double distance) {
            frontClipDistance = distance;
        }

        public void setBackClipDistance(double distance) {
            backClipDistance = distance;
        }
    }

    /** The view of the canvas: keeps the clip policies. */
    public static class View {
        private int frontClipPolicy;
        private int backClipPolicy;

        public void setFrontClipPolicy(int policy) {
            frontClipPolicy = policy;
        }

        public void setBackClipPolicy(int policy) {
            backClipPolicy = policy;
        }
    }
}
