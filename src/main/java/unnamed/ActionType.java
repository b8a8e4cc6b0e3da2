package unnamed;

/** The actions that views hand to the workspace to perform. */
public enum ActionType {
    CREATE_POV_WINDOW,
    /** a point-of-view window was shown */
    SHOW_POV_WINDOW,
    APPLY_NODE_IN_SITE_LEVEL_VIEW_PANEL,
    APPLY_NODE_IN_SITE_LEVEL_COMPONENT,
    DELETE_ITEMS,
    /** an item group is deleted from its document */
    DELETE_ITEM_GROUP,
    /** the application has started and is ready for the user */
    APP_READY,
    /** the 3D views draw their scene again */
    UPDATE_3DVIEW,
    /** new items are created of the class chosen (the create mode); with true or null it is on, with false off */
    SET_ITEM_CREATE_MODE_CLASS
}
