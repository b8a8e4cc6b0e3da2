package unnamed;

/** Where the items of an import come from. */
public enum ImportSource {
    NULL,
    Subscriptions,
    ImportedFiles,
    trashBasket,
    AutoloadFiles,
    DacElements,
    ConnectedImports,
    ValidationProcess,
    PlanningImports,
    TagElements,
    ViewportObjects
    ;

    /** @return the name of the source, as the import dialog takes it */
    public String getName() {
        return name();
    }

    /** @return what the source is, as shown to the user */
    public String getDescription() {
        return Messages.get(name());
    }

    /**
     * Lets the source go when an import from it is done.
     *
     * @param keep   keep it among the workspace's active sources
     * @param notify tell the workspace that its sources changed
     */
    public void release(boolean keep, boolean notify) {
        Workspace3 workspace = Workspace3.current();
        if (workspace == null)
            return;
        if (!keep)
            workspace.deactivate(this);
        if (notify)
            workspace.notifyChanged(this);
    }
}
