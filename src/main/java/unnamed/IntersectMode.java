package unnamed;

/** How a shape takes part in an intersection with the point data. */
public enum IntersectMode {
    /** the points inside the shape are taken */
    INCLUDE,
    /** the points inside the shape are taken, and no other shape claims them */
    ISOLATE
}
