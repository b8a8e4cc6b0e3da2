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
}
