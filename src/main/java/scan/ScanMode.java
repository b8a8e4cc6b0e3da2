package scan;

/** How a pick in the view searches the shown points under a pixel. */
public enum ScanMode {
    /** the nearest point along the ray through the pixel */
    STANDARD,
    /** the points of the elements shown, each searched on its own */
    ESON
}
