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
        if (layer != null)
            layer.getRecords().add(item);
        if (index < 0 || index > items.size()) {
            items.add(item);
        } else {
            items.add(index, item);
        }
    }

    /** @return a new layer that holds the item, put under the parent by the item's name; notify tells the document */
    public Layer2 createLayer(Item item, Layer2 parent, boolean notify) {
        Layer2 layer = new Layer2(parent.getDataSource(), item);
        parent.addChild(item.getName(), layer, notify);
        return layer;
    }

    public List<ActiveComponent> getItems() {
        return items;
    }

    /** @return the item that holds the items of the source: the one of the source's name in the root; made when missing */
    public synchronized Item getItem(ImportSource source) {
        Item[] found = new Item[1];
        root.forEachChild(child -> {
            if (found[0] == null && source.name().equals(child.getName()))
                found[0] = child;
        });
        return found[0] != null ? found[0] : new Item(source.name(), root);
    }

    private ItemView itemView;

    /** @return the view of the store's items, made on first use */
    public synchronized ItemView getItemView() {
        if (itemView == null)
            itemView = new ItemView(this);
        return itemView;
    }

    /**
     * @return the item of the name in the root, made when missing, with the description and the flags among its
     *         properties
     * @param id the number of the item's first version, 0 for a new item
     */
    /** @return a new layer of the document that holds the item of the name in the root (made when missing) */
    public synchronized Layer2 create(String name, DataSource document) {
        Item[] found = new Item[1];
        root.forEachChild(child -> {
            if (found[0] == null && name.equals(child.getName()))
                found[0] = child;
        });
        return new Layer2(document, found[0] != null ? found[0] : new Item(name, root));
    }

    public synchronized Item create(String name, String description, long id, PropertyMap flags) {
        Item[] found = new Item[1];
        root.forEachChild(child -> {
            if (found[0] == null && name.equals(child.getName()))
                found[0] = child;
        });
        Item item = found[0] != null ? found[0] : new Item(name, root);
        item.getProperties().put("description", description);
        if (flags != null)
            item.getProperties().putAll(flags);
        return item;
    }
}
