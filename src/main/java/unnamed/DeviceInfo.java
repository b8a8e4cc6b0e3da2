package unnamed;

import geom.Point3;
import geom.Vector3;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

import org.jogamp.java3d.BranchGroup;

/**
 * A view panel of a workspace (a device that shows the project's items): its 3D view, the tool bar of its
 * tools, the worker that moves its camera and its navigation switches. Items dropped on the view and its
 * context menu are handed to the hooks that the kinds of views override. verbose turns on detailed log output.
 */
public class DeviceInfo extends JPanel implements SceneContributor {

    private static final long serialVersionUID = 1L;

    public static boolean verbose;

    /** Whether the views draw a marker at the point that a walking camera turns around. */
    protected static boolean showMarker = true;

    /** The point a camera turns around, and whether the camera follows it. */
    public static class PivotState {
        public final Point3 pivot = new Point3();
        public boolean followTarget;
    }

    /** The navigation state of the view. */
    public static class PivotHolder {
        public final PivotState state = new PivotState();
    }

    /** The workspace the view belongs to, null for none. */
    protected final Workspace3 host;
    protected MapMode mapMode = MapMode.AUTOMATIC;
    /** Moves the camera. */
    protected final CameraWorker worker = new CameraWorker();
    protected CameraAction cameraAction;
    /** The height of the eye above the floor while walking. */
    protected float eyeHeight = 1.6f;
    /** The control that starts and stops walking, null while the view shows none. */
    protected JComponent walkControl;
    protected final PivotHolder viewState = new PivotHolder();

    private final PanelType panelType;
    private final boolean standalone;
    private boolean temporary;
    private final View3D view;
    private final JToolBar toolbar;
    private String path;
    private String textValue;
    private MovementMode movementMode = MovementMode.FLY;
    private boolean locked;
    private boolean dockable = true;
    private boolean option;
    private boolean rotationEnabled = true, panEnabled = true, zoomEnabled = true, translationEnabled = true;
    private MapEditorPanel editorPanel;

    public DeviceInfo() {
        this(null, false, false, PanelType.VIEW3D);
    }

    /**
     * @param host the workspace the view belongs to; it is registered there
     * @param temporary the view is a preview whose settings are not kept yet
     * @param standalone the view is shown in a window of its own
     * @param type the kind of view
     */
    public DeviceInfo(Workspace3 host, boolean temporary, boolean standalone, PanelType type) {
        super(new BorderLayout());
        this.host = host;
        this.temporary = temporary;
        this.standalone = standalone;
        this.panelType = type;
        this.view = createView();
        add(view, BorderLayout.CENTER);
        this.toolbar = createToolbar(getToolModes());
        if (toolbar != null)
            add(toolbar, BorderLayout.NORTH);
        if (!GraphicsEnvironment.isHeadless())
            new DropTarget(view, DnDConstants.ACTION_COPY_OR_MOVE, new DropTargetAdapter() {
                @Override
                public void drop(DropTargetDropEvent event) {
                    event.acceptDrop(DnDConstants.ACTION_COPY);
                    event.dropComplete(onDrop(event));
                }
            }, true);
        view.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                showMenu(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showMenu(e);
            }
        });
        if (host != null)
            host.addComponent(this);
    }

    /** A shown view counts as open in the application instance. */
    @Override
    public void addNotify() {
        super.addNotify();
        AppContext2 app = AppContext2.current();
        if (app != null && !app.getDevices().contains(this))
            app.getDevices().add(this);
    }

    @Override
    public void removeNotify() {
        AppContext2 app = AppContext2.current();
        if (app != null)
            app.getDevices().remove(this);
        super.removeNotify();
    }

    /** @return the view the panel draws in; a kind of panel with a view of its own overrides this */
    protected View3D createView() {
        return new View3D();
    }

    /** @return the tool bar of the tools, null when there are none */
    private JToolBar createToolbar(List<ViewTool> tools) {
        if (tools == null || tools.isEmpty())
            return null;
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        for (ViewTool tool : tools) {
            if (tool == ViewTool.SEPARATOR) {
                bar.addSeparator();
                continue;
            }
            JButton button = new JButton(tool.name());
            button.setActionCommand(tool.name());
            if (this instanceof ActionListener)
                button.addActionListener((ActionListener) this);
            bar.add(button);
        }
        return bar;
    }

    /** Shows the context menu of the view when the mouse event asks for it and there are entries. */
    private void showMenu(MouseEvent e) {
        if (!e.isPopupTrigger())
            return;
        List<Node2> entries = getMenuItems(null);
        if (entries == null || entries.isEmpty())
            return;
        JPopupMenu menu = new JPopupMenu();
        for (Node2 entry : entries) {
            if (entry instanceof JMenuItem)
                menu.add((JMenuItem) entry);
            else if (entry instanceof Action)
                menu.add((Action) entry);
        }
        menu.show(e.getComponent(), e.getX(), e.getY());
    }

    /** @return the view the device draws the items in */
    public View3D getView() {
        return view;
    }

    /** @return the actions the device hands its work to: the workspace's */
    public Workspace3 getActions() {
        return Workspace3.getInstance();
    }

    /** @return the workspace the view belongs to, null for none */
    public Workspace3 getWorkspace() {
        return host;
    }

    public PanelType getPanelType() {
        return panelType;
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

    /** @return the click mode named by the text; the default mode for an unknown name */
    public static ClickBehaviorMode parseClickMode(String name) {
        return CollectionUtil.parseEnum(ClickBehaviorMode.class, name, ClickBehaviorMode.DEFAULT);
    }

    /** With false the view's settings are kept: it is no preview any longer. */
    public void setTemporary(boolean temporary) {
        this.temporary = temporary;
    }

    public boolean isTemporary() {
        return temporary;
    }

    /** @return the map editor that edits the view's items while one is open, else null */
    public MapEditorPanel getEditorPanel() {
        return editorPanel;
    }

    public void setEditorPanel(MapEditorPanel editorPanel) {
        this.editorPanel = editorPanel;
    }

    /** Whether the view may be docked into the main window. */
    public void setDockable(boolean dockable) {
        this.dockable = dockable;
    }

    /** Switches the view's stored option. */
    public void setOption(Boolean on) {
        this.option = Boolean.TRUE.equals(on);
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setPanEnabled(boolean enabled) {
        panEnabled = enabled;
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    public void setTranslationEnabled(boolean enabled) {
        translationEnabled = enabled;
    }

    /** Sets what the navigation does with the camera. */
    public void applyCameraAction(CameraAction action) {
        this.cameraAction = action;
    }

    /** @return the tool bar of the view's tools, null when the view has no tools */
    public JToolBar getToolbar() {
        return toolbar;
    }

    /** @return the tools of the view's tool bar, in order; none for a plain view */
    protected List<ViewTool> getToolModes() {
        return Collections.emptyList();
    }

    /** @return the direction that is up in the view: +z for a plain view */
    public Vector3 getUpVector() {
        return new Vector3(0.0, 0.0, 1.0);
    }

    /** @return whether the view is the one the user works in: its 3D view has the keyboard focus */
    public boolean isActive() {
        return view.hasFocus();
    }

    /** @return the title of the view: its name */
    public String getTitle() {
        return getName();
    }

    /** @return the name of the kind of view */
    public String getTypeName() {
        return panelType.name();
    }

    /** @return whether the view keeps drawing frames in the phase: while its camera worker updates */
    protected boolean isInteractive(RenderPhase phase) {
        return worker.update(null);
    }

    /** A locked view takes no input. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        view.setEnabled(!locked);
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Sets the text the view shows.
     *
     * @param repaint draw the view again
     */
    public void setTextValue(String text, boolean repaint) {
        this.textValue = text;
        view.setToolTipText(text);
        if (repaint)
            view.repaint();
    }

    /** A plain view draws nothing into other views. */
    @Override
    public boolean accepts(DeviceInfo panel) {
        return false;
    }

    @Override
    public BranchGroup createBranch(DeviceInfo panel, BranchGroup group) {
        return null;
    }

    public ProjectionType getProjection() {
        return view.getProjectionType();
    }

    /** @return whether the view is shown in a window */
    public boolean isGrounded() {
        return isDisplayable();
    }

    /** @return whether the camera walks: it is held at eye height above the floor */
    public boolean isPhysical() {
        return movementMode == MovementMode.WALK;
    }

    /** Lets the camera fly or walk. */
    protected void applyMovementMode(MovementMode mode) {
        this.movementMode = mode;
        worker.setFrozen(false);
    }

    /** Puts the worker's camera into the view and draws it again. */
    public void updateView() {
        view.setViewMatrix(toMatrix(worker.getTransform()), null, true);
    }

    private static geom.Matrix2 toMatrix(org.jogamp.java3d.Transform3D transform) {
        geom.Matrix2 m = new geom.Matrix2();
        transform.getRotationScale(m);
        org.jogamp.vecmath.Vector3d eye = new org.jogamp.vecmath.Vector3d();
        transform.get(eye);
        m.setTranslation(eye);
        return m;
    }

    /**
     * Looks at the point.
     *
     * @param constraint where to look from, null for the present eye
     * @param focus make the point the one the camera turns around
     */
    protected void moveTo(Point3 point, Constraint constraint, boolean focus) {
        if (constraint != null)
            view.moveToConstraint(constraint.getPosition(), constraint.getOffset(), false);
        else
            view.lookAt(point, null);
        if (focus)
            viewState.state.pivot.set(point);
    }

    /** @return whether the view took the dropped item; a plain view takes none */
    protected boolean onDrop(DropTargetDropEvent event) {
        return false;
    }

    /** @return whether the named setting of the view is on; a plain view has none */
    public boolean isSettingEnabled(String key) {
        return false;
    }

    /** @return the entries of the view's context menu for the target (null: nothing under the mouse); none */
    public List<Node2> getMenuItems(Object target) {
        return null;
    }

    /** Reacts to an event of the workspace: the orientation changed, so the scene is drawn again. */
    public void handleEvent(ViewEventType type) {
        if (type == ViewEventType.EVT_TYPE_ORIENT_CHANGE)
            view.repaint();
    }

    /** Sets the size the points are drawn with, in pixels. */
    public void setPointSize(int size) {
        view.setPointSize(size);
    }

    /** With true the views pick the point size by themselves. */
    public void setAutoPointSize(boolean auto) {
        view.setAutoPointSize(auto);
    }

    /**
     * Takes over the changed graphics settings.
     *
     * @param repaint draw the view again
     */
    public void applyGraphicsSettings(boolean repaint) {
        view.revalidate();
        if (repaint)
            view.repaint();
    }
}
