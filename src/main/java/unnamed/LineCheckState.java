package unnamed;

/** The category a check result ({@link Extension}) falls in. */
public enum LineCheckState {
}
