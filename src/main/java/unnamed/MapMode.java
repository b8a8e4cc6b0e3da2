package unnamed;

/** How a map view follows the shown node: by itself or as the user moves it. */
public enum MapMode {
    AUTOMATIC, MANUAL
}
