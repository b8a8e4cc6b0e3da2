package unnamed;

/** The custom fields of a project licence, by the name they are signed under in the licence. */
public enum LicenseField {
    /** the project the licence is issued for */
    PROJECTID,
    /** the licence code; some codes ask for a password at start */
    LICCODE,
    /** the domain the licence is bound to */
    LICDNS,
    /** the volume serial (hardware id) the licence is bound to */
    LICHWID,
    /** the installation key */
    KEYSTRING
}
