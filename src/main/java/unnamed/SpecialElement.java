package unnamed;

import geom.Matrix2;
import geom.Matrix4;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * An element of a site's list that stands for a stored record: its name, the values set on it by key, its
 * options, level and tag, and where it is placed. The values of the record itself are kept by the record (the
 * element's owner); the level map hands values on to the record as the view context allows.
 */
public class SpecialElement implements Element4 {

	/** the stored record the element stands for */
	protected Record record;
	/** the list the element belongs to, null for none */
	protected ItemList parent;
	/** the view context of the list */
	protected AppContext3 context;
	/** hands values on to the record */
	protected RecordAdapter adapter;

	private final SpecialElement owner;
	private String name = "";
	private final Map<String, Object> values = new HashMap<String, Object>();
	private final Map<String, Boolean> options = new HashMap<String, Boolean>();
	private int level;
	private String tag;
	private boolean tagByDrag;
	private FileOpener handler;
	private final Matrix4 source = new Matrix4();
	private final float[] bounds = new float[3];

	public SpecialElement() {
		owner = null;
	}

	/** The real element of a holder: it takes over the holder's record, list, context and name. */
	public SpecialElement(SpecialElement owner) {
		this.owner = owner;
		checkValue(owner);
		name = owner.getName();
	}

	/** Puts the element's record in the list; returns whether the list holds it now. */
	public boolean addTo(ItemList list) {
		if (list == null || record == null)
			return false;
		parent = list;
		if (!list.getItems().contains(record))
			list.getItems().add(record);
		return true;
	}

	public String getName() {
		return name;
	}

	/** Sets the name as it is (the {@link NameRegistry} keeps names unique). */
	void rename(String name) {
		this.name = name;
	}

	/** @return the registry that keeps the names of the element's list unique */
	public NameRegistry getNameRegistry() {
		return NameRegistry.forList(parent);
	}

	/**
	 * Renames the element.
	 *
	 * @param newSuffix when the name is taken, give it the first free number
	 * @return whether the element got a new name
	 */
	public boolean setName(String newName, boolean newSuffix) {
		if (newName.equals(getName()))
			return false;
		return getNameRegistry().assign(this, newName, newSuffix);
	}

	/** @return whether the element (with {@code recursive}, or the element it stands for) has a value under the key */
	public boolean getAttribute(String key, boolean recursive) {
		if (values.containsKey(key))
			return true;
		return recursive && owner != null && owner.getAttribute(key, true);
	}

	/**
	 * Sets the value of the key.
	 *
	 * @param force set it even when the element holds it already
	 * @return whether the value changed
	 */
	public boolean applyValue(Extension key, Object value, boolean force) {
		if (!force && Objects.equals(getValue(key), value))
			return false;
		setValue(key, value);
		return true;
	}

	/** @return the value of the key, null for none */
	public Object getValue(Extension key) {
		return values.get(key.getKey());
	}

	public void setValue(Extension key, Object value) {
		values.put(key.getKey(), value);
	}

	/** @return what hands values on to the record, null while the element has no list */
	public RecordAdapter getLevelMap() {
		return adapter;
	}

	/** @return whether the element has a value under the key */
	public boolean containsKey(String key) {
		return values.containsKey(key);
	}

	/**
	 * Checks a value given to the element. An element is taken over: the record, list, context and level map
	 * that this one lacks.
	 *
	 * @return whether the value can be taken
	 */
	public boolean checkValue(Object value) {
		if (value instanceof SpecialElement) {
			SpecialElement other = (SpecialElement) value;
			if (record == null)
				record = other.record;
			if (parent == null)
				parent = other.parent;
			if (context == null)
				context = other.context;
			if (adapter == null)
				adapter = other.adapter;
			return record != null;
		}
		return value != null;
	}

	/** @return the stored record that keeps the element's record values */
	public Record getOwner() {
		return record;
	}

	/**
	 * Sets a record value.
	 *
	 * @param changeAll also in the element it stands for
	 */
	public void putValue(String key, Object val, boolean changeAll) {
		getOwner().putValue(key, val, changeAll);
		if (changeAll && owner != null && owner.getOwner() != getOwner())
			owner.putValue(key, val, true);
	}

	/** Removes a record value. */
	public void removeValue(String key, boolean getValue) {
		getOwner().getAttributes().remove(key);
	}

	/** Places the element by the transform. */
	public void setSource(Matrix4 transform) {
		source.set(transform);
	}

	/** Sets the position of the element; returns whether it moved. */
	public boolean setBounds(float newX, float newY, float newZ, boolean byDrag) {
		if (bounds[0] == newX && bounds[1] == newY && bounds[2] == newZ)
			return false;
		bounds[0] = newX;
		bounds[1] = newY;
		bounds[2] = newZ;
		return true;
	}

	/**
	 * Starts an edit of the element's placement.
	 *
	 * @return the transform the edit starts from: the element's placement
	 */
	public Matrix4 createSession(Matrix2 bounds, PropertyMap properties, boolean repress, boolean animated,
			boolean autoClose, boolean increased) {
		Matrix4 start = new Matrix4();
		start.set(source);
		return start;
	}

	/** Sets what opens the element's file. */
	public void attachHandler(FileOpener opener, boolean publishEvent) {
		handler = opener;
	}

	/** Sets an option; returns whether it changed. */
	public boolean putOption(String key, boolean value) {
		return !Boolean.valueOf(value).equals(options.put(key, value));
	}

	/** @return whether the element can be changed */
	public boolean isEditable() {
		return getState() == Availability.ENABLED;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/** Sets the element's tag. */
	public void setTag(String key, boolean byDrag) {
		tag = key;
		tagByDrag = byDrag;
	}

	/** @return whether the element can be changed: as the view context allows, else enabled */
	public Availability getState() {
		Availability state = context == null ? null : context.getState();
		return state == null ? Availability.ENABLED : state;
	}

	public AppContext3 getContext() {
		return context;
	}

	/** @return whether the element's record is in use */
	public boolean isActive() {
		return record != null && record.isActive();
	}

	/** @return whether the element can be resolved: it is active */
	protected boolean canResolve(SpecialElement element) {
		return element.isActive();
	}

	/** @return the list the element's record was put in, or null */
	public ItemList getItemList() {
		return parent;
	}
}
