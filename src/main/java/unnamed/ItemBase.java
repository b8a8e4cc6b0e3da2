package unnamed;

import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.util.List;

import geom.Matrix4;
import geom.Point32;

/**
 * A scene component of the kinds kept in the older project format (e.g. {@link ItemEntity}, {@link RecordParser}),
 * whose methods carry that format's short names. Those that match a method of {@link ActiveComponent} are joined
 * to it both ways: the program calls the component's method and reaches what an item kind overrides, and the
 * short name's default is the component's own behaviour. The others keep plain state.
 */
public abstract class ItemBase extends ActiveComponent {

	/** the settings the item was made with */
	protected Settings2 k;
	/** the block (a shape of its own) the item holds, null for none */
	protected RecordParser recordParser;
	/** the three display switches of the item (see {@link #d}, {@link #e}, {@link #f}) */
	private final boolean[] shown = { true, true, true };
	private float transparency = -1f;

	protected ItemBase() {
	}

	/** An item made with the settings in the work of the source component (none for null). */
	protected ItemBase(Settings2 settings, ActiveComponent source) {
		this.k = settings;
		if (source != null)
			setHost(source.getHost());
	}

	// ---- joined to the component's methods ----

	/** @return the number of the item's kind in files */
	public int ez() {
		return super.getTypeId();
	}

	@Override
	public int getTypeId() {
		return ez();
	}

	/** Reads the item from the lines of its body in a text file. */
	public void a(List<String> lines, LocatorTable locators) {
		super.parseLines(lines, null);
	}

	@Override
	public void parseLines(List<String> bodyLines, ElementParser reader) {
		a(bodyLines, (LocatorTable) null);
	}

	/** @return whether the item can be dragged with the gizmo in the view */
	public boolean a(TransformGizmo gizmo, EventDispatcher view) {
		return super.canDrag(gizmo, view);
	}

	@Override
	public boolean canDrag(TransformGizmo gizmo, EventDispatcher view) {
		return a(gizmo, view);
	}

	/** @return the position of the handle of the index */
	public Point32 a(int index, boolean absolute) {
		return super.getHandlePosition(index, absolute);
	}

	@Override
	public Point32 getHandlePosition(int index, boolean absolute) {
		return a(index, absolute);
	}

	/** @return the number of the item's handles */
	public int E() {
		return super.getHandleCount();
	}

	@Override
	public int getHandleCount() {
		return E();
	}

	public int eL() {
		return super.getCornerStart();
	}

	public int eM() {
		return super.getCornerEnd();
	}

	public int eN() {
		return super.getEdgeStart();
	}

	public int eO() {
		return super.getEdgeEnd();
	}

	@Override
	public int getCornerStart() {
		return eL();
	}

	@Override
	public int getCornerEnd() {
		return eM();
	}

	@Override
	public int getEdgeStart() {
		return eN();
	}

	@Override
	public int getEdgeEnd() {
		return eO();
	}

	/** Reads the item from a project file. @return false when it can't be read */
	public boolean a(DataInputStream in, String schema, String relationshipName) {
		return super.readFromStream(in, schema, relationshipName);
	}

	@Override
	public boolean readFromStream(DataInputStream in, String schema, String relationshipName) {
		return a(in, schema, relationshipName);
	}

	/** @return the surface of the item as a mesh; null for none */
	public Mesh a(boolean withTexCoords, boolean doubleSided, double u, int segment, double radius, boolean addUv,
			boolean uniformScale) {
		return super.buildMesh(withTexCoords, doubleSided, u, segment, radius, addUv, uniformScale);
	}

	@Override
	public Mesh buildMesh(boolean withTexCoords, boolean doubleSided, double u, int segment, double radius,
			boolean addUv, boolean uniformScale) {
		return a(withTexCoords, doubleSided, u, segment, radius, addUv, uniformScale);
	}

	/** Makes the item's vertices and bounds anew. */
	public void K() {
		super.updateVertices();
	}

	@Override
	public void updateVertices() {
		K();
	}

	/** @return whether the property can be changed */
	public Availability a(Key key, Object value) {
		return super.getEditMode(key, value);
	}

	/** Sets the property. @return whether the item took the value */
	public boolean b(Key key, Object value, boolean absolute) {
		return super.setProperty(key, value, absolute);
	}

	/** @return the value of the property; null for one the item doesn't have */
	public Object a(Key key) {
		return super.getProperty(key);
	}

	@Override
	public Availability getEditMode(Extension key, Object value) {
		return key instanceof Key ? a((Key) key, value) : super.getEditMode(key, value);
	}

	@Override
	public boolean setProperty(Extension key, Object value, boolean absolute) {
		return key instanceof Key ? b((Key) key, value, absolute) : super.setProperty(key, value, absolute);
	}

	@Override
	public Object getProperty(Extension key) {
		return key instanceof Key ? a((Key) key) : super.getProperty(key);
	}

	/** @return the number of dimensions of the space the item lies in */
	public int d() {
		return super.getSpatialDimension();
	}

	@Override
	public int getSpatialDimension() {
		return d();
	}

	/** Writes the half sizes of the item's bounds. @return false when it has none to write */
	public boolean a(ByteBuffer buffer) {
		return super.writeBounds(buffer);
	}

	@Override
	public boolean writeBounds(ByteBuffer buffer) {
		return a(buffer);
	}

	// ---- shorthands of the component's methods ----

	/** Ends a change of the property (see {@link #notifyPropertyChanged}). */
	public void a(Extension key, Object previous, boolean notify, boolean absolute, boolean later) {
		notifyPropertyChanged(key, previous, notify, absolute, later);
	}

	/** Sets the item's transform. */
	public void b(Matrix4 matrix) {
		setTransform(matrix);
	}

	/** @return the named attribute of the item, or null */
	public Object a(String name) {
		return getAttribute(name);
	}

	/** Renames the item. */
	public void e(String name, boolean notify) {
		setName(name, notify);
	}

	/** @return the item's name */
	public String m() {
		return getName();
	}

	/** @return whether the item can't be changed */
	public boolean bS() {
		return isReadOnly();
	}

	/** Completes the item once it is set up: marks it modified. */
	public void eQ() {
		finish();
	}

	/** Hands on the item's bounds: it is drawn anew. */
	public void z() {
		updateBounds();
	}

	/** Takes the name, the transform and the document of the source component. */
	public void instantiate(ActiveComponent source) {
		setName(source.getName(), false);
		setTransform(source.getMatrix());
		setDocument(source.getDocument());
	}

	/** Places the item in the parent item at the target; notify tells the document's listeners. */
	public void a(Item parent, SceneObject target, boolean attach, boolean visible, boolean locked, boolean notify) {
		if (parent != null && attach)
			parent.attachActive(this, target, null);
		if (notify)
			notifyChange(ChangeKind.STRUCTURE_MODIFIED, false);
	}

	// ---- plain state ----

	/** Marks the item as changed (true), to be drawn anew, or as drawn. */
	public void b(boolean changed) {
		setDirty(changed);
	}

	/** Takes the item out of its work on the scene; notify tells the document's listeners. */
	public void y(boolean notify) {
		setHost(null);
		if (notify)
			notifyChange(ChangeKind.STRUCTURE_MODIFIED, false);
	}

	/** @return the work the item's block takes part in */
	public Workspace2 c7() {
		return getHost();
	}

	/** Puts the item into the work; notify tells the document's listeners (later: from the event thread). */
	public void b(Workspace2 host, boolean notify, boolean later) {
		setHost(host);
		if (notify)
			notifyChange(ChangeKind.STRUCTURE_MODIFIED, later);
	}

	/** @return how transparent the item is drawn (see {@link #setTransparency}) */
	public float dP() {
		return transparency;
	}

	/** Sets how transparent the item is drawn. */
	public void a(float value) {
		transparency = value;
		setTransparency(value, false);
	}

	/** Sets the first display switch; notify tells the document's listeners. */
	public void d(boolean on, boolean notify) {
		setShown(0, on, notify);
	}

	/** Sets the second display switch. */
	public void e(boolean on, boolean notify) {
		setShown(1, on, notify);
	}

	/** Sets the third display switch. */
	public void f(boolean on, boolean notify) {
		setShown(2, on, notify);
	}

	/** Sets the first display switch without telling anyone. */
	public void P(boolean on) {
		d(on, false);
	}

	public boolean c3() {
		return shown[0];
	}

	public boolean c4() {
		return shown[1];
	}

	public boolean c5() {
		return shown[2];
	}

	private void setShown(int index, boolean on, boolean notify) {
		shown[index] = on;
		if (notify)
			notifyChange(ChangeKind.GROUP_MODIFIED_LIGHT, false);
	}

	/** @return whether the item's display switches reach its block; not unless the kind says so */
	protected boolean bq() {
		return false;
	}

	/** @return the type name the item shows: its title unless the kind gives one */
	public String J() {
		return getTitle();
	}

	// the flags of the item kinds; each is off unless the kind switches it on

	public boolean cR() {
		return false;
	}

	public boolean c() {
		return false;
	}

	public boolean e4() {
		return false;
	}

	public boolean dH() {
		return false;
	}

	public boolean dI() {
		return false;
	}

	public boolean dJ() {
		return false;
	}
}
