package unnamed;

import java.util.List;

/** Something whose pages can be docked: its page items and the sources they come from (a {@link PageSource}). */
public interface DockableNode extends PageSource {

    /** @return the page items */
    List<DeferredItem> L();

    /** @return the sources of the pages */
    List<Item2> M();

    /** Marks the node as unchanged after its pages were refreshed. */
    void N();

    @Override
    default List<DeferredItem> getEntries() {
        return L();
    }

    @Override
    default List<Item2> getSources() {
        return M();
    }

    @Override
    default void refresh() {
        N();
    }
}
