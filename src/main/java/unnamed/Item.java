package unnamed;

import geom.Matrix2;
import geom.Matrix4;
import geom.Point3;

import org.jogamp.vecmath.Matrix3f;
import org.jogamp.vecmath.Vector3f;

/** A plain scene object, placed within a frame (another item, or none). */
public class Item extends ConstraintNode implements SceneObject {
	private String name;
	private final Item frame;
	private final Matrix4 local = new Matrix4();
	private PropertyMap properties = new PropertyMap();

	private static final java.util.concurrent.atomic.AtomicLong lastId = new java.util.concurrent.atomic.AtomicLong();

	/** The item's number: unique among the items made while the program runs. */
	private final long id = lastId.incrementAndGet();

	/** A new item of the workspace, in no frame, named later (see {@link #setName(String, boolean)}). */
	public Item(Workspace3 workspace) {
		this(null, null);
	}

	/** @param notify tell the item's document that the item changed */
	public void setName(String name, boolean notify) {
		this.name = name;
		if (notify) {
			markChanged(ChangeKind.GROUP_MODIFIED, false, ActionScope.globally);
		}
	}

	/** the loader the item was read by; null for an item made in the program */
	private BaseLoader loader;

	/** Keeps the loader the item was read by. */
	public void attach(BaseLoader loader) {
		this.loader = loader;
	}

	/** Puts the component into the item. */
	public void addComponent(ActiveComponent component) {
		attachActive(component, this, null);
	}

	/**
	 * Reads a record of named values: their number, then for each its name, a type letter ('I' whole number,
	 * 'J' long, 'D' number, 'Z' switch, 'T' text) and its value.
	 *
	 * @param kind the kind of the stream's format
	 * @param version the version of the stream's format
	 * @return the values, by name
	 */
	public static PropertyMap readRecord(InputReader2 in, String kind, String version) throws java.io.IOException {
		PropertyMap values = new PropertyMap();
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			String name = in.readUTF();
			char type = (char) in.readByte();
			switch (type) {
			case 'I':
				values.put(name, in.readInt());
				break;
			case 'J':
				values.put(name, in.readLong());
				break;
			case 'D':
				values.put(name, in.readDouble());
				break;
			case 'Z':
				values.put(name, in.readBoolean());
				break;
			case 'T':
				values.put(name, in.readUTF());
				break;
			default:
				throw new java.io.IOException("unknown value type '" + type + "' of " + name);
			}
		}
		return values;
	}

	/**
	 * Reads an item of a model stream: the number of its components, then their records (see {@link RecordReader}).
	 * Components of types that are not loaded are counted as skipped.
	 *
	 * @param name the name of the item; may be null
	 * @param layer the layer the item's layer is put below
	 * @param rotation turns the components read; null for none
	 * @param typeCounts gets the number of components read, by type
	 * @return the item, in the parent item (if given)
	 */
	public static Item create(InputReader2 in, String kind, String version, Item parent, String name,
			ListenerManager properties, java.awt.Color color, Layer2 layer, boolean visible, boolean linked,
			boolean rotated, boolean strict, geom.RotationProvider rotation, Filter3 filter, java.io.File file,
			Listener listener, long[] timings, PropertyMap typeCounts, java.util.concurrent.atomic.AtomicInteger loaded,
			java.util.concurrent.atomic.AtomicInteger skipped) throws java.io.IOException {
		Layer2 itemLayer = Layer2.create(parent, null, null, name, properties, color, layer, visible, linked, listener);
		Item item = itemLayer.getItem();
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			ActiveComponent component = RecordReader.read(in, layer.getDataSource(), kind, version, strict);
			if (!component.isSupported()
					|| (Workspace3.allowedTypes != null && !Workspace3.allowedTypes.contains(component.getType()))) {
				skipped.incrementAndGet();
				continue;
			}
			if (rotation != null)
				component.applyRotation(rotation);
			itemLayer.getRecords().add(component);
			item.addComponent(component);
			loaded.incrementAndGet();
			String type = String.valueOf(component.getType());
			typeCounts.put(type, typeCounts.getInt(type, 0) + 1);
		}
		return item;
	}

	public Item(String name, Item frame) {
		this.name = name;
		this.frame = frame;
		if (frame != null) {
			frame.children.add(this);
		}
	}

	@Override
	public String getName() {
		return name;
	}

	/** @return the item's number, unique among the items made while the program runs */
	public long getId() {
		return id;
	}

	@Override
	public PropertyMap getProperties() {
		return properties;
	}

	// ---- the values of its row in an item table (see RecordQueries), kept among its properties ----

	/** @return the item it is placed in, or null */
	public Item getParent() {
		return frame;
	}

	/** @return the account that made the item: the one named by its "author" property */
	public Account getAuthor() {
		return new Account(String.valueOf(properties.getOrDefault("author", "")));
	}

	/** @return its "text" property, or null */
	public String getText() {
		return (String) properties.get("text");
	}

	/** @return its "description" property, or null */
	public String getDescription() {
		return (String) properties.get("description");
	}

	/** @return its "approval" property; 0 while it has none */
	public int getApproval() {
		return ((Number) properties.getOrDefault("approval", 0)).intValue();
	}

	/** @return whether its "active" property is set (true or a non-zero number) */
	public boolean isActive() {
		Object active = properties.get("active");
		return active instanceof Number ? ((Number) active).intValue() != 0 : Boolean.TRUE.equals(active);
	}

	/** @return its "index" property; 0 while it has none */
	public int getIndex() {
		return ((Number) properties.getOrDefault("index", 0)).intValue();
	}

	/** @return its values for a row: its number, name and properties */
	public PropertyMap toProperties() {
		PropertyMap row = new PropertyMap();
		row.put("id", getId());
		row.put("name", getName());
		row.putAll(properties);
		return row;
	}

	/** @return an item of the row's "name" (any case), holding the row's values as its properties */
	public static Item fromProperties(PropertyMap row) {
		Object name = null;
		for (java.util.Map.Entry<String, Object> entry : row.entrySet()) {
			if ("name".equalsIgnoreCase(entry.getKey()))
				name = entry.getValue();
		}
		Item item = new Item(name == null ? null : String.valueOf(name), null);
		for (java.util.Map.Entry<String, Object> entry : row.entrySet())
			item.properties.put(entry.getKey().toLowerCase(java.util.Locale.ROOT), entry.getValue());
		return item;
	}

	private Layer2 layer;

	/** @return the layer the item is drawn on: its own, else its frame's; null for none */
	public Layer2 getLayer() {
		return layer != null || frame == null ? layer : frame.getLayer();
	}

	public void setLayer(Layer2 layer) {
		this.layer = layer;
	}

	/** @return the document the item belongs to: its layer's; null for none */
	public DataSource getSource() {
		Layer2 l = getLayer();
		return l == null ? null : l.getDataSource();
	}

	/** @return the colour the item is shown in (e.g. the border of its entry in a list): grey for a plain item */
	public java.awt.Color getColor() {
		return java.awt.Color.GRAY;
	}

	/** The frame the item is placed in; the item itself when it has none. */
	public Item getFrame() {
		return frame != null ? frame : this;
	}

	/** The placement in the scene. */
	public Matrix4 getMatrix() {
		return getWorldMatrix();
	}

	@Override
	public Matrix4 getWorldMatrix() {
		Matrix4 world = new Matrix4();
		world.set(local);
		if (frame != null) {
			world.mul(frame.getWorldMatrix(), local);
		}
		return world;
	}

	@Override
	public Matrix4 getLocalMatrix() {
		return local;
	}

	@Override
	public void setPosition(Point3 position) {
		local.setTranslation(new Vector3f((float) position.x, (float) position.y, (float) position.z));
	}

	@Override
	public void applyTransform(Matrix2 rotation, PropertyMap properties, boolean rotate, boolean keepPosition,
			boolean replaceProperties, boolean notify) {
		if (rotate) {
			Vector3f position = new Vector3f();
			local.get(position);
			Matrix3f turn = new Matrix3f();
			turn.set(rotation);
			Matrix3f current = new Matrix3f();
			local.getRotationScale(current);
			turn.mul(current);
			local.setRotationScale(turn);
			if (!keepPosition) {
				turn.transform(position);
			}
			local.setTranslation(position);
		}
		if (replaceProperties && properties != null) {
			this.properties = properties;
		}
	}

	private final java.util.List<Item> children = new java.util.ArrayList<>();
	private final ListenerManager listenerManager = new ListenerManager();
	private final java.util.Map<AttributeKey, Object> attributes = new java.util.EnumMap<>(AttributeKey.class);
	private java.util.Date created;
	private java.util.Date modified;
	private long size;

	private final java.util.Map<ExtensionKey, Object> extensions = new java.util.HashMap<>();

	/** @return whether the item is an assembly: other items are placed in it */
	public boolean isAssembly() {
		return !children.isEmpty();
	}

	/** Keeps the value under the key; null drops the key. */
	public void setExtension(ExtensionKey key, Object value) {
		if (value == null)
			extensions.remove(key);
		else
			extensions.put(key, value);
	}

	/** @return the items placed in this one */
	public int getChildCount() {
		return children.size();
	}

	public Item getChild(int index) {
		return children.get(index);
	}

	/** @return the named values attached to the item */
	public ListenerManager getListenerManager() {
		return listenerManager;
	}

	public java.util.Date getCreated() {
		return created;
	}

	public void setCreated(java.util.Date created) {
		this.created = created;
	}

	public java.util.Date getModified() {
		return modified;
	}

	/** @param notify tell the item's document that the item changed */
	public void setModified(java.util.Date modified, boolean notify) {
		this.modified = modified;
		if (notify) {
			markChanged(ChangeKind.GROUP_MODIFIED, false, ActionScope.globally);
		}
	}

	@Override
	public java.util.Date getCreatedDate() {
		return getCreated();
	}

	@Override
	public java.util.Date getModifiedDate() {
		return getModified();
	}

	/**
	 * Numbers the item and the items placed in it, depth first, for an export: each takes the next number of
	 * the counter.
	 *
	 * @param depth how deep the item lies in the exported tree
	 */
	public void begin(java.util.concurrent.atomic.AtomicLong counter, int depth) {
		exportNumber = counter.getAndIncrement();
		exportDepth = depth;
		for (Item child : children)
			child.begin(counter, depth + 1);
	}

	/** The number and depth the item took in the export begun last (see {@link #begin}); -1 before. */
	private long exportNumber = -1;
	private int exportDepth = -1;

	/** Hands a change of the item to the listeners of its document (see {@link #markChanged}). */
	public void notifyChange(ChangeKind kind, boolean later) {
		markChanged(kind, later, ActionScope.globally);
	}

	private String status;
	private ImportSource statusSource;

	/**
	 * Shows the status of the group: the text, where the change came from and when.
	 *
	 * @param timestamp the time of the change, in milliseconds
	 */
	public void update(String status, ImportSource source, long timestamp) {
		this.status = status;
		this.statusSource = source;
		attributes.put(AttributeKey.CHECKED_TIME, timestamp);
	}

	/** The views the item is drawn in. */
	private final java.util.EnumSet<RenderMode> renderModes = java.util.EnumSet.allOf(RenderMode.class);

	/** @return whether the item's content is there: it holds items or data */
	public boolean isLoaded() {
		return !children.isEmpty() || size > 0;
	}

	public boolean isDrawnIn3D() {
		return renderModes.contains(RenderMode.DRAWN_IN_3D);
	}

	public boolean isDrawnInMap() {
		return renderModes.contains(RenderMode.DRAWN_IN_MAP);
	}

	/** @return whether the item is drawn in the device's view: a 3D view or a map */
	public boolean isDrawnIn(DeviceInfo device) {
		return device.getPanelType() == PanelType.VIEW3D ? isDrawnIn3D() : isDrawnInMap();
	}

	/**
	 * Has the item drawn in the views of the mode, or not.
	 *
	 * @param notify tell the item's document that the item changed
	 */
	public void setFlag(RenderMode mode, boolean on, boolean notify) {
		if (on)
			renderModes.add(mode);
		else
			renderModes.remove(mode);
		if (notify)
			markChanged(ChangeKind.GROUP_MODIFIED_LIGHT, false, ActionScope.globally);
	}

	/** @return where the item's last status came from (see {@link #update}); null while it has none */
	public ImportSource getStatusSource() {
		return statusSource;
	}

	/** @return its "sourceType" property: the kind of source it was imported from; null for none */
	public String getSourceType() {
		return (String) properties.get("sourceType");
	}

	/** @return whether the item may be discarded: it was imported from a file */
	public boolean isDiscardable() {
		return getAttribute(AttributeKey.FILE_PATH) != null;
	}

	/** Takes the item out of the item it is placed in. @return whether it was placed in one */
	public Boolean discard() {
		return frame != null && frame.children.remove(this);
	}

	/** @return the state the item's content was captured in: the status it was given last; null for none */
	public String getCaptureState() {
		return status;
	}

	/** Tells the item's document that the item changed, once the current events are handled. */
	public void refresh() {
		markChanged(ChangeKind.GROUP_MODIFIED_LIGHT, true, ActionScope.globally);
	}

	/**
	 * @param groupId the number of the group (see {@link #getId()}) or its name
	 * @return the item of the group among the root and the items placed in it, depth first; null for none
	 */
	public static Item findGroup(Item root, String groupId) {
		Item[] found = new Item[1];
		root.forEachNode(item -> {
			if (found[0] == null && (String.valueOf(item.getId()).equals(groupId) || groupId.equals(item.getName())))
				found[0] = item;
		});
		return found[0];
	}

	public Object getAttribute(AttributeKey key) {
		return attributes.get(key);
	}

	/** @param notify tell the item's document that the item changed */
	public void setAttribute(AttributeKey key, Object value, boolean notify) {
		attributes.put(key, value);
		if (notify) {
			markChanged(ChangeKind.GROUP_MODIFIED_LIGHT, false, ActionScope.globally);
		}
	}

	/** Tells the listeners of the item's document (through its layer) that the item changed. */
	public void markChanged(ChangeKind kind, boolean later, ActionScope scope) {
		Layer2 l = getLayer();
		if (l != null && l.getDataSource() != null && l.getDataSource().getEvents() != null) {
			l.getDataSource().getEvents().fire(kind, l, later);
		}
	}

	/** @return the size of the item's data in bytes: its own, else the sum of its children's */
	public long getSize() {
		if (size > 0 || children.isEmpty()) {
			return size;
		}
		long sum = 0;
		for (Item child : children) {
			sum += child.getSize();
		}
		return sum;
	}

	public void setSize(long size) {
		this.size = size;
	}

	/** @return a hash of the item's content: its name, placement, properties and size */
	public String getContentHash() {
		return Integer.toHexString(java.util.Objects.hash(name, local, properties, size));
	}

	@Override
	public String getTitle() {
		return name;
	}

	/** Hands each item placed directly in this one to the action. */
	public void forEachChild(java.util.function.Consumer<? super Item> action) {
		for (Item child : children) {
			action.accept(child);
		}
	}

	/** Hands each item placed in this one (and in those, all the way down) to the action. */
	public void forEachItem(java.util.function.Consumer<Item> action) {
		for (Item child : children) {
			action.accept(child);
			child.forEachItem(action);
		}
	}

	/** Hands each component of the item and of the items placed in it to the action. */
	public void forEachBranch(java.util.function.Consumer<ActiveComponent> action) {
		for (ActiveComponent component : collect(this)) {
			action.accept(component);
		}
	}

	/**
	 * @return the components under the node: the node itself when it is one, the components attached in it
	 *         and, for an item, those of the items placed in it; each once
	 */
	public static java.util.List<ActiveComponent> collect(Constraint node) {
		java.util.Set<ActiveComponent> found = new java.util.LinkedHashSet<>();
		collect(node, found);
		return new java.util.ArrayList<>(found);
	}

	private static void collect(Constraint node, java.util.Set<ActiveComponent> found) {
		if (node instanceof ActiveComponent) {
			found.add((ActiveComponent) node);
		}
		found.addAll(node.getAttachedComponents());
		for (Constraint c : node.getConstraints()) {
			collect(c, found);
		}
		if (node instanceof Item) {
			for (Item child : ((Item) node).children) {
				collect(child, found);
			}
		}
	}

	/** @return the identifier of the item: the names of its frames and its own, from the top */
	public Identifier getIdentifier() {
		java.util.LinkedList<String> names = new java.util.LinkedList<>();
		for (Item i = this; i != null; i = i.frame) {
			names.addFirst(i.name);
		}
		return new Identifier(names);
	}

	/** @return the prefix of the item's labels in a text report: its path below the root, with a dot */
	public String prefixFor(Constraint root, boolean text) {
		if (!text || !(root instanceof Item)) {
			return "";
		}
		String path = getIdentifier().lookup(((Item) root).getIdentifier());
		return path.isEmpty() ? "" : path + ".";
	}

	/** The names that lead to an item, from the top. */
	public static final class Identifier {
		private final java.util.List<String> names;

		Identifier(java.util.List<String> names) {
			this.names = names;
		}

		/** @return the path of this identifier below the base ("/" separated); the full path when not below it */
		public String lookup(Identifier base) {
			java.util.List<String> rest = names;
			if (names.size() >= base.names.size() && names.subList(0, base.names.size()).equals(base.names)) {
				rest = names.subList(base.names.size(), names.size());
			}
			return String.join("/", rest);
		}

		@Override
		public String toString() {
			return String.join("/", names);
		}
	}

	/** @return the layer the item is drawn on; made for the item (holding it, in the document in use) when it has none */
	public Layer2 toLayer() {
		if (getLayer() == null)
			setLayer(new Layer2(AppContext3.getDataSource(), this));
		return getLayer();
	}

	/** Hands the item and each item placed in it (all the way down) to the action. */
	public void forEachNode(java.util.function.Consumer<Item> action) {
		action.accept(this);
		forEachItem(action);
	}

	/** @return whether no items are placed in this one */
	public boolean isLeaf() {
		return children.isEmpty();
	}

	/** @return whether the item is left out of imports: it was removed */
	public boolean isSkipped() {
		return isRemoved();
	}

	/** Marks the item as imported; {@code inheritMaterials} tells that its items take its materials. */
	public void setImported(boolean inheritMaterials) {
		getProperties().put("imported", Boolean.TRUE);
		getProperties().put("inheritMaterials", inheritMaterials);
	}

	/**
	 * Gives the named object of the item the material ("material.OBJECT"); one it has keeps its material
	 * unless {@code force}.
	 */
	public void addMetaImport(String objectName, String materialName, boolean force) {
		String key = "material." + objectName;
		if (force || !getProperties().containsKey(key))
			getProperties().put(key, materialName);
	}
}
