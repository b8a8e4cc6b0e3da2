package unnamed;

/** The details of the licence holder that a licence carries. */
public enum UserInfoField {
    USER_NAME,
    USER_MAIL,
    USER_COMPANY
}
