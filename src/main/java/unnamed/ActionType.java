package unnamed;

/** The actions that views hand to the workspace to perform. */
public enum ActionType {
    CREATE_POV_WINDOW,
    APPLY_NODE_IN_SITE_LEVEL_VIEW_PANEL,
    APPLY_NODE_IN_SITE_LEVEL_COMPONENT,
    DELETE_ITEMS,
    /** the application has started and is ready for the user */
    APP_READY
}
