/* Stand-in (a renderer that is not rebuilt here): see the class comment below. */
package unnamed;

import geom.Point3;

/**
 * STAND-IN for the map view (the renderer that draws a site node as a zoomable map, a view seen from above).
 * It keeps the state that its callers set and read (node, selection, camera, zoom, flags) and draws nothing.
 */
public class Document4 extends DeviceInfo implements EventSource, NodeSelector {

    private static final long serialVersionUID = 1L;

    /** The view point of the map. */
    public static class Camera {
        private Point3 center = new Point3();

        public void reset() {
            center = new Point3();
        }

        /** @return the centre, copied into target when given */
        public Point3 getCenter(Point3 target) {
            if (target == null)
                return new Point3(center);
            target.set(center);
            return target;
        }
    }

    /** The drawing surface of the map. */
    public static class View extends View3D {
        private static final long serialVersionUID = 1L;

        public float getScaleFactor() {
            return 1.0f;
        }
    }

    /** The input controller of the map. */
    public static class Controller {
        public void initialize() {
        }
    }

    private final Workspace3 workspace;
    private final MapMode mode;
    private final Camera camera = new Camera();
    private final Controller controller = new Controller();
    private String title, description, info;
    private boolean editable, readOnly, gridVisible, active;
    private double zoom = 1.0;
    private ItemList node, selection;
    private DeviceInfo model;
    private final SceneSettings sceneSettings = new SceneSettings(-1f);

    public Document4(Workspace3 workspace, MapMode mode, String name) {
        super(workspace, false, false, PanelType.TOP_VIEW);
        this.workspace = workspace;
        this.mode = mode;
        setName(name);
    }

    public void setTitle(String title) { this.title = title; }
    public void setDescription(String description) { this.description = description; }
    public void setInfo(String info) { this.info = info; }
    public Camera getCamera() { return camera; }
    @Override
    protected View3D createView() { return new View(); }
    @Override
    public View getView() { return (View) super.getView(); }
    public Controller getController() { return controller; }
    public void setEditable(boolean editable) { this.editable = editable; }
    public void setReadOnly(boolean readOnly) { this.readOnly = readOnly; }
    public void setGridVisible(boolean gridVisible) { this.gridVisible = gridVisible; }
    public void setActive(boolean active) { this.active = active; }
    @Override
    public boolean isActive() { return active; }
    public SceneSettings getSceneSettings() { return sceneSettings; }
    /** @return the display options of the shown node: its guide settings; null while no node is shown */
    public GuideSettings getDisplayOptions() { return node == null ? null : node.getGuideSettings(); }
    public void setModel(DeviceInfo model) { this.model = model; }
    public DeviceInfo getModel() { return model; }

    /** Shows the node, centred on the position when given. */
    public void showNode(ItemList node, Point3 position, ProjectInfo project) {
        this.node = node;
        if (position != null)
            moveTo(position, project, zoom);
    }

    /** Opens the node in the view; same as showing it. */
    public void open(ItemList node, Point3 position, ProjectInfo project) {
        showNode(node, position, project);
    }

    public ItemList getNodeRef() { return node; }
    public ItemList getSelection() { return selection; }
    public void setSelection(ItemList selection) { this.selection = selection; }
    public void clearSelection() { selection = null; }

    public void moveTo(Point3 position, ProjectInfo project, double zoom) {
        camera.center = new Point3(position);
    }

    public void centerAt(Point3 center, ProjectInfo project, float zoom) {
        camera.center = new Point3(center);
        this.zoom = zoom;
    }

    /** Centres the view on the point; @return true when it moved */
    public boolean centerOn(double x, double y, double scale) {
        camera.center = new Point3(x, y, 0);
        return true;
    }

    /** Sets the zoom; a negative value fits the node into the view. */
    public void setZoom(double zoom) { this.zoom = zoom < 0 ? 1.0 : zoom; }
    public double getZoom() { return zoom; }
    public double getScale() { return zoom; }
    public void resetView() { camera.reset(); zoom = 1.0; }
    public void refreshView() { repaint(); }
    public void draw(Point3 p, ActionEvent2 e, float width, float height) { }

    /** The stand-in draws nothing, so a change of a data source needs nothing done. */
    @Override
    public void onEvent(ChangeEvent3 event) { }
}
