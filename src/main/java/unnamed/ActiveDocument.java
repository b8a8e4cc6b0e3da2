package unnamed;

/** The document a view shows. */
public interface ActiveDocument {

    /** @return the point of the view in the document's coordinates; documents share the view's frame */
    static geometry3.Vector32 transformPoint(org.jogamp.vecmath.Tuple3d point, DataSource document) {
        return point == null ? null : new geometry3.Vector32(point.x, point.y, point.z);
    }

    /**
     * @param inverse the transform back, from the scene into the document
     * @return the transform from the document's coordinates into the scene's: documents share the view's frame,
     *         so it is the plain frame
     */
    static geom.RotationProvider getMatrix(ActiveDocument document, Constraint scene, boolean inverse) {
        return Angles.identity();
    }

    /** @return the display coordinates of a point of the document, as a new point */
    static geom.Vector32 toDisplay(geom.Vector32 point, ActiveDocument document, ListItem item) {
        return new geom.Vector32(Coordinates.toDisplay(point.x, point.y, point.z));
    }

    /** @return the document's coordinates of a point given in display coordinates, as a new point */
    static geom.Vector32 fromDisplay(geom.Vector32 point, ListItem item, ActiveDocument document) {
        return new geom.Vector32(Coordinates.fromDisplay(point.x, point.y, point.z));
    }
}
