package unnamed;

import geom.Matrix2;
import geom.Point3;
import geom.Vector3;

import java.awt.Color;

import javax.swing.JComponent;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.PickRay;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.TransparencyAttributes;

/**
 * The surface a view draws the scene on: hands the events of the scene on to their listeners, and keeps how
 * the scene is projected, the camera (the view matrix) and what finds the points under the pixels and rays.
 */
public class EventDispatcher extends JComponent {

    private static final long serialVersionUID = 1L;

    /**
     * Hands a change of the workspace's state on to the 3D views of the workspace: they draw their scene again.
     *
     * @param source the component the change comes through
     * @param codes  the codes of the events the change stands for
     * @param key    the key of the message of the change
     */
    public static void dispatch(ChangeEvent4 event, Object source, java.util.List<Integer> codes, String key) {
        for (DeviceInfo device : Workspace3.getInstance().getDevices()) {
            if (device != source)
                device.getView().repaint();
        }
    }

    /** How the view projects the scene on the screen. */
    private ProjectionType projectionType = ProjectionType.PERSPECTIVE;

    /** The perspective of the view: a 45 degree field of view. */
    private final Projection projection = new Projection(Math.toRadians(45));

    /** The hooks run in the phases of drawing a frame; a one-shot hook removes itself. */
    private final java.util.List<Predicate2> renderHooks = new java.util.concurrent.CopyOnWriteArrayList<>();

    public java.util.List<Predicate2> getRenderHooks() {
        return renderHooks;
    }

    /** Takes the hook out of the view's render hooks. */
    public void remove(Predicate2 hook) {
        renderHooks.remove(hook);
    }

    public ProjectionType getProjectionType() {
        return projectionType;
    }

    public void setProjectionType(ProjectionType projectionType) {
        this.projectionType = projectionType;
    }

    /** @return the perspective the document is seen through in this view */
    public Projection getProjection(ActiveDocument document) {
        return projection;
    }

    /** The mode of the edit handle chosen in the view, 0 for none (see {@link HandleSelection}). */
    private int handleMode;

    public int getHandleMode() {
        return handleMode;
    }

    public void setHandleMode(int handleMode) {
        this.handleMode = handleMode;
    }

    /** The mode the view shows its items in, "" for the plain one. */
    private String viewMode = "";

    /** @return the mode the view shows its items in (as the items' info rows are asked for), "" for the plain one */
    public String getView() {
        return viewMode;
    }

    public void setViewMode(String viewMode) {
        this.viewMode = viewMode == null ? "" : viewMode;
    }

    /**
     * @param name the name of the item's material
     * @param color the item's own colour, null for the material's
     * @param view the view the item is drawn in, may be null
     * @return the colour an item in the state is drawn with, as a vector
     */
    public static geom.Rgb colorFor(SelectionState2 state, String name, Color color, EventDispatcher view) {
        return AppearanceStyles.colorVector(state, name, color, null);
    }

    /**
     * @param style the suffix of the material names of the item's style
     * @return the colour an item in the state is drawn with, see {@link #colorFor}
     */
    public static Color colorOf(SelectionState2 state, String name, String style, Color color, EventDispatcher view) {
        return AppearanceStyles.colorFor(state, name + (style == null ? "" : style), color, null);
    }

    /** Finds the shown point under a pixel of the view. */
    public interface Router {
        /** @return the point found under the pixel (x, y), or null */
        SamplePoint findRoute(int x, int y, scan.ScanMode mode, boolean nearest, boolean cached, int depth,
            boolean all);
    }

    private Router router;

    /** The eye point of the view. */
    private final geometry3.Vector32 eye = new geometry3.Vector32();

    /** @return what finds the points under the pixels of this view, or null while the view shows none */
    public Router getRouter() {
        return router;
    }

    public void setRouter(Router router) {
        this.router = router;
    }

    /** @return the eye point of the view, in the coordinates of the document */
    public geometry3.Vector32 toPoint(DataSource document) {
        return ActiveDocument.transformPoint(eye, document);
    }

    /** Sets the width of the view on the screen, in pixels. */
    public void setWidth(int width) {
        setSize(width, getHeight());
    }

    /** Finds what a ray from a point hits in the scene. */
    public interface Picker {
        /** @return the nearest hit of the ray, or null when it hits nothing */
        RouteItem pick(Point3 origin, Vector3 direction);
    }

    /** Finds nothing: the picker of a view that shows no scene. */
    private Picker picker = (origin, direction) -> null;

    /** @return what finds the points that rays hit in this view */
    public Picker getPicker() {
        return picker;
    }

    public void setPicker(Picker picker) {
        this.picker = picker;
    }

    /**
     * @param mode what may be hit (as the renderer counts it)
     * @param nearest only the nearest hit is wanted
     * @param depth how deep the scene tree is searched, 0 for all the way
     * @param all hidden parts of the scene may be hit too
     * @return the nearest hit of the ray, or null when it hits nothing
     */
    public RouteItem pick(PickRay ray, int mode, boolean nearest, int depth, boolean all) {
        Point3 origin = new Point3();
        Vector3 direction = new Vector3();
        ray.get(origin, direction);
        return picker.pick(origin, direction);
    }

    /** The camera: its rotation and, as the offset, the eye position. */
    private final Matrix2 viewMatrix = identity();

    private static Matrix2 identity() {
        Matrix2 m = new Matrix2();
        m.setIdentity();
        return m;
    }

    /** @return a copy of the camera: its rotation, with the eye position as the offset */
    public Matrix2 getViewMatrix() {
        Matrix2 copy = new Matrix2(viewMatrix);
        Vector3 eye = new Vector3();
        viewMatrix.get(eye);
        copy.setTranslation(eye);
        return copy;
    }

    /**
     * Moves the camera.
     *
     * @param project the project whose coordinates the matrix is in, null for the scene's
     * @param repaint draw the view again
     */
    public void setViewMatrix(Matrix2 matrix, ProjectInfo project, boolean repaint) {
        viewMatrix.set(matrix);
        Vector3 eye = new Vector3();
        matrix.get(eye);
        viewMatrix.setTranslation(eye);
        if (repaint)
            repaint();
    }

    /**
     * An appearance for an item drawn in a view.
     *
     * @param state the selection state the item is drawn in
     * @param name the name of the item's material
     * @param suffix added to the material name, e.g. for a part of the item
     * @param base the appearance to start from, null for a new one
     * @param color the colour of the item
     * @param view the view the item is drawn in
     * @param filled the item is a filled surface (drawn from both sides, half transparent); else a line
     */
    public static Appearance createAppearance(SelectionState2 state, String name, String suffix, Appearance base,
            Color color, EventDispatcher view, boolean filled) {
        Appearance appearance = base == null ? new Appearance() : (Appearance) base.cloneNodeComponent(true);
        appearance.setName(name + suffix);
        appearance.setColoringAttributes(new ColoringAttributes(new geom.Rgb(color), ColoringAttributes.SHADE_FLAT));
        if (filled) {
            appearance.setPolygonAttributes(new PolygonAttributes(PolygonAttributes.POLYGON_FILL,
                    PolygonAttributes.CULL_NONE, 0f));
            appearance.setTransparencyAttributes(new TransparencyAttributes(TransparencyAttributes.BLENDED, 0.5f));
        } else {
            appearance.setLineAttributes(new LineAttributes(1f, LineAttributes.PATTERN_SOLID, true));
        }
        return appearance;
    }
    // ---- the camera's projection of the scene onto the view, as a pinhole camera that looks along -z of its
    // rotation, x to the right and y up; the view's centre is on the axis ----

    /**
     * @return the pixel of the view that the world point is seen at; null when it lies behind the eye or the view
     *         has no size
     */
    public geom.Point2d toScreen(org.jogamp.vecmath.Tuple3d point) {
        Matrix2 camera = getViewMatrix();
        Vector3 eye = new Vector3();
        camera.get(eye);
        Vector3 c = new Vector3(point.x - eye.x, point.y - eye.y, point.z - eye.z);
        Matrix2 toCamera = new Matrix2();
        toCamera.transpose(camera);
        toCamera.transform(c);
        if (c.z >= 0 || getWidth() <= 0)
            return null;
        double f = getProjection(null).scaleFor(getWidth());
        return new geom.Point2d(getWidth() / 2.0 + f * c.x / -c.z, getHeight() / 2.0 - f * c.y / -c.z);
    }

    /** Sets the origin (the eye) and the unit direction, in world coordinates, of the ray through the pixel. */
    public void ray(double x, double y, Point3 origin, Vector3 direction) {
        Matrix2 camera = getViewMatrix();
        Vector3 eye = new Vector3();
        camera.get(eye);
        double f = getProjection(null).scaleFor(Math.max(1, getWidth()));
        direction.set((x - getWidth() / 2.0) / f, -(y - getHeight() / 2.0) / f, -1);
        camera.transform(direction);
        direction.normalize();
        origin.set(eye);
    }

    /**
     * @param project the project the point is wanted for; projects lie in the world's frame (see
     *                {@link ProjectInfo#getTransform})
     * @return the world point that the pixel shows at unit distance from the eye
     */
    public Vector3 unproject(double x, double y, ProjectInfo project) {
        Point3 origin = new Point3();
        Vector3 direction = new Vector3();
        ray(x, y, origin, direction);
        return new Vector3(origin.x + direction.x, origin.y + direction.y, origin.z + direction.z);
    }

    /** @return the projection of the view, bound to it, that finds the rays through its pixels */
    public Projection getProjector(DataSource document) {
        projection.bind(this);
        return projection;
    }
}
