package unnamed;

/** Which items are saved with their document; an instance is the stored record of one item: its number, name and item. */
public final class ItemPersistence {

    private final int id;
    private final String name;
    private Item item;

    public ItemPersistence(int id, String name, Item item) {
        this.id = id;
        this.name = name;
        this.item = item;
    }

    /** @return the number the record is stored under */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * @param create make an item of the record's name when it has none
     * @return the item of the record; null when it has none and none is made
     */
    public Item getItem(boolean create) {
        if (item == null && create)
            item = new Item(name, null);
        return item;
    }

    /** Sets the item of the record; null for none. */
    public void setItem(Item item) {
        this.item = item;
    }

    /** @return whether the item belongs to a document (through its layer), so it is saved with it */
    public static boolean isPersistent(Item item) {
        return item != null && item.getLayer() != null && item.getLayer().getDataSource() != null;
    }

    /** @return a new component of the source's document, with its transform, under the name */
    public static ActiveComponent copy(ActiveComponent source, String name) {
        ActiveComponent copy = new ActiveComponent(null, source.getDocument());
        copy.setName(name, false);
        copy.setTransform(source.getMatrix());
        copy.setHost(source.getHost());
        return copy;
    }

    /** Opens the tool on the layer (null for none) with the options; it then works on the layer's document. */
    public static void open(ItemEditor tool, Layer2 layer, PropertyMap options) {
        tool.open(layer, options);
    }
}
