package unnamed;

/** A layer of the scene that objects are drawn on. */
public class Layer2 {

    private final DataSource dataSource;

    public Layer2() {
        this(null);
    }

    public Layer2(DataSource dataSource) {
        this(dataSource, null);
    }

    /**
     * Makes a layer below the parent layer, under the name, holding a new item of that name (placed in the parent
     * item, if given), its content drawn in the colour.
     *
     * @param record the values read for the item; may be null
     * @param properties the named values of the item's node; may be null
     * @return the layer
     */
    public static Layer2 create(Item parent, PropertyMap record, Workspace3 workspace, String name,
            ListenerManager properties, java.awt.Color color, Layer2 parentLayer, boolean visible, boolean linked,
            Listener listener) {
        Item item = new Item(name, parent);
        Layer2 layer = new Layer2(parentLayer.getDataSource(), item);
        item.setLayer(layer);
        if (color != null)
            layer.getAppearance().setColor(color);
        parentLayer.addChild(name, layer, false);
        return layer;
    }

    /** A layer holding the content read for it. */
    public Layer2(DataSource dataSource, Object content) {
        this.dataSource = dataSource;
        this.content = content;
    }

    private final Object content;

    /** @return the content read for the layer, or null */
    public Object getContent() {
        return content;
    }

    private static final java.util.concurrent.atomic.AtomicLong nextId = new java.util.concurrent.atomic.AtomicLong();
    /** The layers made so far, by their ids. */
    private static final java.util.Map<String, Layer2> layers = new java.util.concurrent.ConcurrentHashMap<>();

    private final String id = "layer" + nextId.incrementAndGet();
    {
        layers.put(id, this);
    }
    private final java.util.Map<String, Layer2> children = new java.util.LinkedHashMap<>();
    private final java.util.List<Object> records = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** @return what identifies the layer */
    public String getId() {
        return id;
    }

    /** @return the layer of the id, or null when there is none */
    public static Layer2 find(String id) {
        return id == null ? null : layers.get(id);
    }

    /** @return the layer of the name (and of the type under it, unless null) below this one; null when missing */
    public Layer2 findChild(String name, String type) {
        return resolvePath(type == null ? new String[] { name } : new String[] { name, type }, false, true, true, false);
    }

    /** Puts the layer below this one under the name, in place of the one there; notify tells the document. */
    public synchronized void addChild(String name, Layer2 child, boolean notify) {
        children.put(name, child);
        if (notify && dataSource != null && dataSource.getEvents() != null)
            dataSource.getEvents().fire(ChangeKind.STRUCTURE_MODIFIED, child, false);
    }

    /** Hands each component on this layer and the layers below it to the action. */
    public void forEachComponent(java.util.function.Consumer<ActiveComponent> action) {
        for (Object record : records) {
            if (record instanceof ActiveComponent)
                action.accept((ActiveComponent) record);
        }
        java.util.List<Layer2> below;
        synchronized (this) {
            below = new java.util.ArrayList<>(children.values());
        }
        for (Layer2 child : below)
            child.forEachComponent(action);
    }

    /** Takes the record off every layer. */
    public static void removeEverywhere(Object record) {
        for (Layer2 layer : layers.values())
            layer.records.remove(record);
    }

    /** @return the records placed on the layer */
    public java.util.List<Object> getRecords() {
        return records;
    }

    /**
     * @param names the names of the layers along the path below this one; none for this layer
     * @param create make the layers of the path that are missing
     * @param visible whether made layers are shown, and
     * @param editable whether their records may be changed: a plain layer is always shown and editable
     * @param notify tell the document of the made layers
     * @return the layer at the end of the path; null when one is missing and create is not set
     */
    public synchronized Layer2 resolvePath(String[] names, boolean create, boolean visible, boolean editable,
            boolean notify) {
        Layer2 layer = this;
        for (String name : names) {
            Layer2 child;
            synchronized (layer) {
                child = layer.children.get(name);
                if (child == null) {
                    if (!create)
                        return null;
                    child = new Layer2(dataSource);
                    layer.children.put(name, child);
                }
            }
            layer = child;
        }
        if (notify && layer != this && dataSource != null && dataSource.getEvents() != null)
            dataSource.getEvents().fire(ChangeKind.STRUCTURE_MODIFIED, layer, false);
        return layer;
    }

    /**
     * @param parent the layer to put it under; this layer when null
     * @return the layer of the name under the parent, made (and the document told) when missing
     */
    public Layer2 addLayer(String name, Layer2 parent) {
        return (parent != null ? parent : this).resolvePath(new String[] { name }, true, true, true, true);
    }

    /** @return the layer of the type under the layer of the name below this one, each made (and the document told) when missing */
    public Layer2 getLayer(String name, String type) {
        return resolvePath(new String[] { name, type }, true, true, true, true);
    }

    private final LayerAppearance appearance = new LayerAppearance();

    /** @return how the layer's content is drawn */
    public LayerAppearance getAppearance() {
        return appearance;
    }

    /** @return the change events of the layer's document, or null when the layer belongs to none */
    public ContrastOptions getListeners() {
        return dataSource == null ? null : dataSource.getEvents();
    }

    /** @return the item the layer's content is, or null when it is none */
    public Item getItem() {
        return content instanceof Item ? (Item) content : null;
    }

    /** @return the value of the named property of the layer's item; null when it has none, or the layer holds no item */
    public Object getProperty(String key) {
        Item item = getItem();
        return item == null ? null : item.getProperties().get(key);
    }

    /** @return the settings the layer's content is drawn with: its appearance */
    public LayerAppearance getSettings() {
        return appearance;
    }

    /** @return the document the layer belongs to, or null */
    public DataSource getDataSource() {
        return dataSource;
    }
}
