package unnamed;

/** Features of the program that are switched on or off for a run. */
public enum CheckType {
    TOUCH_SCREEN,
    view3D,
    DEMOL_VIEW,
    DEMOL_EDIT,
    CloudSegmentation,
    ObjectConstruction,
    DebugMode,
    AutoDetection,
    POCFeatures,
    COLLISION,
    ExportFormat_STEP,
    EVAL,
    SMART_ONLY,
    ProtectedProjectReading,
    MSCREATOR,
    SafeMode,
    MY4D_EXTENDED,
    /** exported documents may be shared with everyone */
    Sharing2All,
    /** the files of the autoload folder are imported, and a view can show or hide them */
    ImportAutoload,
    /** RF tags may be placed (a tool mode of the tool panel) */
    RFTAG,
    /** volume objects may be created (tool modes of the tool panel) */
    VolumeObjectCreation;

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    /** Switches the feature on or off for the run. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** @return true when the feature is switched on */
    public boolean isAvailable() {
        return enabled;
    }

    /** @return true when the feature is switched on */
    public boolean isOn() {
        return enabled;
    }

    /** @return true when the feature is switched on */
    public boolean isSupported() {
        return enabled;
    }

    /** @return the feature and whether it is on, as a line of an export's header */
    public String describe() {
        return getKey() + (isEnabled() ? " on" : " off");
    }

    /** @return the feature's key: its name */
    public String getKey() {
        return name();
    }

    /** @return the feature's name for people: its key with blanks for underscores */
    public String getTitle() {
        return name().replace('_', ' ');
    }

    /** @return true when any of the features is switched on */
    public static boolean anyEnabled(CheckType... types) {
        for (CheckType t : types) {
            if (t.isEnabled())
                return true;
        }
        return false;
    }
}
