package unnamed;

/** An entry of the entry list: a named position with a comment. */
public class Item3 {
	private int id;
	private String name = "";
	private double x;
	private double y;
	private double z;
	private String comment = "";
	private boolean enabled = true;
	private EntryOrigin origin = EntryOrigin.USER_DEFINED;

	public Item3() {
	}

	public Item3(int id, String name, double x, double y, double z, String comment, boolean enabled, EntryOrigin origin) {
		this.id = id;
		this.name = name;
		this.x = x;
		this.y = y;
		this.z = z;
		this.comment = comment;
		this.enabled = enabled;
		this.origin = origin;
	}

	/** An entry of the kind, kept by the program ({@link EntryOrigin#PREDEFINED}). */
	public Item3(ItemKind kind, String name, long id, double x, double y, double z, String comment, boolean enabled) {
		this((int) id, name, x, y, z, comment, enabled, EntryOrigin.PREDEFINED);
		this.kind = kind;
	}

	private ItemKind kind;

	/** @return a copy of the entry with its position scaled by (sx, sy, sz) */
	public Item3 scaled(float sx, float sy, float sz) {
		Item3 copy = copy();
		copy.kind = kind;
		copy.x = x * sx;
		copy.y = y * sy;
		copy.z = z * sz;
		return copy;
	}

	/** Takes all values of the other entry. */
	public void copyFrom(Item3 other) {
		id = other.id;
		name = other.name;
		x = other.x;
		y = other.y;
		z = other.z;
		comment = other.comment;
		enabled = other.enabled;
		origin = other.origin;
	}

	public Item3 copy() {
		Item3 copy = new Item3();
		copy.copyFrom(this);
		return copy;
	}

	/** The value shown in the column. */
	public Object getValue(EntryColumn column) {
		switch (column) {
		case idColumn:
			return id;
		case nameColumn:
			return name;
		case XColumn:
			return x;
		case YColumn:
			return y;
		case ZColumn:
			return z;
		case commentColumn:
			return comment;
		default:
			return null;
		}
	}

	/** Sets the value of the column. */
	public void setValue(EntryColumn column, Object value) {
		switch (column) {
		case idColumn:
			id = ((Number) value).intValue();
			break;
		case nameColumn:
			name = String.valueOf(value);
			break;
		case XColumn:
			x = ((Number) value).doubleValue();
			break;
		case YColumn:
			y = ((Number) value).doubleValue();
			break;
		case ZColumn:
			z = ((Number) value).doubleValue();
			break;
		case commentColumn:
			comment = String.valueOf(value);
			break;
		default:
			break;
		}
	}

	public String getName() {
		return name;
	}

	/** @return an entry of no position: the choice of none */
	public static Item3 empty() {
		return new Item3();
	}

	/** @return an entry at the position, named and keyed after the position's kind */
	public static Item3 of(org.jogamp.vecmath.Tuple3d position) {
		String kind = position.getClass().getSimpleName();
		return new Item3(kind.hashCode(), kind, position.x, position.y, position.z, "", true, EntryOrigin.PREDEFINED);
	}

	/** @return the entry's key: its number */
	public long getKey() {
		return id;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public EntryOrigin getOrigin() {
		return origin;
	}

	@Override
	public String toString() {
		return name;
	}
}
