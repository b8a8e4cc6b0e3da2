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

    /** How the view projects the scene on the screen. */
    private ProjectionType projectionType = ProjectionType.PERSPECTIVE;

    /** The perspective of the view: a 45 degree field of view. */
    private final Projection projection = new Projection(Math.toRadians(45));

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
}
