/*
 * Adds deferred entries, sources and a refresh operation to ActiveDocument.
 */
package unnamed;

import java.util.List;

public interface PageSource extends ActiveDocument {

    List<DeferredItem> getEntries();


    void refresh();

    List<Item2> getSources();
}
