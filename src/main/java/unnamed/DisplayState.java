package unnamed;

/** How a tile of the view is shown. */
public enum DisplayState {
    /** not shown: no texture */
    HIDDEN,
    /** shown with its texture */
    SHOWN,
    /** shown with the fallback cache limits, for checking */
    DEBUG
}
