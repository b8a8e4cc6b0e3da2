package unnamed;

/** Which items are saved with their document. */
public final class ItemPersistence {

    private ItemPersistence() {
    }

    /** @return whether the item belongs to a document (through its layer), so it is saved with it */
    public static boolean isPersistent(Item item) {
        return item != null && item.getLayer() != null && item.getLayer().getDataSource() != null;
    }

    /** Opens the tool on the layer (null for none) with the options; it then works on the layer's document. */
    public static void open(ItemEditor tool, Layer2 layer, PropertyMap options) {
        tool.open(layer, options);
    }
}
