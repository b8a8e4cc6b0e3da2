package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The item store of a document: its root item and the components added to it. */
public class Persistence {

    private final String name;
    private final Item root;
    private final List<ActiveComponent> items = new ArrayList<>();

    public Persistence(String name, Item root) {
        this.name = name;
        this.root = root;
    }

    public String getName() {
        return name;
    }

    public Item getRoot() {
        return root;
    }

    /**
     * Adds the component to the layer. {@code restricted} keeps it from being edited; index is its place in the
     * list, -1 for the end.
     */
    public void addItem(ActiveComponent item, Layer2 layer, AddOptions options, boolean restricted, int index,
        Object parent) {
        item.setEditable(!restricted);
        if (index < 0 || index > items.size()) {
            items.add(item);
        } else {
            items.add(index, item);
        }
    }

    public List<ActiveComponent> getItems() {
        return items;
    }
}
