package unnamed;

import geom.Matrix2;
import geom.Matrix4;
import geom.Point3;

import org.jogamp.vecmath.Matrix3f;
import org.jogamp.vecmath.Vector3f;

/** A plain scene object, placed within a frame (another item, or none). */
public class Item extends Constraint implements SceneObject {
	private final String name;
	private final Item frame;
	private final Matrix4 local = new Matrix4();
	private PropertyMap properties = new PropertyMap();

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

	@Override
	public PropertyMap getProperties() {
		return properties;
	}

	private Layer2 layer;

	/** @return the layer the item is drawn on: its own, else its frame's; null for none */
	public Layer2 getLayer() {
		return layer != null || frame == null ? layer : frame.getLayer();
	}

	public void setLayer(Layer2 layer) {
		this.layer = layer;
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
}
