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

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
