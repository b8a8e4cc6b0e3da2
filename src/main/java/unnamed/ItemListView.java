package unnamed;

/** The list view that an {@link ItemCellRenderer} draws the entries of. */
public interface ItemListView {
}
