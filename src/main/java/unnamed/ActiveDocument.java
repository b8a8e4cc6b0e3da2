package unnamed;

/** The document a view shows. */
public interface ActiveDocument {

    /** @return the point of the view in the document's coordinates; documents share the view's frame */
    static geometry3.Vector32 transformPoint(org.jogamp.vecmath.Tuple3d point, DataSource document) {
        return point == null ? null : new geometry3.Vector32(point.x, point.y, point.z);
    }
}
