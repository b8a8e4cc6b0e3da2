package unnamed;

/** Hands the events of the scene on to their listeners. */
public class EventDispatcher {

    /** How the view projects the scene on the screen. */
    private ProjectionType projectionType = ProjectionType.PERSPECTIVE;

    /** The perspective of the view: a 45 degree field of view. */
    private final Projection projection = new Projection(Math.toRadians(45));

    /** Width of the view on the screen, in pixels. */
    private int width;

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

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
