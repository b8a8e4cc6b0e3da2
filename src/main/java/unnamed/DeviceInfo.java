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
public class DeviceInfo extends JPanel implements SceneContributor, View3Panel {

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
            public void mouseClicked(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1)
                    worker.click(e.getX(), e.getY(), e.isControlDown(), e.isShiftDown());
            }

            @Override
            public void mousePressed(MouseEvent e) {
                showMenu(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showMenu(e);
            }
        });
        view.addMouseMotionListener(cursorTracker);
        if (host != null)
            host.addComponent(this);
    }

    /** A shown view counts as open in the application instance. */
    @Override
    public void addNotify() {
        super.addNotify();
        onShown();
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

    /** Whether the view offers its context menu. */
    private boolean popupEnabled = true;

    public void setPopupEnabled(boolean enabled) {
        this.popupEnabled = enabled;
    }

    /** Shows the context menu of the view when the mouse event asks for it, popups are on and there are entries. */
    private void showMenu(MouseEvent e) {
        if (!popupEnabled || !e.isPopupTrigger())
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

    /** What is to be told of the phases of drawing the view's frames (such as a running fade). */
    private final List<Object> frameListeners = new java.util.concurrent.CopyOnWriteArrayList<Object>();

    public List<Object> getFrameListeners() {
        return frameListeners;
    }

    /** Draws the panel, then what the workspace's overlays draw over it. */
    @Override
    public void paint(java.awt.Graphics g) {
        super.paint(g);
        Workspace3 workspace = host != null ? host : Workspace3.current();
        if (workspace == null)
            return;
        for (CommandListener overlay : workspace.getOverlays()) {
            if (overlay.accepts(this))
                overlay.render((java.awt.Graphics2D) g, panelType, this);
        }
    }

    // ---- what the navigation bar over the view does ----

    /** The distance the camera is put back at from the origin (see {@link #resetView()}). */
    static final double START_DISTANCE = 10;

    /** The stations (records of scan positions) the view steps through, and the one it stands at (-1: none). */
    private final List<Record> stations = new java.util.ArrayList<>();
    private int station = -1;
    private boolean stationsShown = true;
    private boolean pointCloudShown = true;

    /** Sets the stations the view steps through (see {@link #stepForward()}); it stands at none of them yet. */
    public void setStations(List<Record> records) {
        stations.clear();
        stations.addAll(records);
        station = -1;
    }

    /** @return the station the view stands at; null for none */
    public Record getRecord() {
        return station >= 0 && station < stations.size() ? stations.get(station) : null;
    }

    /** Puts the camera at the next station (the first after the last), looking the way it looked. */
    public void stepForward() {
        step(1);
    }

    /** Puts the camera at the station before (the last before the first), looking the way it looked. */
    public void stepBackward() {
        step(-1);
    }

    private void step(int by) {
        if (stations.isEmpty())
            return;
        station = station < 0 ? (by > 0 ? 0 : stations.size() - 1) : Math.floorMod(station + by, stations.size());
        double[] s = stations.get(station).getSVector();
        Vector3 direction = new Vector3();
        Vector3 up = new Vector3();
        view.getViewVectors(direction, null, up, null);
        Point3 eye = new Point3(s[0], s[1], s[2]);
        Point3 target = new Point3(eye);
        target.add(direction);
        view.moveView(eye, up, target, null, true, true);
    }

    /** Turns the camera to look at the point it turns around (the origin when none is set) from the direction. */
    public void setViewDirection(ViewDirection direction) {
        Point3 center = view.getCenterPoint(null);
        if (center == null)
            center = new Point3();
        Point3 eye = new Point3();
        eye.scaleAdd(-view.getViewDistance(), direction.getDirection(), center);
        view.moveView(eye, direction.getUp(), center, null, true, true);
    }

    /** Puts the camera back where it starts: in front of the origin, looking at it. */
    public void resetView() {
        view.moveView(new Point3(0, 0, START_DISTANCE), null, new Point3(), null, true, true);
    }

    public void setProjection(ProjectionType projection) {
        view.setProjectionType(projection);
        view.repaint();
    }

    /** @param repaint draw the view again */
    public void setStationsShown(boolean shown, boolean repaint) {
        stationsShown = shown;
        if (repaint)
            repaint();
    }

    public boolean isStationsShown() {
        return stationsShown;
    }

    public void setPointCloudShown(boolean shown) {
        pointCloudShown = shown;
        repaint();
    }

    public boolean isPointCloudShown() {
        return pointCloudShown;
    }

    private static ObservableHolder[] holders;

    /** @return the holders set in place, null while none are */
    public static ObservableHolder[] holders() {
        return holders;
    }

    /** @return a capture of what the panel shows now, as an image (of at least one pixel) */
    public app.fs.ImageSource getImageSource() {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(Math.max(1, getWidth()),
                Math.max(1, getHeight()), java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        paint(g);
        g.dispose();
        return app.fs.ImageSource.create(image, app.fs.ColorMode.UNDEFINED);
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

    private static javax.swing.Popup tipPopup;
    private static java.awt.Rectangle tipBounds;

    /**
     * Shows the tooltip over the owner, its top left corner at (x, y) in the owner's coordinates; the tooltip
     * shown before is hidden.
     */
    public static void showAt(JComponent tip, java.awt.Component owner, int x, int y) {
        hideTip();
        java.awt.Point corner = new java.awt.Point(x, y);
        javax.swing.SwingUtilities.convertPointToScreen(corner, owner);
        tipPopup = javax.swing.PopupFactory.getSharedInstance().getPopup(owner, tip, corner.x, corner.y);
        tipBounds = new java.awt.Rectangle(corner, tip.getPreferredSize());
        tipPopup.show();
    }

    /** The pointer moved to the screen point: the tooltip shown is hidden unless the point lies on it. */
    public static void moveCursorTo(float x, float y) {
        if (tipBounds != null && !tipBounds.contains(x, y))
            hideTip();
    }

    private static void hideTip() {
        if (tipPopup != null)
            tipPopup.hide();
        tipPopup = null;
        tipBounds = null;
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

    /** @return the camera worker of the view, whose root group the view's 3D scene hangs under */
    public CameraWorker getScene() {
        return worker;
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
    public void handleEvent(EventType type) {
        if (type == EventType.EVT_TYPE_ORIENT_CHANGE)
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

    /** Whether the view takes keyboard input. */
    protected boolean keysEnabled = true;
    /** The window the view is shown in on its own, null for none. */
    protected java.awt.Window owner;
    private boolean autoRepaint = true, lightweight = true, pickable, titleVisible = true, autoResize;
    private String viewTitle;
    private ScaleOption scaleMode;
    private final ViewSettings settings = new ViewSettings();

    /** The stored settings of a view: those of its workspace. */
    public class ViewSettings {
        /** @return the settings, read anew; none without a workspace */
        public PropertyMap load() {
            return host != null ? host.getSettings() : new PropertyMap();
        }
    }

    /** @return the stored settings of the view */
    public ViewSettings getSettings() {
        return settings;
    }

    /** Called when the view is shown; a plain view does nothing then. */
    protected void onShown() {
    }

    public void setDoubleBufferedView(boolean on) {
        view.setDoubleBuffered(on);
    }

    /** With true the view draws itself again whenever its camera moves. */
    public void setAutoRepaint(boolean on) {
        autoRepaint = on;
    }

    public boolean isAutoRepaint() {
        return autoRepaint;
    }

    /** Whether the 3D view takes the keyboard focus. */
    public void setFocusableView(boolean focusable) {
        view.setFocusable(focusable);
    }

    /** A transparent view lets what lies behind it show through. */
    public void setTransparent(boolean transparent) {
        view.setOpaque(!transparent);
    }

    /** Whether the view is drawn as a lightweight component (the stand-in view always is). */
    public void setLightweight(boolean on) {
        lightweight = on;
    }

    public boolean isLightweight() {
        return lightweight;
    }

    /** Names the view (its component name). */
    public void setViewName(String name) {
        setName(name);
    }

    public void setViewTitle(String title) {
        viewTitle = title;
    }

    public String getViewTitle() {
        return viewTitle;
    }

    /** Whether a click in the view picks the point under the mouse. */
    public void setPickable(boolean pickable) {
        this.pickable = pickable;
    }

    public boolean isPickable() {
        return pickable;
    }

    /** Whether the panel above the view (its tool bar) is shown. */
    public void setTitleVisible(boolean visible) {
        titleVisible = visible;
        if (toolbar != null)
            toolbar.setVisible(visible);
    }

    /** With true the view fits itself into the place it is given. */
    public void setAutoResize(boolean on) {
        autoResize = on;
        setFitMode(on);
    }

    /** Whether the camera may be turned. */
    public void setRotatable(boolean rotatable) {
        setRotationEnabled(rotatable);
    }

    /** Sets what changes when the view is resized. */
    public void setScaleMode(ScaleOption mode) {
        scaleMode = mode;
    }

    /** Turns the camera to look at the scene's origin from the preset's direction. */
    public void setPreset(ViewPreset preset) {
        double d = ViewFlags.DEFAULT_ZOOM;
        if (preset == ViewPreset.BIRDS_EYE)
            view.moveView(new Point3(d, -d, d), new Vector3(0, 0, 1), new Point3(), null, false, true);
    }

    /** @return the panel above the view: its tool bar, null for none */
    public JComponent getHeaderPanel() {
        return toolbar;
    }

    /** @return the tool the view takes mouse input with unless another is chosen; none for a plain view */
    public ToolType getDefaultTool() {
        return null;
    }

    /** @return the tool that takes the mouse input: the default one */
    protected ToolType resolveTool(MouseInput input) {
        return input == null ? null : getDefaultTool();
    }

    /** Where the mouse was last over the view, in pixels; null while it has not been over it. */
    private java.awt.Point cursor;
    private final java.awt.event.MouseMotionListener cursorTracker = new java.awt.event.MouseMotionAdapter() {
        @Override
        public void mouseMoved(MouseEvent e) {
            cursor = e.getPoint();
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            cursor = e.getPoint();
        }
    };

    /** @return the identifier of the view: its name, else a number of its own */
    public String getId() {
        return getName() != null ? getName() : "view" + System.identityHashCode(this);
    }

    /**
     * @param project the project the point is wanted in; it is given in scene coordinates
     * @return the scene point under the mouse (on the plane facing the camera at the view distance); the point
     *         the camera looks at while the mouse has not been over the view
     */
    public Point3 getCursorPoint(ProjectInfo project) {
        if (cursor == null) {
            Point3 center = view.getCenterPoint(project);
            return center != null ? center : new Point3();
        }
        geom.Point2d pixel = new geom.Point2d(cursor.x, cursor.y);
        return new PointMapper(view, pixel, pixel, project).getStart();
    }

    /**
     * @param suffix added to the material name, e.g. for a part of the item
     * @param alpha how opaque the item is, 0..1
     * @param name the name of the item's material
     * @param base the appearance to start from, null for a new one
     * @param display the device the item is drawn in, may be null
     * @param filled the item is a filled surface, else a line
     * @return the appearance an item is drawn with in the state (selected, else hovered, else plain)
     */
    public static org.jogamp.java3d.Appearance resolveAppearance(String suffix, boolean selected, boolean hovered,
            float alpha, String name, org.jogamp.java3d.Appearance base, java.awt.Color color, DeviceInfo display,
            boolean filled) {
        SelectionState2 state = selected ? SelectionState2.SELECTED
                : hovered ? SelectionState2.HOVERED : SelectionState2.UNSELECTED;
        org.jogamp.java3d.Appearance appearance = EventDispatcher.createAppearance(state, name == null ? "" : name,
                suffix == null ? "" : suffix, base, color, display == null ? null : display.getView(), filled);
        if (alpha < 1f)
            appearance.setTransparencyAttributes(new org.jogamp.java3d.TransparencyAttributes(
                    org.jogamp.java3d.TransparencyAttributes.BLENDED, 1f - Math.max(0f, alpha)));
        return appearance;
    }

    /**
     * @param name the name of the item's material (not used by the plain colours)
     * @param color the item's own colour
     * @param base the item's appearance, null for none (not used by the plain colours)
     * @return the colour of the role: yellow for the selected item, orange for a selected vertex
     */
    public static java.awt.Color resolveColor(ColorRole role, String name, java.awt.Color color,
            org.jogamp.java3d.Appearance base, DeviceInfo display) {
        if (role == ColorRole.SELECTED)
            return java.awt.Color.YELLOW;
        if (role == ColorRole.SELECTED_VERTEX)
            return java.awt.Color.ORANGE;
        return color;
    }

    /**
     * Picks what lies under the pixel (x, y) of the view; the worker hands the clicks in the view to the panel.
     *
     * @param toggle the pick toggles the selection of what is hit
     * @param extend the pick adds to the selection
     * @param tolerance how far from the pixel, in pixels, a hit may lie
     * @param preview the pick only shows what would be hit
     * @return what was hit, null for nothing (always for a view that is not pickable)
     */
    public RouteItem pick(int x, int y, RenderContext context, boolean toggle, boolean extend, int tolerance,
            boolean preview) {
        return null;
    }
}
