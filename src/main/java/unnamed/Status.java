package unnamed;

/** How far the processing of a probe has come. */
public enum Status {
    ONGOING,
    DONE_SUCCESS,
    DONE_FAIL
}
