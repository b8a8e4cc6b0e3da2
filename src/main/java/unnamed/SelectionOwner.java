package unnamed;

/** What owns a selection that actions on the selection belong to, e.g. the view it was made in. */
public interface SelectionOwner {
}
