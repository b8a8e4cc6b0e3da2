package unnamed;

/** What a {@link ResourceTableModel} is made for (the view that shows it). */
public interface TableContext {
}
