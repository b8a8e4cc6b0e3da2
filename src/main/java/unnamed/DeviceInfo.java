package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/** A device that shows the project's items; verbose turns on its detailed log output. */
public class DeviceInfo extends JPanel {

    private static final long serialVersionUID = 1L;

    public static boolean verbose;

    private final View3D view = new View3D();
    private String path;

    public DeviceInfo() {
        super(new BorderLayout());
        add(view, BorderLayout.CENTER);
    }

    /** @return the view the device draws the items in */
    public View3D getView() {
        return view;
    }

    /** @return the actions the device hands its work to: the workspace's */
    public Workspace3 getActions() {
        return Workspace3.getInstance();
    }

    /** @return the path of what the device shows, or null */
    public String getPath() {
        return path;
    }

    /** Shows the cursor of the mode over the view. */
    public void setCursorMode(CursorMode mode) {
        view.setCursor(mode.getCursor());
    }

    /** Gives the device the size, in pixels, in place of fitting it into its place. */
    public void resize(int width, int height) {
        setPreferredSize(new Dimension(width, height));
        revalidate();
    }

    /** With fit, the device takes the size its place gives it again; without, it keeps its present size. */
    public void setFitMode(boolean fit) {
        setPreferredSize(fit ? null : getSize());
        revalidate();
    }
}
