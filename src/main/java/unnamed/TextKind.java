package unnamed;

/** The texts that describe an installation. */
public enum TextKind {
    /** the description of a survey installation */
    MY_SURVEY
}
