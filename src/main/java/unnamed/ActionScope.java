package unnamed;

/** How far a change is announced. */
public enum ActionScope {
    /** to every listener of the document */
    globally
}
