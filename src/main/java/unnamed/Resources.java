package unnamed;

/** The problems an image-set check finds; each has its own slot in the result of the check. */
public enum Resources {
    LocFileNotFound,
    LocFileEmpty,
    IMGFolderNotFound,
    MissingImages,
    NoColoredImages,
    EmptyImages;

    private static String flag;

    /** @return the problem's slot in a check's result array */
    public int index() {
        return ordinal();
    }

    public static String getFlag() {
        return flag;
    }

    public static void setFlag(String flag) {
        Resources.flag = flag;
    }
}
