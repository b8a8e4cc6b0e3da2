package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The data model of the entry list: the entries, those in use, and those to ignore. */
public class ActiveComponent extends Constraint {
	private final List<Item3> entries = new ArrayList<>();
	private final Set<Item3> ignoreSet = new HashSet<>();
	private boolean editable = true;
	private boolean modified;
	private int userDefinedCount;
	/** The panel the component shows as its active one, null for none. */
	private Panel4 activePanel;

	public void setActivePanel(Panel4 panel) {
		this.activePanel = panel;
	}

	public List<Item3> getEntries() {
		return entries;
	}

	/** The entries in use: all that are not ignored. */
	public List<Item3> getCurrentEntries() {
		List<Item3> current = new ArrayList<>(entries);
		current.removeAll(ignoreSet);
		return current;
	}

	public int getEntryCount() {
		return entries.size();
	}

	public Item3 getEntry(int index) {
		return entries.get(index);
	}

	public void addEntry(Item3 entry) {
		entries.add(entry);
		modified = true;
	}

	public Availability getAvailability(int index) {
		if (index < 0 || index >= entries.size()) {
			return Availability.DISABLED;
		}
		return editable && entries.get(index).isEnabled() ? Availability.ENABLED : Availability.DISABLED;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public int getUserDefinedCount() {
		return userDefinedCount;
	}

	public void setUserDefinedCount(int count) {
		userDefinedCount = count;
	}

	public Set<Item3> getIgnoreSet() {
		return ignoreSet;
	}

	/** Replaces the ignore set (by the entries' names); {@code replace} false adds to it. */
	public void setIgnoreSet(Collection<String> names, boolean replace) {
		if (replace) {
			ignoreSet.clear();
		}
		for (Item3 entry : entries) {
			if (names.contains(entry.getName())) {
				ignoreSet.add(entry);
			}
		}
		modified = true;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	private DataSource document;
	private String name;
	private boolean enabled = true;

	/** @return the document the component belongs to, or null */
	public DataSource getDocument() {
		return document;
	}

	protected void setDocument(DataSource document) {
		this.document = document;
	}

	public String getName() {
		return name;
	}

	/** Renames the component; {@code notify} tells the document's listeners. */
	public void setName(String name, boolean notify) {
		this.name = name;
		if (notify) {
			notifyChange(ChangeKind.STRUCTURE_MODIFIED, false);
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** @return whether the component is left out of checks: it is switched off */
	public boolean isExcluded() {
		return !enabled;
	}

	private final java.util.Map<String, String> attributes = new java.util.LinkedHashMap<>();

	/** Sets the named attribute (metadata) of the component to the value. */
	public void setAttribute(String attribute, String value) {
		attributes.put(attribute, value);
	}

	/** Sets the named attribute (metadata) of the component; {@code notify} tells the document's listeners. */
	public void setAttribute(String attribute, String value, boolean notify) {
		setAttribute(attribute, value);
		if (notify) {
			notifyChange(ChangeKind.METADATA_SET_MODIFIED, false);
		}
	}

	/** @return the named attribute of the component, or null when it has none */
	public String getAttribute(String attribute) {
		return attributes.get(attribute);
	}

	/** the work on the scene the component takes part in, null for none */
	private Workspace2 host;

	/** @return the work on the scene the component takes part in, or null */
	public Workspace2 getHost() {
		return host;
	}

	public void setHost(Workspace2 host) {
		this.host = host;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** With true the component becomes the active one of the view (see {@link AppContext3#add}). */
	public void setActive(boolean active) {
		if (active)
			AppContext3.instance().add(this);
	}

	/**
	 * Notes what an export of the report changes of the component: the component's name under the key of its
	 * path in the exported file.
	 *
	 * @param modifications the changes noted so far, by key
	 * @param report the report file exported
	 * @param output the file the export writes to
	 * @param updateFrom the folder the component's files are taken from
	 */
	public void exportTo(java.util.Map modifications, java.io.File report, java.nio.file.Path output,
			java.nio.file.Path updateFrom) {
		modifications.put(output.resolveSibling(String.valueOf(getName())).toString(), updateFrom.resolve(String.valueOf(getName())));
	}

	/** Completes the component once its geometry is set: marks it modified. */
	public void finish() {
		modified = true;
	}

	/** Hands a change of the component to the listeners of its document. */
	public void notifyChange(ChangeKind kind, boolean later) {
		if (document != null && document.getEvents() != null) {
			document.getEvents().fire(kind, null, later, this);
		}
	}

	/** @return the distance of the point from the component's surface, negative inside; infinite for no shape */
	public double signedDistance(org.jogamp.vecmath.Tuple3d p) {
		return Double.POSITIVE_INFINITY;
	}

	/** @return whether the point lies in the component: its signed distance is not above 0 */
	public boolean contains(double x, double y, double z) {
		return signedDistance(new org.jogamp.vecmath.Point3d(x, y, z)) <= 0;
	}

	@Override
	public String getTitle() {
		return name != null ? name : getGroupName();
	}

	/** @return the group the component is reported in: its kind */
	public String getGroupName() {
		return getClass().getSimpleName();
	}

	/** @return the name given to the component at the index when it has none */
	public static String defaultName(int index) {
		return "Component " + (index + 1);
	}

	/** @return whether the component is written to the group files */
	public boolean isExportable() {
		return true;
	}

	/** @return whether the component is written to the text group files */
	public boolean isTextExportable() {
		return true;
	}

	/** @return the column titles of the component's rows in a group file */
	public String[] getHeader() {
		return new String[] { "name", "group", "enabled" };
	}

	/** Writes the component's row of a group file (tab separated, as {@link #getHeader()}). */
	public void writeCsv(java.io.BufferedWriter writer) throws java.io.IOException {
		writer.write(getTitle() + "\t" + getGroupName() + "\t" + enabled);
		writer.newLine();
	}

	/** Writes the component's lines of a text group file. */
	public void writeText(java.io.BufferedWriter writer) throws java.io.IOException {
		writer.write(getGroupName() + ": " + getTitle());
		writer.newLine();
	}

	/** Writes the component's record of a data file. */
	public void writeData(DataWriter writer, geom.RotationProvider transform) throws java.io.IOException {
		writer.writeRecord(getGroupName(), getTitle());
	}

	// ---- the component as a shape in the 3D scene: its transform, bounds, handles, properties, drawing and
	// storage; the shapes (e.g. Cuboid) fill these in ----

	/** the bounds of the shape in its own coordinates and in the world's, made by {@link #updateVertices} */
	protected Box2 localBox;
	protected Box2 worldBox;
	/** whether the shape may be moved by a drag */
	protected boolean allowMove = true;

	/** the transform from the shape's own coordinates to the world's (rotation, scale and offset) */
	private geom.Matrix4 matrix = new geom.Matrix4();
	private Workspace3 workspace;
	private long id;
	private java.util.Date created;
	private Persistence space;
	private float transparency = -1f;
	private org.jogamp.java3d.Appearance appearance;
	private boolean dirty;
	private boolean metrics;
	private boolean hovered;
	private HitResult hit;
	private int selectedHandle = -1;
	private String description;
	private java.awt.Color color = java.awt.Color.LIGHT_GRAY;
	/** the values that properties had before the change being made, see {@link #putProperty} */
	private final java.util.Map<Extension, Object> previousValues = new java.util.LinkedHashMap<>();
	/** the drag going on: where it started and the record to go back to */
	private geom.Point3 dragStart;
	private Record dragRestore;

	public ActiveComponent() {
	}

	/** the code of the tool mode the component is edited in; -1 for none */
	private int typeCode = -1;

	public int getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	/** the type of the record the component was read from, -1 for none; the number of the layer it was read into */
	private int recordType = -1;
	private long layerId;

	/** @return the type of the record the component was read from, -1 for none */
	public int getType() {
		return recordType;
	}

	public void setType(int type) {
		this.recordType = type;
	}

	/** @return whether the component's record is of a type that is read: one that was given */
	public boolean isSupported() {
		return recordType >= 0;
	}

	/** @return the text that names the type of record in the reports of a loading */
	public static String describeType(int type) {
		return "#" + type;
	}

	/** @return the number of the layer (node of the stream) the component was read into */
	public long getLayerId() {
		return layerId;
	}

	public void setLayerId(long layerId) {
		this.layerId = layerId;
	}

	/** @return the colour of the component as its RGB value */
	public long getColorValue() {
		return color == null ? 0 : color.getRGB() & 0xffffffffL;
	}

	public void setColorValue(long rgb) {
		this.color = new java.awt.Color((int) rgb, true);
	}

	/** Turns and moves the component by the transform: it is applied after the component's own. */
	public void applyRotation(geom.RotationProvider rotation) {
		geom.Matrix4 turned = new geom.Matrix4(rotation);
		turned.mul(getMatrix());
		setTransform(turned);
	}

	/** A shape of the document, made in the workspace. */
	public ActiveComponent(Workspace3 workspace, DataSource document) {
		init(workspace, document);
	}

	/** Places the shape in the workspace and the document. */
	public void init(Workspace3 workspace, DataSource document) {
		this.workspace = workspace;
		setDocument(document);
	}

	/** @return whether the shape has an inside (a volume), rather than being only a surface or a line */
	public boolean isSolid() {
		return false;
	}

	// -- transform --

	/** @return the transform from the shape's own coordinates to the world's */
	public geom.Matrix4 getMatrix() {
		return matrix;
	}

	public boolean hasMatrix() {
		return matrix != null;
	}

	/** Sets the transform from the shape's own coordinates to the world's (a copy of the matrix is kept). */
	public void setTransform(geom.Matrix4 transform) {
		matrix = new geom.Matrix4(transform);
	}

	/** @return the scale of the transform: how much longer lengths are in the world than in the shape's coordinates */
	public float getScale() {
		return matrix.getScale();
	}

	/** @return the transform that takes world coordinates into the shape's own */
	public geom.Matrix4 getWorldMatrix() {
		geom.Matrix4 inverse = new geom.Matrix4(matrix);
		inverse.invert();
		return inverse;
	}

	/** @return the inverse of {@link #getWorldMatrix()}: a copy of the transform from the shape's coordinates to the world's */
	public geom.Matrix4 getInverseMatrix() {
		return new geom.Matrix4(matrix);
	}

	/** @return the transform that the shape's scene geometry is placed with: a copy of the shape's transform */
	public geom.Matrix4 getLocalMatrix() {
		return new geom.Matrix4(matrix);
	}

	/** @return the transform as a rotation (with the scale) and an offset */
	public geom.Matrix2 getRotation() {
		geom.Matrix2 rotation = new geom.Matrix2(matrix);
		rotation.setTranslation(new org.jogamp.vecmath.Vector3d(matrix.m03, matrix.m13, matrix.m23));
		return rotation;
	}

	/** @return a copy of the transform, as the shape's placement is reported and copied */
	public geom.Matrix4 getInfo() {
		return new geom.Matrix4(matrix);
	}

	/** @return where the shape is: the origin of its coordinates in the world */
	@Override
	public geom.Point3 getPosition() {
		return new geom.Point3(matrix.m03, matrix.m13, matrix.m23);
	}

	/** @return the frame of the shape: the origin and the unit axes of its coordinates in the world */
	public Geometry2 getGeometry() {
		Geometry2 frame = new Geometry2();
		geom.Matrix2 rotation = getRotation();
		rotation.normalize();
		frame.setMatrix(rotation);
		return frame;
	}

	/** @return the frame that the handle being dragged is moved in: the shape's frame */
	public Geometry2 buildHandleTransform() {
		return getGeometry();
	}

	// -- shape, bounds and state --

	/** Makes the shape anew from its measures: its vertices and bounds. */
	public void rebuild() {
		updateVertices();
		setDirty(true);
	}

	/** Makes the shape's vertices and bounds anew; a shape without vertices has empty bounds. */
	public void updateVertices() {
		localBox = new Box2();
		worldBox = new Box2();
		updateBounds();
	}

	/** Hands on the new bounds: the shape is to be drawn again. */
	public void updateBounds() {
		setDirty(true);
	}

	/** Marks the shape as changed since it was drawn (or not). */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public boolean isDirty() {
		return dirty;
	}

	/** @return whether the shape is made: it has bounds that hold a point */
	public boolean isReady() {
		return localBox != null && localBox.isNonEmpty();
	}

	/** @return what tells whether points in the shape's own coordinates lie in it, and how far they are from it */
	public Box2 getPicker() {
		return localBox;
	}

	/** @return a copy of the bounds of the shape in its own coordinates; null while it has none */
	public Box2 getBounds() {
		if (localBox == null)
			return null;
		Box2 copy = new Box2(localBox.getFrame());
		copy.include(localBox);
		return copy;
	}

	/** Marks the measures of the shape (its area, volume...) as to be worked out anew. */
	public void resetMetrics() {
		setMetrics(false);
	}

	/** Sets whether the measures of the shape are worked out. */
	public void setMetrics(boolean valid) {
		metrics = valid;
	}

	/** @return the sizes of the shape: those of its bounds in the world */
	public Object getSizeData() {
		return worldBox == null ? null : worldBox.getSize();
	}

	/** @return the radius of a sphere round the shape's centre that holds it */
	public float getBoundingRadius() {
		return worldBox == null || !worldBox.isNonEmpty() ? 0f
				: (float) (0.5 * Math.sqrt(worldBox.sizeX() * worldBox.sizeX() + worldBox.sizeY() * worldBox.sizeY()
						+ worldBox.sizeZ() * worldBox.sizeZ()));
	}

	/** @return the outline of the shape seen from above: the convex hull of its handles in the x-z plane */
	public List<geom.Point2d> getOutline() {
		List<geom.Point2d> points = new ArrayList<>();
		for (int i = 0; i < getHandleTotal(); i++) {
			geom.Point32 p = getHandlePosition(i, false);
			if (p != null)
				points.add(new geom.Point2d(p.x, p.z));
		}
		return ConvexHull.compute(points);
	}

	/** @return the volume of the shape in cubic metres; 0 for a shape without one */
	public double getVolume() {
		return 0;
	}

	public boolean isSnapEnabled() {
		return true;
	}

	public boolean canBeDirectionTarget() {
		return false;
	}

	public boolean canHaveChildren() {
		return false;
	}

	public boolean isDirectional() {
		return false;
	}

	public boolean hasSelectableFace() {
		return false;
	}

	/** @return in how many dimensions the shape extends (0 for a point) */
	public int getSpatialDimension() {
		return 0;
	}

	/** @return how many measures (lengths) the shape is given by */
	public int getDimensionCount() {
		return 0;
	}

	/** @return the number that identifies the kind of shape in files */
	public int getTypeId() {
		return 0;
	}

	/** Writes the half sizes of the shape's bounds; false when it has none to write. */
	public boolean writeBounds(java.nio.ByteBuffer buffer) {
		return false;
	}

	/** @return whether the pointer is over the shape */
	public boolean isHovered() {
		return hovered;
	}

	/** @return the part of the shape that the pointer is over; null for none */
	public HitResult getHit() {
		return hit;
	}

	/** @return the index of the handle being dragged or pointed at; -1 for none */
	public int getSelectedHandle() {
		return selectedHandle;
	}

	/** Forgets what the pointer was over and the handle taken. */
	public void clearState() {
		hit = null;
		selectedHandle = -1;
	}

	/** @return whether the shape can't be moved or changed: it is not editable */
	public boolean isLocked() {
		return !isEditable();
	}

	/** @return whether the shape's properties can't be changed: it is not editable */
	public boolean isReadOnly() {
		return !isEditable();
	}

	/** @return what the shape is named by in messages: its title */
	public Object getTag() {
		return getTitle();
	}

	/** @return the label shown for the shape: its title */
	public String getLabel() {
		return getTitle();
	}

	public String getDescription() {
		return description;
	}

	/** @param withName put the component's name before the description */
	public String getDescription(boolean withName) {
		return withName ? getName() + ": " + description : description;
	}

	/** the component this one is part of (null for none), and the three shares the checks of the component found */
	private ActiveComponent parentComponent;
	private double ratioFirst, ratioSecond, ratioThird;

	public ActiveComponent getParentComponent() {
		return parentComponent;
	}

	public void setParentComponent(ActiveComponent parent) {
		this.parentComponent = parent;
	}

	/** @return whether the component can be selected in a view: it is switched on */
	public boolean isSelectable() {
		return isEnabled();
	}

	/** Sets the three shares (0 to 1) that the checks of the component found. */
	public void setRatios(double first, double second, double third) {
		ratioFirst = first;
		ratioSecond = second;
		ratioThird = third;
	}

	public double getRatioFirst() {
		return ratioFirst;
	}

	public double getRatioSecond() {
		return ratioSecond;
	}

	public double getRatioThird() {
		return ratioThird;
	}

	/** Sets the number that identifies the shape; {@code notify} tells the document's listeners. */
	public void setId(long id, boolean notify) {
		this.id = id;
		if (notify)
			notifyChange(ChangeKind.STRUCTURE_MODIFIED, false);
	}

	public void setCreated(java.util.Date created) {
		this.created = created;
	}

	private java.util.Date modifiedDate;

	public void setModificationDate(java.util.Date modified) {
		this.modifiedDate = modified;
	}

	@Override
	public java.util.Date getModifiedDate() {
		return modifiedDate;
	}

	/** @return the key under which an imported component replaces an older one: its name */
	public String getKey() {
		return getName();
	}

	/** Puts the shape in the item store. */
	public void setSpace(Persistence space) {
		this.space = space;
	}

	/** @return the information of the document the shape belongs to: the document itself */
	public ProjectInfo getOwnerInfo() {
		return getDocument();
	}

	// -- looks --

	public java.awt.Color getColor() {
		return color;
	}

	/** @return the colour the shape is drawn in while the pointer is over it */
	public java.awt.Color getHighlightColor() {
		return java.awt.Color.YELLOW;
	}

	/** @return the colour that marks the shape (or a part of it) in the selection state */
	public java.awt.Color getSelectionColor(SelectionState2 state) {
		switch (state) {
		case HOVERED:
			return getHighlightColor();
		case SELECTED:
		case SELECTED_VERTEX:
			return java.awt.Color.WHITE;
		default:
			return getColor();
		}
	}

	/** @return the pattern ({@link org.jogamp.java3d.LineAttributes}) of the shape's lines in the view mode: solid */
	public int getLineStyle(String viewMode) {
		return org.jogamp.java3d.LineAttributes.PATTERN_SOLID;
	}

	/**
	 * @param handlesOnly only a handle taken counts
	 * @param hoveredToo  the pointer being over the shape counts too
	 * @return whether a point of the shape is to be drawn highlighted in the view mode
	 */
	public boolean isHighlightedPoint(String viewMode, boolean handlesOnly, boolean hoveredToo) {
		return selectedHandle >= 0 || (!handlesOnly && hoveredToo && hovered);
	}

	/**
	 * Sets how transparent the shape is drawn: 0 opaque to 1 invisible, negative for the default;
	 * {@code notify} tells the document's listeners.
	 */
	public void setTransparency(float transparency, boolean notify) {
		this.transparency = transparency;
		if (notify)
			notifyChange(ChangeKind.GROUP_MODIFIED_LIGHT, false);
	}

	/**
	 * Takes over a look: its texture (laid on with the attributes, null for plain ones, flipped as asked) and its
	 * material, each when asked.
	 */
	public void applyAppearance(DocumentAppearance look, org.jogamp.java3d.TextureAttributes textureAttributes,
			boolean withTexture, boolean flipVertical, boolean flipHorizontal, boolean withMaterial) {
		org.jogamp.java3d.Appearance source = look.getAppearance();
		org.jogamp.java3d.Appearance own = new org.jogamp.java3d.Appearance();
		if (withMaterial)
			own.setMaterial(source.getMaterial());
		if (withTexture && source.getTexture() != null) {
			own.setTexture(source.getTexture());
			org.jogamp.java3d.TextureAttributes attributes = textureAttributes != null ? textureAttributes
					: new org.jogamp.java3d.TextureAttributes();
			org.jogamp.java3d.Transform3D flip = new org.jogamp.java3d.Transform3D();
			flip.setScale(new org.jogamp.vecmath.Vector3d(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1, 1));
			attributes.setTextureTransform(flip);
			own.setTextureAttributes(attributes);
		}
		appearance = own;
		setDirty(true);
	}

	// -- properties --

	/** @return the keys of the shape's properties */
	public java.util.stream.Stream<Extension> getPropertyKeys() {
		return java.util.stream.Stream.of(TransformAspect.values());
	}

	/** @return whether the property can be changed: not while the shape is read only */
	public Availability getEditMode(Extension key, Object value) {
		return isReadOnly() ? Availability.READ_ONLY : Availability.ENABLED;
	}

	/** @return the value of the property; null for a property the shape doesn't have */
	public Object getProperty(Extension key) {
		if (key == TransformAspect.MATRIX)
			return getInfo();
		return null;
	}

	/**
	 * Sets the property (the transform, as a matrix) and tells the document's listeners.
	 *
	 * @param absolute the value is given in the shape's own units rather than the world's
	 * @return whether the shape took the value
	 */
	public boolean setProperty(Extension key, Object value, boolean absolute) {
		if (key != TransformAspect.MATRIX || !(value instanceof org.jogamp.vecmath.Matrix4f))
			return false;
		Object previous = getProperty(key);
		setTransform(new geom.Matrix4((org.jogamp.vecmath.Matrix4f) value));
		updateVertices();
		notifyPropertyChanged(key, previous, true, absolute, false);
		return true;
	}

	/** Keeps the value that a property had before the change being made, to be handed on with the change. */
	public void putProperty(Extension key, Object previous) {
		previousValues.put(key, previous);
	}

	/**
	 * Ends a change of the property: the values kept by {@link #putProperty} are dropped and, when asked, the
	 * document's listeners are told that the shape changed.
	 *
	 * @param later tell them from the event thread
	 */
	public void notifyPropertyChanged(Extension key, Object previous, boolean notify, boolean absolute, boolean later) {
		previousValues.clear();
		setDirty(true);
		if (notify)
			notifyChange(ChangeKind.RECALCULATE_SHAPE, later);
	}

	/** @return the names of the properties shown, by key */
	public java.util.Map<Extension, String> getLabels() {
		return new java.util.LinkedHashMap<>();
	}

	/** @return the values of the properties shown, as text, by key */
	public java.util.Map<Extension, String> getValues() {
		return new java.util.LinkedHashMap<>();
	}

	// -- text and binary forms --

	/** Reads the shape from an option text ("key=value" ...); true when all of it was read. */
	@Deprecated
	public boolean setFromString(String text) {
		return CollectionUtil.isBlank(text);
	}

	/** @return the lines that describe the shape in a text file: its transform */
	public List<String> getInfoLines() {
		return Angles.toLines(getInfo());
	}

	/** Reads the shape from the lines of its body in a text file: its transform (see {@link #getInfoLines}). */
	public void parseLines(List<String> bodyLines, ElementParser reader) {
		geom.Matrix4 m = new geom.Matrix4();
		for (String line : bodyLines)
			Angles.apply(line.split("="), m);
		setTransform(m);
		updateVertices();
	}

	/** @return the lines that the shape shows about itself in a view: none */
	public List<String> getDisplayLines() {
		return new ArrayList<>();
	}

	/**
	 * @param transform    where the report's coordinates are
	 * @param describeMode only say whether there is anything to report: null
	 * @return the lines of the shape in a report: its title and position
	 */
	public List<String> describe(geom.Matrix2 transform, boolean describeMode, String propertyEntries,
			String textProperties) {
		if (describeMode)
			return null;
		List<String> lines = new ArrayList<>();
		lines.add(getTitle());
		lines.add(formatPosition(getPosition(), transform, null));
		return lines;
	}

	/** @return the world point as the reports give it, in the coordinates of the document */
	public String formatPosition(geom.Point3 point, geom.Matrix2 transform, String text) {
		ProjectInfo project = getDocument() != null ? getDocument() : new ProjectInfo(null, null);
		return ReportExporter.formatPoint(new geom.Vector32(point), project, transform, text);
	}

	/** @return the orientation of the shape as the reports give it */
	public String formatOrientation(geom.Matrix2 transform) {
		ProjectInfo project = getDocument() != null ? getDocument() : new ProjectInfo(null, null);
		return ReportExporter.formatVector(getMatrix(), transform, project);
	}

	/** Writes the shape to a project file: its transform. */
	public void writeToStream(SaveContext context) {
		try {
			Angles.write(getMatrix(), context.getStream(), context.getVersion(), context.getOptions());
		} catch (java.io.IOException e) {
			Log.logger.error("cannot write " + getTitle() + ": " + Log.describe(e));
		}
	}

	/** Reads the shape from a project file, as {@link #writeToStream} wrote it; false when it can't be read. */
	public boolean readFromStream(java.io.DataInputStream in, String schema, String relationshipName) {
		try {
			setTransform(Angles.read(in, false));
			updateVertices();
			return true;
		} catch (java.io.IOException e) {
			Log.logger.error("cannot read " + getTitle() + ": " + Log.describe(e));
			return false;
		}
	}

	/** @return the surface of the shape as a mesh; null for a shape without one */
	public Mesh buildMesh(boolean withTexCoords, boolean doubleSided, double u, int segment, double radius,
			boolean addUv, boolean uniformScale) {
		return null;
	}

	// -- drawing and picking --

	/** @return the scene graph of the shape's marks in the view (hover lines...); an empty group */
	public org.jogamp.java3d.BranchGroup buildScene(EventDispatcher view) {
		return view == null ? null : new org.jogamp.java3d.BranchGroup();
	}

	/** Draws the marks of the shape over the view (handles, labels); the plain shape draws none. */
	public void paint(EventDispatcher view, java.awt.Graphics2D g) {
	}

	/** @return whether the world point lies in the shape */
	public boolean hitTest(double x, double y, double z) {
		return false;
	}

	/** @return the distance of the world point from the shape; 1e10 for a shape that is not made */
	public double distanceTo(double x, double y, double z) {
		return 1.0E10;
	}

	/** @return where the ray first meets the shape; null when it misses it */
	public PickResult intersectRay(geom.Point3 origin, geom.Vector3 direction) {
		return null;
	}

	/** @return whether the shape meets the region of the intersector */
	public boolean intersects(Intersector intersector) {
		return false;
	}

	// -- handles and edges --

	public int getHandleCount() {
		return 0;
	}

	/** @return the total of handles, with the ones that are no entries */
	public int getHandleTotal() {
		return getHandleCount();
	}

	/** @return the entry of the handle; null for none */
	public Item3 getHandleInfo(int index) {
		return null;
	}

	/** @return where the handle is, in the shape's coordinates (absolute) or the world's; null for none */
	public geom.Point32 getHandlePosition(int index, boolean absolute) {
		return null;
	}

	/** @return where the handles are in the world */
	public List<geom.Point3> getPoints() {
		List<geom.Point3> points = new ArrayList<>();
		for (int i = 0; i < getHandleTotal(); i++) {
			geom.Point32 p = getHandlePosition(i, false);
			if (p != null)
				points.add(new geom.Point3(p));
		}
		return points;
	}

	/** @return the end points of the edge; null for none */
	public geom.Point32[] getEdgeEndpoints(int index, boolean absolute) {
		return null;
	}

	/** The range of the handles that are corners, and of those that mark edges. */
	public int getCornerStart() {
		return 0;
	}

	public int getCornerEnd() {
		return 0;
	}

	public int getEdgeStart() {
		return 0;
	}

	public int getEdgeEnd() {
		return 0;
	}

	/** @return the handle the view shows within the threshold (pixels) of the pixel (x, y); -1 for none */
	public int findNearestHandle(int x, int y, EventDispatcher view, geom.Point3 max, double threshold) {
		List<geom.Point3> points = getPoints();
		for (int i = 0; i < points.size(); i++) {
			if (HitTester.distanceToPoint(x, y, points.get(i), view, threshold) != Double.POSITIVE_INFINITY)
				return i;
		}
		return -1;
	}

	/** @return the edge the view shows within the threshold (pixels) of the pixel (x, y); -1 for none */
	public int findNearestEdge(int x, int y, EventDispatcher view, geom.Point3 max, double threshold) {
		return -1;
	}

	// -- drags --

	public void setAllowMove(boolean allow) {
		allowMove = allow;
	}

	/** @return whether the gizmo can drag the shape in the view: it may move and is not locked */
	public boolean canDrag(TransformGizmo gizmo, EventDispatcher view) {
		return allowMove && !isLocked();
	}

	/**
	 * Starts a drag of the shape from the point p0 toward the direction: the gizmo forgets the points of the last
	 * drag and takes the shape as its selection.
	 *
	 * @param restore the record to go back to when the drag is cancelled
	 */
	public void startDragToward(TransformGizmo gizmo, EventDispatcher view, geom.Point3 p0, geom.Vector3 toward,
			Record restore, boolean anchored) {
		dragStart = p0 == null ? null : new geom.Point3(p0);
		dragRestore = restore;
		if (gizmo != null) {
			gizmo.getCachedPoints().clear();
			gizmo.setSelection(this);
		}
	}

	/** Starts a drag of the handle, as {@link #startDragToward} does. */
	public void startDragAt(TransformGizmo gizmo, EventDispatcher view, geom.Point3 p0, int handle, Record restore,
			boolean anchored) {
		selectedHandle = handle;
		startDragToward(gizmo, view, p0, null, restore, anchored);
	}

	/** Starts a drag from the pointer's last place to (x, y); the plain shape can't be dragged: false. */
	public boolean beginDrag(TransformGizmo gizmo, EventDispatcher view, MouseInput last, int x, int y, geom.Point3 p0,
			boolean anchored, Record restore) {
		return false;
	}

	/** Starts a drag of the last handle, see {@link #beginDrag}. */
	public boolean beginDragAtEnd(TransformGizmo gizmo, EventDispatcher view, MouseInput last, int x, int y,
			geom.Point3 p0, boolean anchored, Record restore) {
		return false;
	}

	/** @return whether the drag stretches the shape rather than moving it */
	public boolean isStretchMode(String elementType, TransformGizmo gizmo, EventDispatcher view, MouseInput last, int x,
			int y, geom.Point3 p0, boolean anchored, Record restore) {
		return false;
	}

	/** Drags the handle taken; false when nothing changed. */
	public boolean dragHandle(TransformGizmo gizmo, EventDispatcher view, MouseInput last, int x, int y, geom.Point3 p0,
			boolean anchored, Record restore) {
		return false;
	}

	/** Drags the edge the pointer is over; false when nothing changed. */
	public boolean dragEdge(TransformGizmo gizmo, EventDispatcher view, MouseInput last, int x, int y, geom.Point3 p0,
			boolean anchored, Record restore) {
		return false;
	}

	/** Ends the drag: the shape forgets where it started; false, as nothing more changes. */
	public boolean endDrag(TransformGizmo gizmo, EventDispatcher view, MouseInput last, int x, int y, geom.Point3 p0,
			boolean anchored, Record restore) {
		dragStart = null;
		dragRestore = null;
		return false;
	}
}
