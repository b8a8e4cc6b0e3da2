package unnamed;

import geom.Matrix2;
import geom.Point3;
import geom.Point32;
import geom.Vector3;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.LineArray;
import org.jogamp.java3d.Shape3D;

/**
 * An element of the 3D scene that the user measures with: a placement frame (its plane), the points set on it,
 * its size, names and attributes, and the checks of its values. Kinds of elements override what they draw,
 * how they are hit and edited, and the rows they describe themselves with.
 */
public class Element3 extends ActiveComponent implements Element4 {

	/** The flag of an element whose points are all captured. */
	public static final byte CAPTURED = 2;

	/** The frame the element lies in: its plane; null while it has none. */
	protected Geometry2 geometry;
	/** The points set on the element. */
	protected List<Point32> points = new ArrayList<>();
	/** Whether all the points of the element are set. */
	protected boolean complete;
	/** The size across the element, its thickness and its depth. */
	protected double size, thickness, depth;
	/** The names the element is known under; the first is the one shown. */
	protected List<String> names = new ArrayList<>();
	/** The attributes the element was read with, null for none. */
	protected PropertyMap attributeMap;
	/** Further attributes, null for none. */
	protected PropertyMap extraAttributes;
	/** The size of the element's edit handles. */
	protected float handleSize = 0.05f;
	/** How the element is shown, and how it is shown by default. */
	protected ViewPreset viewState, defaultView = ViewPreset.BIRDS_EYE;

	private static long lastId;
	private final long id;
	private Workspace3 workspace;
	private byte flags;
	private boolean selectable = true;
	private boolean selected, highlighted, deleted, dirty;
	private int selectedIndex = -1;
	private int activeHandle = -1;
	private String description, notes, category = "", identifier = "";
	private final List<Element3> members = new ArrayList<>();
	private final List<String> noteLines = new ArrayList<>();
	private final List<String> labels = new ArrayList<>();
	private final Date created = new Date();

	public Element3() {
		synchronized (Element3.class) {
			id = ++lastId;
		}
	}

	public Element3(Workspace3 workspace, DataSource source) {
		this();
		attach(workspace, source);
	}

	/** Puts the element into the workspace and the document. */
	public void attach(Workspace3 workspace, DataSource source) {
		this.workspace = workspace;
		setDocument(source);
	}

	/** @return the workspace the element is shown in, null for none */
	public Workspace3 getWorkspace() {
		return workspace;
	}

	/** @return the number that tells the element from the others made in this run */
	public long getId() {
		return id;
	}

	// ---- kind and labels

	/** @return the kind of the element */
	public String getKind() {
		return getGroupName();
	}

	/** @return the key of the element's kind that its checks are looked up with: its kind in lower case */
	public String getTypeKey() {
		return getKind().toLowerCase(Locale.ROOT);
	}

	/** @return the number that stands for the kind in the files */
	public int getTypeCode() {
		return 0;
	}

	public String getTypeLabel() {
		return getKind();
	}

	/** @return the state of the element as text: complete or not */
	public String getStateLabel() {
		return complete ? "complete" : "incomplete";
	}

	/** @return the details of the element as text: its size */
	public String getDetailLabel() {
		return getSizeText();
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category == null ? "" : category;
	}

	/** @return the name the element is known under, "" for none */
	public String getLabel() {
		return getLabelText();
	}

	/** @return the text the element is labelled with: its first name, else its name */
	public String getLabelText() {
		if (!names.isEmpty())
			return names.get(0);
		return getName() != null ? getName() : "";
	}

	/** @return the name the element is shown under for the key; its label by default */
	public String getDisplayName(String primaryKey) {
		return getLabelText();
	}

	/** @return the name as it was read, without any markers taken off */
	public String getRawName() {
		return getName();
	}

	/** @return the caption of the element: its title */
	public String getCaption() {
		return getTitle();
	}

	/** @return the identifier the element was read with, "" for none */
	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier == null ? "" : identifier;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** @return the description shown for the element; its own by default */
	public String getDescriptionText() {
		return description;
	}

	/** @return the notes of the element, null for none */
	public String getNotes2() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	/** @return the notes shown for the element; its own by default */
	public String getNotesText() {
		return notes;
	}

	/** @return the note lines the element was read with */
	public List<String> getNotes() {
		return noteLines;
	}

	/** @return the label of the element's side, its name by default */
	public String getSideLabel() {
		return getRawName();
	}

	/** @return a line that sums the element up: its kind, name and size */
	public String getSummary() {
		return getKind() + " " + getLabelText() + " " + getSizeText();
	}

	/** @return the orientation of the element as text, "" for none */
	public String getOrientationLabel() {
		return "";
	}

	/** @return the size of the element as text */
	public String getSizeText() {
		return String.format(Locale.ROOT, "%.3f", size);
	}

	// ---- record fields (see CircleMeasure.buildRecord)

	private int layer;
	private Date modified;
	private boolean hidden, archived, shared, exported, imported;
	private String remarks, source, group, fileName;
	private final org.jogamp.java3d.Appearance style = new org.jogamp.java3d.Appearance();

	/** @return the number of the layer the element lies on */
	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	/** @return when the element was made */
	public Date getCreationTime() {
		return created;
	}

	/** @return when the element was last changed, null while it was not */
	public Date getModificationTime() {
		return modified;
	}

	@Override
	public void setModified(boolean modified) {
		super.setModified(modified);
		if (modified)
			this.modified = new Date();
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isArchived() {
		return archived;
	}

	public void setArchived(boolean archived) {
		this.archived = archived;
	}

	/** @return whether other users see the element */
	public boolean isShared() {
		return shared;
	}

	public void setShared(boolean shared) {
		this.shared = shared;
	}

	/** @return whether the element has been written to a scene file */
	public boolean isExported() {
		return exported;
	}

	public void setExported(boolean exported) {
		this.exported = exported;
	}

	/** @return whether the element was read from a file made elsewhere */
	public boolean isImported() {
		return imported;
	}

	public void setImported(boolean imported) {
		this.imported = imported;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	/** @return where the element came from (a file, a device), null for made here */
	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/** @return the name of the group the element belongs to, null for none */
	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	/** @return the name of the file the element is stored in, null for none */
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/** @return the style the element is drawn in; its name is the style's name (null for the default) */
	public org.jogamp.java3d.Appearance getStyle() {
		return style;
	}

	public Date getCreatedDate() {
		return created;
	}

	public Date getModifiedDate() {
		return isModified() ? new Date() : null;
	}

	// ---- attributes and values

	/** @return the attribute as text, null when it is not set */
	public String getAttribute(String key) {
		Object value = getAttributeValue(key);
		return value == null ? null : value.toString();
	}

	/** @return the attribute, the further attributes first; null when it is not set */
	public Object getAttributeValue(String key) {
		if (extraAttributes != null && extraAttributes.containsKey(key))
			return extraAttributes.get(key);
		return attributeMap == null ? null : attributeMap.get(key);
	}

	public void setAttribute(String key, Object value) {
		if (attributeMap == null)
			attributeMap = new PropertyMap();
		attributeMap.put(key, value);
	}

	/** @return the property of the element: its attribute under the key */
	public Object getProperty(String key) {
		return getAttributeValue(key);
	}

	/** @return the value looked up under the key: the element's properties, then its attributes */
	public Object lookupValue(String key) {
		Object value = createProperties().get(key);
		return value != null ? value : getAttributeValue(key);
	}

	/** @return the value of the property named by the descriptor */
	public Object getPropertyValue(String descriptor) {
		return lookupValue(descriptor);
	}

	/** @return the raw value of the property */
	public Object getRawProperty(String key) {
		return lookupValue(key);
	}

	/** @return the property as text, "" for none */
	public String getPropertyString(String key) {
		Object value = getRawProperty(key);
		return value == null ? "" : value.toString();
	}

	/** @return the value under the key as text: a number with three decimals, "" for none */
	public String formatValue(String key) {
		Object value = lookupValue(key);
		if (value == null)
			return "";
		if (value instanceof Number)
			return String.format(Locale.ROOT, "%.3f", ((Number) value).doubleValue());
		return value.toString();
	}

	/** @return the text of the reference value of the check under the key, "" for none */
	public String getReferenceText(String key) {
		Object value = getAttributeValue(key);
		return value == null ? "" : value.toString();
	}

	/**
	 * @return the result of the check under the key: 1 when the element's value lies within the limits that its
	 *         attributes give (the key with "min" and "max" added), 0 when it does not, -1 when there is no check
	 */
	public int getCheckState(String key) {
		Object value = lookupValue(key);
		if (!(value instanceof Number))
			return -1;
		Object min = getAttributeValue(key + "min");
		Object max = getAttributeValue(key + "max");
		if (!(min instanceof Number) && !(max instanceof Number))
			return -1;
		double v = ((Number) value).doubleValue();
		if (min instanceof Number && v < ((Number) min).doubleValue())
			return 0;
		if (max instanceof Number && v > ((Number) max).doubleValue())
			return 0;
		return 1;
	}

	/** @return the check result of the key, see {@link #getCheckState} */
	public int checkKey(String key) {
		return getCheckState(key);
	}

	/** @return the check result of the property named by the key */
	public int getKeyStatus(String primaryKey) {
		return checkKey(primaryKey);
	}

	/** @return the result of the element's checks: -1 while it is not valid, else 1 */
	public int getValidityCode() {
		return isValid() ? 1 : -1;
	}

	/** @return the result of the named flag check: 1 set, 0 not set, -1 unknown */
	public int getFlagState(String key) {
		Object value = getAttributeValue(key);
		if (value == null)
			return -1;
		return Boolean.parseBoolean(value.toString()) || "1".equals(value.toString()) ? 1 : 0;
	}

	/** @return the result of the element's checks in the display mode */
	public int getModeState(int mode) {
		return getValidityCode() == 1 ? 1 : 0;
	}

	/** @return 1 when the element is attached to a document, 0 when not */
	public int getConnectionState() {
		return getDocument() != null ? 1 : 0;
	}

	/** @return 1 when the element is complete, 0 when not */
	public int getConfigurationState() {
		return complete ? 1 : 0;
	}

	/** @return the unit the element's values are given in, null for the project's */
	public String getUnits() {
		Object unit = getAttributeValue("unit");
		return unit == null ? null : unit.toString();
	}

	/** @return the name of the element's unit, see {@link #getUnits()} */
	public String getUnitName() {
		return getUnits();
	}

	/** @return the name of the locator that the element is measured from, null for none */
	public String getPrimaryLocator() {
		return getAttribute("locator");
	}

	/** @return the name of the second locator, null for none */
	public String getSecondaryLocator() {
		return getAttribute("locator2");
	}

	/** @return the name of the base locator, null for none */
	public String getBaseLocator() {
		return getAttribute("baselocator");
	}

	/** @return the locator table of the element's project, null without one */
	public LocatorTable getLocatorTable() {
		return getDocument() == null ? null : getDocument().getLocator();
	}

	/** @return the element's values by name: its size, thickness and depth */
	public PropertyMap createProperties() {
		PropertyMap map = new PropertyMap();
		map.put("size", size);
		map.put("thickness", thickness);
		map.put("depth", depth);
		return map;
	}

	/**
	 * Puts the values that all elements describe themselves with: their size and depth, the unit, and the
	 * centre (the frame's origin, else the plane's) in the project's coordinates.
	 *
	 * @param level the level the values are for, -1 for the element as a whole
	 */
	protected static void fillProperties(PropertyMap map, int level, String units, Geometry2 plane, double size,
			double depth, Geometry2 frame, DataSource project) {
		map.put("size", size);
		map.put("depth", depth);
		if (units != null)
			map.put("unit", units);
		Geometry2 center = frame != null ? frame : plane;
		if (center != null) {
			Point3 c = project != null ? project.toDisplay(center.getOrigin(), true) : center.getBasePoint();
			map.put("centerx", c.x);
			map.put("centery", c.y);
			map.put("centerz", c.z);
		}
	}

	/** @return the properties written for the target, with the image export settings under "image" */
	public PropertyMap createPropertiesFor(String target, PropertyMap data) {
		PropertyMap map = createProperties();
		if (data != null)
			map.putAll(data);
		map.put("image", new ImageExport());
		return map;
	}

	/** @return the label lines and first line of the element, see {@link #getLabelLines} */
	public PropertyMap createPropertyMap(int lineType, String primaryKey, Listener listener) {
		PropertyMap map = new PropertyMap();
		map.put("lines", getLabelLines(lineType, listener));
		return map;
	}

	/** @return the lines the element is labelled with: its name */
	public ArrayList<String> getLabelLines(int mode, Listener listener) {
		ArrayList<String> lines = new ArrayList<>();
		lines.add(getLabelText());
		return lines;
	}

	/** @return the rows (title and value) the element describes itself with in the view mode */
	public List<Pair<String, String>> getInfoRows(String viewMode) {
		List<Pair<String, String>> rows = new ArrayList<>();
		rows.add(new Pair<>("name", getLabelText()));
		rows.add(new Pair<>("size", getSizeText()));
		return rows;
	}

	/** @return the rows of the view mode as one text, a row a line */
	public String getInfoRowsFor(String viewMode) {
		StringBuilder text = new StringBuilder();
		for (Pair<String, String> row : getInfoRows(viewMode == null ? "" : viewMode)) {
			if (text.length() > 0)
				text.append('\n');
			text.append(row.getKey()).append(": ").append(row.getValue() == null ? "" : row.getValue());
		}
		return text.toString();
	}

	/** @return whether the element's names differ from those of the remote record */
	public boolean differsFrom(PropertyMap remote) {
		return false;
	}

	/** @return the keys of the numeric properties and their names */
	public Map<Extension, String> getNumericProperties() {
		return new LinkedHashMap<>();
	}

	/** @return the keys of the frame properties and their values */
	public Map<Extension, String> getFrameProperties() {
		return new LinkedHashMap<>();
	}

	/** @return the keys of the element's properties: none by default */
	public Stream<Extension> getPropertyKeys() {
		return Stream.empty();
	}

	/** @return the value of the property, null for a key the element does not know */
	public Object getPropertyByKey(Extension key) {
		return null;
	}

	/** @return whether the property was set (or could be, with testOnly) */
	public boolean setPropertyByKey(Extension key, Object value, boolean testOnly) {
		return false;
	}

	/** @return the element's state, to be restored by a later edit */
	public PropertyMap copyState() {
		PropertyMap map = createProperties();
		map.put("complete", complete);
		return map;
	}

	// ---- flags and state

	/** @return whether the element has the flag, see {@link #CAPTURED} */
	public boolean hasFlag(byte flag) {
		return (flags & flag) != 0;
	}

	public void setFlag(byte flag, boolean on) {
		flags = (byte) (on ? flags | flag : flags & ~flag);
	}

	/** @return whether the element may be edited at the level: it is editable and has the level's flag */
	public boolean isEditable(byte level) {
		return isEditable() && hasFlag(level);
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	/** @return the index of the selected point, -1 for none */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	/** @return the index of the handle being dragged, -1 for none */
	public int getActiveHandle() {
		return activeHandle;
	}

	public void setActiveHandle(int handle) {
		activeHandle = handle;
	}

	/** @return the index of the point of the handle, -1 for none */
	public int indexOfHandle(int handle) {
		return handle >= 0 && handle < points.size() ? handle : -1;
	}

	/** @return whether the element is valid: it has its frame and all its points */
	public boolean isValid() {
		return geometry != null && complete;
	}

	/** @return whether the element is valid in the display mode */
	public boolean isValid(int mode) {
		return isValid();
	}

	/** @return whether the element is defined: it is valid and has a size */
	public boolean isDefined() {
		return isValid() && size > 0;
	}

	/** @return whether the element's points are too few or all in one place */
	public boolean isDegenerate() {
		if (points == null || points.size() < 2)
			return true;
		for (Point32 p : points) {
			if (!p.equals(points.get(0)))
				return false;
		}
		return true;
	}

	/** @return whether rays may hit the element: it is valid */
	public boolean isIntersectable() {
		return isValid();
	}

	/** @return whether the element stands for another one that is not loaded */
	public boolean isPlaceholder(String path) {
		return geometry == null;
	}

	public boolean isMovable() {
		return true;
	}

	/** @return whether the element has markers: a partner on the wrong side */
	public boolean hasMarkers() {
		return false;
	}

	public boolean hasGeometry() {
		return geometry != null;
	}

	public boolean isDeleted() {
		return deleted;
	}

	/** Marks the element deleted (or not) and tells the document's listeners. */
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
		notifyChange(ChangeKind.STRUCTURE_MODIFIED, false);
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public boolean isDirty() {
		return dirty;
	}

	/** Marks the element's shape out of date: it is built again. */
	public void invalidate() {
		dirty = true;
		rebuildShape();
	}

	/** Tells the document's listeners that the element changed. */
	public void notifyChanged() {
		setModified(true);
		notifyChange(ChangeKind.STRUCTURE_MODIFIED, false);
	}

	/** Brings the derived values (labels) up to date and draws the element again. */
	public void refresh() {
		refreshLabels();
		if (workspace != null)
			workspace.refresh();
	}

	/** Brings the values derived from the points up to date: the size across them. */
	public void updateDerived() {
		if (points != null && points.size() > 1 && geometry != null) {
			double max = 0;
			for (Point32 a : points)
				for (Point32 b : points)
					max = Math.max(max, a.distance(b));
			size = max;
		}
	}

	// ---- groups

	/** @return whether the element groups others */
	public boolean isGroup() {
		return !members.isEmpty();
	}

	/** Adds the element to this group. */
	public void addMember(Element3 member) {
		if (member != this && !members.contains(member))
			members.add(member);
	}

	public List<Element3> getMembers() {
		return members;
	}

	/** Dissolves the group: its members stand on their own. */
	public void ungroup() {
		members.clear();
		notifyChanged();
	}

	// ---- geometry

	/** @return the frame of the element for the level (1: its own frame); its plane by default */
	public Geometry2 getFrame(int mode) {
		return geometry;
	}

	/** @return the plane of the element */
	public Geometry2 getPlane() {
		return geometry;
	}

	public void setPlane(Geometry2 plane) {
		this.geometry = plane;
	}

	/** @return the frame the element's points are set in: its plane */
	public Geometry2 getBaseFrame() {
		return geometry;
	}

	/** @return the frame of the coordinate system of the element's project, null for none */
	public BuildOutcome getCoordinateSystem() {
		return null;
	}

	/** The images the element can be loaded from: each record with its name and frame. */
	private final List<Object[]> imageRecords = new ArrayList<>();

	/** @return the index of the image frame with the name among the element's images, -1 for none */
	public int indexOfFrame(Object key) {
		for (int i = 0; i < imageRecords.size(); i++) {
			if (imageRecords.get(i)[1] != null && imageRecords.get(i)[1].equals(key))
				return i;
		}
		return -1;
	}

	/**
	 * Adds an image that the element can be loaded from.
	 *
	 * @param record what the image was recorded with (a {@link SegmentRecord})
	 * @param frame the frame the image was taken in
	 */
	public void addImageRecord(Object record, String name, Geometry2 frame) {
		imageRecords.add(new Object[] { record, name, frame });
	}

	/** @return the record of the image at the index (from 1), null for none */
	@SuppressWarnings("unchecked")
	public <R> R getImageRecord(int index) {
		return index >= 1 && index <= imageRecords.size() ? (R) imageRecords.get(index - 1)[0] : null;
	}

	/** @return the frame of the image at the index (from 1), null for none */
	public Geometry2 getImageFrame(int index) {
		return index >= 1 && index <= imageRecords.size() ? (Geometry2) imageRecords.get(index - 1)[2] : null;
	}

	/** @return the placement of the element: its plane's axes and origin; the identity without a plane */
	public Matrix2 getTransform() {
		Matrix2 m = new Matrix2();
		m.setIdentity();
		if (geometry != null) {
			m.setColumn(0, geometry.xAxis);
			m.setColumn(1, geometry.yAxis);
			m.setColumn(2, geometry.zAxis);
			m.setTranslation(new Vector3(geometry.origin));
		}
		return m;
	}

	/** @return the direction the element faces: its plane's z axis; null without a plane */
	public Vector3 getOrigin() {
		return geometry == null ? null : new Vector3(geometry.zAxis);
	}

	public double getDiameter() {
		return size;
	}

	public double getHeight() {
		return depth;
	}

	/** @return the thickness the element is drawn with */
	public float getThickness() {
		return (float) thickness;
	}

	/** @return the height the element is drawn at, 0 by default */
	public double getDisplayHeight() {
		return 0;
	}

	public int getPointCount() {
		return points == null ? 0 : points.size();
	}

	/** Removes the element's points. */
	public void clearPoints() {
		if (points != null)
			points.clear();
		complete = false;
	}

	/** @return the points of the level, null when the element keeps none for it */
	public Point32[] getPoints(int level, boolean copy) {
		return points == null ? null : points.toArray(new Point32[0]);
	}

	/** @return the points of the level as a list, null when the element keeps none for it */
	public ArrayList<Point32> getPointList(int level, boolean copy) {
		return points == null ? null : new ArrayList<>(points);
	}

	/**
	 * Moves the point at the index.
	 *
	 * @param record the record the move is noted in, null for none
	 * @param notify tell the listeners
	 */
	public void moveVertex(Point3 point, int index, Record record, boolean notify, boolean rebuild) {
		if (points == null || index < 0 || index >= points.size())
			return;
		points.set(index, new Point32(point));
		if (rebuild)
			rebuildShape();
		if (notify)
			notifyChanged();
	}

	/** @return the points that the cursor snaps to near the point; none by default */
	public List<Point3> getSnapPoints(Point3 near) {
		return null;
	}

	/** @return the distance of the point from the element's plane, infinite without a plane */
	public double distanceTo(double x, double y, double z) {
		return geometry == null ? Double.POSITIVE_INFINITY : Math.abs(geometry.offsetAlong(x, y, z));
	}

	/** @return the distance of the point from the element, see {@link #distanceTo} */
	public double distanceToPoint(Point3 p, int minFrameDim) {
		return distanceTo(p.x, p.y, p.z);
	}

	/** @return the box around the element's points */
	public Box2 getBounds() {
		Box2 box = new Box2();
		if (points != null)
			for (Point32 p : points)
				box.includePoint(p);
		return box;
	}

	/** @return what the ray from the point along the direction hits of the element, null for nothing */
	public Element4 intersect(Point3 origin, Vector3 direction) {
		return null;
	}

	/**
	 * @return the index of the point of the element within the threshold (pixels) of the screen position, -1 for
	 *         none
	 */
	public int hitTest(int x, int y, EventDispatcher view, Point3 model, double threshold) {
		List<Point3> screen = toScreenPoints(points);
		for (int i = 0; i < screen.size(); i++) {
			if (Math.hypot(screen.get(i).x - x, screen.get(i).y - y) <= threshold)
				return i;
		}
		return -1;
	}

	/** The view the element's points are shown in, null for none (see {@link #toScreenPoints}). */
	private EventDispatcher screenView;

	public void setScreenView(EventDispatcher view) {
		this.screenView = view;
	}

	/**
	 * @return the points on the screen of the view the element is shown in: x and y in pixels, z 0 (a point
	 *         behind the eye lies far off); the points themselves while the element is shown in none
	 */
	public List<Point3> toScreenPoints(List<Point32> list) {
		List<Point3> result = new ArrayList<>();
		if (list == null)
			return result;
		for (Point32 p : list) {
			Point3 point = new Point3(p.x, p.y, p.z);
			if (screenView != null) {
				java.awt.geom.Point2D s = Overlay.toScreen(point, screenView);
				point = s == null ? new Point3(Double.MAX_VALUE, Double.MAX_VALUE, 0) : new Point3(s.getX(), s.getY(), 0);
			}
			result.add(point);
		}
		return result;
	}

	/** @return the solid of the element, null for none */
	public Geometry3 buildSolid(boolean clip, boolean classify, double thickness, int minComponents,
			double minContourLength, boolean rebuildShape, boolean parallel) {
		return null;
	}

	/** Builds the element's points from the point it was placed at; false when it can't be. */
	public boolean buildFromPoint() {
		return false;
	}

	/** Loads the element's points from its image; false when it can't be. */
	public boolean loadFromImage() {
		return false;
	}

	// ---- shape and drawing

	/** @return the shape the element stands for in the scene: the element itself */
	public ActiveComponent getShape() {
		return this;
	}

	/** Prepares what the element's shape is built from; a plain element has nothing to prepare. */
	public void prepareShape(Listener listener) {
	}

	/** Builds the element's shape anew from its points. */
	public void rebuildShape() {
		dirty = false;
	}

	/** Brings the element's labels up to date: its info rows. */
	public void refreshLabels() {
		labels.clear();
		labels.add(getInfoRowsFor(""));
	}

	/** Adds the element's shapes to the scene: its points as a polyline. */
	public void addToScene(BranchGroup group, EventDispatcher view, Group2 faces) {
		addPolylineNodes(group, points, null, geometry, view, true, true, true, true, getLineStyle(),
				getLabelText(), false, false, false, getLineType(true), getStyleState(), -1);
	}

	/** Adds the label of the element to the scene: none for a plain element. */
	public void addLabels(BranchGroup group, EventDispatcher view) {
	}

	/** Draws the labels of the element over the view: its label lines next to its first point. */
	public void drawLabels(EventDispatcher view, Graphics2D g) {
		List<Point3> screen = toScreenPoints(points);
		if (screen.isEmpty())
			return;
		int y = (int) screen.get(0).y;
		for (String line : labels) {
			g.drawString(line, (int) screen.get(0).x + 8, y);
			y += g.getFontMetrics().getHeight();
		}
	}

	/** Draws what the element shows over the view (its vertices and labels). */
	public void drawOverlay(EventDispatcher view, Graphics2D g) {
		drawLabels(view, g);
	}

	/**
	 * Adds a polyline through the points (and one through the second points, if any) to the group.
	 *
	 * @return whether a line was added
	 */
	public boolean addPolylineNodes(BranchGroup group, List<Point32> first, List<Point32> second, Geometry2 frame,
			EventDispatcher view, boolean all, boolean shape, boolean linears, boolean polys, int lineStyle,
			String name, boolean meshes, boolean offset, boolean relative, int lineType, String style, int index) {
		boolean added = false;
		for (List<Point32> line : java.util.Arrays.asList(first, second)) {
			if (line == null || line.size() < 2)
				continue;
			Color color = isSelected() ? Color.YELLOW : Color.WHITE;
			ReportSink.addPolyline(group, line, color, name, true, false, 0f, false, view, offset, relative, name);
			added = true;
		}
		return added;
	}

	/** Adds a marker along the frame's z axis, of the size, to the group. */
	public static void addAxisMarker(BranchGroup group, EventDispatcher view, Geometry2 frame, double size, int axis,
			String name, String style, boolean offset, boolean relative, String label) {
		if (frame == null)
			return;
		Vector3 direction = axis == 0 ? frame.xAxis : axis == 1 ? frame.zAxis : frame.yAxis;
		LineArray line = new LineArray(2, LineArray.COORDINATES);
		line.setCoordinate(0, new Point3(frame.origin));
		Point3 end = new Point3(frame.origin);
		end.scaleAdd(size, direction, end);
		line.setCoordinate(1, end);
		Shape3D shape = new Shape3D(line);
		shape.setName(name);
		group.addChild(shape);
	}

	/** @return the style of the element's lines */
	public int getLineStyle() {
		return 0;
	}

	/** @return the kind of the element's lines: 1 checked and passed, 0 failed, -1 unknown */
	public int getLineType(boolean checked) {
		return checked ? getValidityCode() == 1 ? 1 : 0 : -1;
	}

	/** @return the suffix of the names of the materials the element is drawn with */
	public String getStyleState() {
		return isSelected() ? "selected" : "";
	}

	// ---- editing

	/** @return whether the element can be edited with the gizmo in the view */
	public boolean canEdit(TransformGizmo gizmo, EventDispatcher view) {
		return isEditable();
	}

	/** @return the transform modes the element offers */
	public TransformMode[] getTransformModes(EventDispatcher view) {
		return TransformMode.values();
	}

	/** @return whether the element takes the handle of the mode along the dimension */
	public boolean acceptsHandle(TransformMode mode, int dim) {
		return true;
	}

	/**
	 * Adds or moves a point at the mouse position.
	 *
	 * @return whether the element changed
	 */
	public boolean addPointAt(TransformGizmo gizmo, EventDispatcher view, MouseInput mouse, int x, int y,
			Point3 point, boolean projected, Record record) {
		if (point == null)
			return false;
		points.add(new Point32(point));
		notifyChanged();
		return true;
	}

	/** Applies the edit to the element's points; a plain element takes none. */
	public void applyEdit(EditPayload payload, Matrix2 transform) {
	}

	// ---- reading and writing

	/** Takes over what the element was read with. */
	public void onLoaded(List<String> notes, LocatorTable table) {
		if (notes != null) {
			noteLines.clear();
			noteLines.addAll(notes);
		}
	}

	/** Called when the element is taken out of its document. */
	public void onRemove() {
		setDeleted(true);
	}

	/**
	 * Reads the element's name and description.
	 *
	 * @return whether it was read
	 */
	public boolean readFrom(DataInputStream in, String innerNamespace, String containerNamespace) {
		try {
			setName(in.readUTF(), false);
			description = in.readUTF();
			return true;
		} catch (java.io.IOException e) {
			Log.logger.debug(Log.stackTrace(e));
			return false;
		}
	}

	/** Writes the element's record to the data file. */
	public void export(DataWriter writer, Matrix2 transform) {
		try {
			writer.writeRecord(getKind(), getLabelText(), getSizeText());
		} catch (java.io.IOException e) {
			Log.logger.debug(Log.stackTrace(e));
		}
	}
}
