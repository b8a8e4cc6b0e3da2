package unnamed;

import geom.Coords;
import geom.Matrix2;
import geom.Matrix4;
import geom.Point2d;
import geom.Point3;
import geom.Point32;
import geom.Vector3;
import geom.Vector3f;

import annotation.Handler2;
import annotation.Tracked;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import lombok.SneakyThrows;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.TexCoord2f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * Polygonal volume with a top face at a fixed offset along the polygon's normal.
 */
public class ExtrudedPolygon extends PolygonShape {

  /**
   * Type identifier returned by getTypeId and passed to typeKey by idTodo.
   */
  public static final int TYPE_ID = 3419;
  public static final int FIRST_VARIANT = 1;
  public static final int SECOND_VARIANT = 2;

  /**
   * Height of the prism in unscaled units: every setter divides by unitScale() before storing, and
   * getScaledHeight multiplies back when asked. The setters clamp its magnitude to at least
   * DesignSettings.minSpan, and updateGeometry raises any non-positive value to a positive one
   * before building the top ring.
   */
  private float height = 0;

  // ////////////////////////////////////////////////////////////////////////
  // Fields

  // geometry
  private List<Point32> baseVertices;
  /**
   * Top ring: one vertex per base vertex, in the same order, built by updateGeometry by offsetting
   * each base vertex along the plane's Z axis by height. Index i here always pairs with index i of
   * baseVertices.
   */
  private List<Point32> topVertices;
  /**
   * Base and top rings as Point3 lists after the rotation from getRotation(). overlaps and
   * paintOverlay read these, so they are only current after updateGeometry has run.
   */
  private List<Point3> basePoints;
  private List<Point3> topPoints;
  /**
   * One side quad per base vertex, in local coordinates, as produced by getSideQuad(nu, true)
   * during updateGeometry.
   */
  private List<List<Point32>> sideVertexLists;
  /**
   * The same side quads as sideVertexLists, with each point passed through the rotation when one
   * is set.
   */
  private List<List<Point3>> sidePointLists;
  /**
   * One planar frame per side, used by collectHits for ray tests against the walls. An entry is
   * null when the direction of that side's vertical edge could not be computed, and such sides are
   * skipped during picking.
   */
  private List<Geometry2> sideFrames;

  /**
   * Table of strings filled once by the static initializer below; every lookup in this class uses
   * a fixed index into it, for property keys, labels, separators and help text.
   */
  private static final String[] db;

  static {
    // decodes the string table
    String[] table = new String[151];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = 16;
    int position = -1;
    int mask = 63;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int k = 0;
      do {
        int key;
        switch (k % 7) {
        case 0:
          key = 70;
          break;
        case 1:
          key = 100;
          break;
        case 2:
          key = 120;
          break;
        case 3:
          key = 114;
          break;
        case 4:
          key = 126;
          break;
        case 5:
          key = 31;
          break;
        default:
          key = 102;
          break;
        }
        chars[k] = (char) (chars[k] ^ (mask ^ key));
        k++;
      } while (k < chars.length);
      table[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      lastBlock = true;
      data = "";
      dataLength = data.length();
      chunkLength = 26;
      position = -1;
      mask = 20;
    }
    db = table;
  }

  /**
   * These predicates give fixed answers: the shape reports itself closed, but not hollow, solid,
   * mirrored or scalable.
   */
  @Override
  public boolean isHollow() {
    return false;
  }

  @Override
  public boolean isSolid() {
    return false;
  }

  @Override
  public boolean isMirrored() {
    return false;
  }

  @Override
  public boolean isScalable() {
    return false;
  }

  @Override
  public boolean isClosed() {
    return true;
  }

  /**
   * With copy true the raw stored height is returned; otherwise it is multiplied by unitScale().
   * For example, a stored height of 2.0 with a unit scale of 0.5 gives 1.0.
   */
  public float getScaledHeight(boolean copy) {
    return height * (copy ? 1f : unitScale());
  }

  @Override
  public void refresh() {
    // Cached data is cleared before the geometry is rebuilt, and the shape is invalidated only
    // afterwards, so the invalidation sees the rebuilt rings and frames.
    clearCache();
    updateGeometry();
    invalidate(true);
  }

  /** Instantiates an empty model. */
  public ExtrudedPolygon() {
    // Both constructors call initFlags after the superclass constructor has run, so these flag
    // values override whatever the superclass set.
    initFlags();
  }

  public ExtrudedPolygon(Workspace3 workspace, DataSource io) {
    super(workspace, io);
    initFlags();
  }

  /**
   * Marks the shape as closed and valid, with fixed width and depth, and turns off custom drawing.
   */
  private void initFlags() {
    closed = true;
    valid = true;
    fixedWidth = true;
    fixedDepth = true;
    customDraw = false;
  }

  /** Sets new vertex list with given <code>height</code>. */
  public void setVertices(List<Point32> polyPoints, double height) {
    // Delegates with no triangle list and with quantizing on.
    setVertices(polyPoints, null, height, true);
  }

  /** Sets new vertex list with given <code>height</code>. */
  public void setVertices(List<Point32> polyPoints,
      double height,
      boolean quantize) {
    // Delegates with no triangle list.
    setVertices(polyPoints, null, height, quantize);
  }

  /** Sets new vertex list with given <code>height</code>. */
  public void setVertices(List<Point32> polyPoints,
      List<Triangle> triPoints,
      double height) {
    // Delegates with quantizing on.
    setVertices(polyPoints, triPoints, height, true);
  }

  /** Sets new vertex list with given <code>height</code>. */
  public void setVertices(List<Point32> polyPoints,
      List<Triangle> triPoints,
      double height,
      boolean quantize) {
    // An empty point list leaves the shape completely unchanged, including its stored height.
    if (CollectionUtil.isEmpty(polyPoints)) {
      return;
    }

    // if negative, rearrange the points
    List<Point32> newPoints = polyPoints;
    // For a negative height the points are passed through PolygonUtils.rotated before they are
    // stored. The stored height uses the absolute value, so the sign only affects how the points
    // are arranged.
    if (height < 0) {
      newPoints = PolygonUtils.rotated(polyPoints, 0);
    }

    super.setPoints(newPoints, triPoints);

    // The regular flag is set only when the points pass the minimum-span check and quantizing is
    // requested. This method sets the flag to true but never clears it.
    if (PointRules.hasMinimumSpan(newPoints, DesignSettings.minSpan) && quantize) {
      this.regular = true;
    }

    // The magnitude is clamped to minSpan and then converted to unscaled units. For example, if
    // minSpan were 0.01 and unitScale() returned 2, a height of -0.5 would store 0.25.
    this.height = (float) Math.max(Math.abs(height),
        DesignSettings.minSpan) / unitScale();
  }

  /** Sets new <code>width</code> and <code>depth</code> for the base rectangle with
   *  the given <code>height</code> offset. */
  public void setDimensions(double width,
                            double depth,
                            double height) {
    // Width and depth are each clamped in magnitude to minSpan and converted to unscaled units
    // before super.setSize. This method does not rebuild geometry; refresh() or updateGeometry()
    // must run before the rings reflect the new size.
    super.setSize(
        Math.max(Math.abs(width), DesignSettings.minSpan) / unitScale(),
        Math.max(Math.abs(depth), DesignSettings.minSpan) / unitScale());
    this.height = (float) Math.max(Math.abs(height),
        DesignSettings.minSpan) / unitScale();
  }

  /** Creates prism by offsetting given polygon points along the polygon normal. */
  public static ExtrudedPolygon fromVertices(List<Point32> polyPoints,
                                             double height,
                                             DataSource io) {
    // A polygon needs at least three points; anything shorter yields null instead of a prism.
    if (CollectionUtil.isEmpty(polyPoints) || polyPoints.size() < 3) {
      return null;
    }

    // exceptional case
    Vector3 polyNormal = PolygonUtils.normal(polyPoints);
    // A null normal comes back for points that do not define a plane, and then no prism is built.
    if (polyNormal == null) {
      return null;
    }

    // Shift the points down by height; the extrusion spans twice the height.
    List<Point32> newPoints = new ArrayList<>();
    // Each vertex is moved by -height along the normal, and the prism is then given a thickness of
    // 2 * height. The input polygon therefore ends up as the mid-section. For example, with height
    // 1 the base lies 1 unit below the input polygon and the top lies 1 unit above it.
    for (Point32 polyVertex : polyPoints) {
      Point3 offsetPoint = GeometryUtil.offsetPoint(polyVertex,
                                                    polyNormal,
                                                    -height);
      newPoints.add(new Point32(offsetPoint));
    }

    // The prism is created without a workspace; only the data source is passed on.
    ExtrudedPolygon result = new ExtrudedPolygon(null, io);
    result.setVertices(newPoints, 2 * height);
    // refresh builds the rings, frames and bounds, so the returned prism is ready to draw and
    // pick.
    result.refresh();
    return result;
  }

  @Deprecated
  @Override
  public boolean applyProperties(String entityName) {
    // A null or empty name counts as success and changes nothing.
    if (entityName == null || "".equals(entityName)) {
      return true;
    }

    // If the name cannot be parsed into a property map, the call still counts as success and
    // nothing changes.
    PropertyMap entityMap = Parser.parse(entityName);
    if (entityMap == null) {
      return true;
    }

    boolean success = true;

    // NEGATIVE_INFINITY marks a dimension that was not supplied. The three dimensions are applied
    // only when all of them appear among the entries.
    float width = Float.NEGATIVE_INFINITY,
          depth = Float.NEGATIVE_INFINITY,
          height = Float.NEGATIVE_INFINITY;

    for (Object item : entityMap.entries()) {
      // Every entry is cast to a Map.Entry with String key and value, so entries of any other
      // shape throw ClassCastException.
      Map.Entry<?, ?> entry = (Map.Entry<?, ?>) item;
      String key = (String) entry.getKey();
      String value = (String) entry.getValue();

      // Keys are compared in lower case against three table entries. An unrecognised key makes the
      // result false, but the loop still reads the remaining entries. A value that is not a number
      // makes Float.parseFloat throw NumberFormatException, which is not caught here.
      String lowerKey = key.toLowerCase();
      if (lowerKey.equals(db[109])) {
        width = Float.parseFloat(value);
      } else if (lowerKey.equals(db[30])) {
        depth = Float.parseFloat(value);
      } else if (lowerKey.equals(db[41])) {
        height = Float.parseFloat(value);
      } else {
        success = false;
      }
    }

    if (width != Float.NEGATIVE_INFINITY && depth != Float.NEGATIVE_INFINITY &&
        height != Float.NEGATIVE_INFINITY) {
      // setDimensions only stores the values; the geometry is not rebuilt here.
      setDimensions(width, depth, height);
    }

    return success;
  }

  /**
   * Returns list of quad vertices for the indexed side of the prism.

   * @param index index of the side
   * @param copy  if true, the vertices stay in local coordinates
   * @return list of quad vertices
   */
  private List<Point32> getSideQuad(int index, boolean copy) {
    // Works on the stored local rings. The result is null when either ring is missing or the index
    // is not below its size.
    List<Point32> botPoints = this.baseVertices;
    List<Point32> topPoints = this.topVertices;

    if (botPoints == null || index >= botPoints.size()) {
      return null;
    }
    if (topPoints == null || index >= topPoints.size()) {
      return null;
    }

    int numVertices = botPoints.size();

    // Sides are numbered over the vertices in reverse order. Side k joins vertex n-1-k to the next
    // entry of the reversed list, wrapping around at the end. For example, with n = 4, side 0
    // joins vertices 3 and 2, and side 3 joins vertices 0 and 3.
    List<Integer> indices = new ArrayList<>();
    for (int i = 0; i < numVertices; i++) {
      indices.add(numVertices - 1 - i);
    }

    int offset = index;

    List<Point32> sideQuad = new ArrayList<>();
    // The quad runs top a, base a, base b, top b. updateGeometry relies on points 0 and 1 forming
    // the vertical edge, and on points 0 and 2 being opposite corners.
    sideQuad.add(topPoints.get(indices.get(offset)));
    sideQuad.add(botPoints.get(indices.get(offset)));
    sideQuad.add(botPoints.get(indices.get((offset + 1) % numVertices)));
    sideQuad.add(topPoints.get(indices.get((offset + 1) % numVertices)));

    // The local transform is fetched even when copy is true, but it is applied only in the
    // non-copy path.
    Matrix4 mat = getLocalTransform();

    if (copy) {
      return sideQuad;
    }
    // Each entry is first replaced by a new Point32 built from it, so the transform acts on those
    // new objects and not on the points held in baseVertices and topVertices.
    sideQuad.replaceAll(Point32::new);
    for (Point32 point : sideQuad) {
      mat.transform(point);
    }
    return sideQuad;
  }

  /**
   * Returns length of the indexed side of the prism.

   * @param index index of the side
   * @param copy  if true, the length is not scaled
   * @return length of the side
   */
  private double getSideLength(int index, boolean copy) {
    // Returns 0 when no picker is available. Otherwise baseVertices must be non-null, because its
    // size is read without a check.
    if (picker == null) {
      return 0;
    }

    int numVertices = baseVertices.size();

    // Uses the same reversed mapping as getSideQuad, so side k asks the picker for the length of
    // edge n-1-k.
    List<Integer> indices = new ArrayList<>();
    for (int i = 0; i < numVertices; i++) {
      indices.add(numVertices - 1 - i);
    }

    int offset = index;
    double length = picker.getEdgeLength(indices.get(offset));
    // With copy true the picker's length is returned unscaled; otherwise it is multiplied by
    // unitScale().
    return length * (copy ? 1 : unitScale());
  }

  /**
   * Looks up the side frame through the reversed index mapping, so it lines up with getSideQuad
   * and getSideLength. The entry can be null when updateGeometry could not build a frame for that
   * side.
   */
  private Geometry2 getSideFrame(int index) {
    if (sideFrames == null) {
      return null;
    }

    int numVertices = baseVertices.size();

    List<Integer> indices = new ArrayList<>();
    for (int i = 0; i < numVertices; i++) {
      indices.add(numVertices - 1 - i);
    }
    int offset = index;
    return sideFrames.get(indices.get(offset));
  }

  /**
   * Returns the vertex indices in reversed order.
   *
   * @param index index of the side
   * @return reversed vertex indices
   */
  private List<Integer> getSideIndices(int index) {
    // Returns null until the base ring exists.
    if (baseVertices == null) {
      return null;
    }

    int numVertices = baseVertices.size();

    List<Integer> indices = new ArrayList<>();
    for (int i = 0; i < numVertices; i++) {
      indices.add(numVertices - 1 - i);
    }
    int offset = index;

    List<Integer> sideIndices = new ArrayList<>();
    // Top-ring vertices are numbered numVertices + i here, which matches the vertex numbering of
    // getVertexAt and buildMesh.
    sideIndices.add(numVertices + indices.get(offset));
    sideIndices.add(indices.get(offset));
    sideIndices.add(indices.get((offset + 1) % numVertices));

    sideIndices.add(numVertices + indices.get((offset + 1) % numVertices));
    return indices;
  }

  @Override
  public Availability getAvailability(Extension key,
                                      Object settings) {
    // Area, base area and volume are derived from the shape, so they are always read-only. Any
    // other Measure field is editable unless the shape is locked. Keys that are not Measure fields
    // are passed to the superclass.
    Measure field = key.unwrap(Measure.class);
    if (field != null) {
      switch (field) {
      case AREA:
      case AREAUV:
      case VOLUME:
        return Availability.READ_ONLY;
      default:
        return isLocked() ? Availability.READ_ONLY : Availability.ENABLED;
      }
    }
    return super.getAvailability(key, settings);
  }

  @Override
  public Stream<Extension> getKeys() {
    // The keys are the superclass keys followed by every Measure value.
    return Stream.concat(super.getKeys(),
                         Stream.of(Measure.values()));
  }

  @Override
  public Object getValue(Extension key) {
    // Keys that are not Measure fields are answered by the superclass.
    Measure field = key.unwrap(Measure.class);
    if (field == null) {
      return super.getValue(key);
    }
    switch (field) {
    case HEIGHT:
      // Reports the stored height as it is, in metres, without applying unitScale().
      return new Quantity<>(LengthUnit.METRE, this.height);
    case AREA:
      return new Quantity<>(AreaUnit.METRE2, getSurfaceArea());
    case AREAUV:
      return new Quantity<>(AreaUnit.METRE2, getBaseArea());
    case VOLUME:
      return new Quantity<>(VolumeUnit.METRE3, getVolume());
    // A Measure field with no case here is logged as an error, and null is returned.
    default:
      Log.LOGGER.error(db[129] + getClass().getSimpleName()
          + db[11] + key + "");
      return null;
    }
  }

  @Override
  public boolean trySetValue(Extension key,
                             Object value,
                             boolean finalChange) {
    // Keys that are not Measure fields are handled by the superclass.
    Measure field = key.unwrap(Measure.class);
    if (field == null) {
      return super.trySetValue(key, value, finalChange);
    }

    // The old value is captured before any change, so applyValue can report the transition from
    // old to new.
    Object oldValue = getValue(key);
    switch (field) {
    case HEIGHT:
      if (value instanceof Quantity) {
        Quantity<?> length = (Quantity<?>) value;
        if (length.isOfKind(MeasureKind.LENGTH)) {
          // Only a Quantity of length kind is accepted. It is converted to metres before
          // updateHeight clamps it and stores it.
          double quantity = length.valueIn(LengthUnit.METRE).doubleValue();
          updateHeight(quantity, finalChange);
          applyValue(key, oldValue, true, finalChange, finalChange);
        } else {
          return false;
        }
      } else {
        return false;
      }
      break;

    // Derived fields cannot be set directly, so the change is refused.
    case AREA:
    case AREAUV:
    case VOLUME:
      return false;
    default:
      // A Measure field with no case here is logged, and the change is refused.
      Log.LOGGER.error(db[68] + getClass().getSimpleName()
          + db[35] + key + "");
      return false;
    }
    return true;
  }

  // ///////////////////////////////////////////////////////////////////
  // Updating the model

  @Override
  public void updateGeometry() {
    // The dirty flag is cleared at the start, before any of the early returns below.
    super.setDirty(false);

    // A zero or negative height is replaced by the larger of its magnitude and minSpan /
    // unitScale(). For example, -0.3 becomes 0.3 whenever 0.3 exceeds that minimum.
    if (height <= 0) {
      height = (float) Math.max(Math.abs(height),
                                DesignSettings.minSpan / unitScale());
    }

    // The base ring comes from the editor in local coordinates. With fewer than three vertices the
    // method returns, leaving the top ring, side lists and frames from the previous build in
    // place.
    baseVertices = editor.collect(db[125], (Matrix4) null);
    if (baseVertices == null || baseVertices.size() < 3) {
      return;
    }

    // Without a world transform the method stops after baseVertices has already been replaced.
    Matrix4 mat = getWorldTransform();
    if (mat == null) {
      return;
    }

    // build the top ring and grow the local and world bounds
    topVertices = new ArrayList<>();
    // A single scratch point is reused for the world-space bounds, so the stored rings stay in
    // local coordinates.
    Point32 point = new Point32();
    for (Point32 polyVertex : baseVertices) {
      localBounds.includePoint((Coords) polyVertex);
      point.set(polyVertex);
      mat.transform(point);
      worldBounds.includePoint((Coords) point);

      // Without a plane, each top vertex is just a new point at the base vertex, which gives a
      // prism of zero thickness.
      Point32 topVertex = plane != null
          ? GeometryUtil.scaleAdd(polyVertex,
          plane.getAxisZ(),
          height)
          : new Point32(polyVertex);
      topVertices.add(topVertex);

      localBounds.includePoint((Coords) topVertex);
      point.set(topVertex);
      mat.transform(point);
      worldBounds.includePoint((Coords) point);
    }

    // If computeFrames returns null, the base, forward and inverse transforms keep their previous
    // values.
    Matrix4[] matrices = computeFrames(mat, localBounds);
    if (matrices != null) {
      this.baseTransform = matrices[0];
      this.transform = matrices[1];
      this.inverseTransform = matrices[2];
    }

    // The rotation may be null; transformPoints receives it as it is.
    Matrix2 rotation = getRotation();
    this.basePoints = transformPoints(baseVertices, rotation);
    this.topPoints = transformPoints(topVertices, rotation);

    // Get side quads, side polygons
    int numSides = baseVertices.size();
    sideVertexLists = new ArrayList<>(numSides);
    sidePointLists = new ArrayList<>(numSides);
    sideFrames = new ArrayList<>(numSides);

    List<Integer> indices = new ArrayList<>();
    for (int i = 0; i < baseVertices.size(); i++) {
      indices.add(baseVertices.size() - 1 - i);
    }

    // For each side this builds the local quad, its rotated copy, and a planar frame used later
    // for picking.
    for (int nu = 0; nu < numSides; nu++) {
      List<Point32> quadPoints = getSideQuad(nu, true);
      sideVertexLists.add(quadPoints);

      List<Point3> pointList = new ArrayList<>();
      for (Point32 polyPoint : quadPoints) {
        Point3 copyDouble = new Point3(polyPoint);
        if (rotation != null) {
          rotation.transform(copyDouble);
        }
        pointList.add(copyDouble);
      }
      sidePointLists.add(pointList);

      // create planar side frames
      double edgeLength = GeometryUtil.distance(quadPoints.get(1),
          quadPoints.get(0));
      // The direction runs between the first two quad points, which are the top and base ends of
      // one vertical edge. When it cannot be computed, a null frame keeps the list aligned with
      // the side index.
      Vector3f sideNormal = GeometryUtil.direction(
          quadPoints.get(1), quadPoints.get(0));
      if (sideNormal == null) {
        sideFrames.add(null);
        continue;
      }

      Vector3f bottomNormal = plane.getAxisZ();
      Geometry2 sideFrame = new Geometry2();
      // The frame origin is derived from quad points 0 and 2, which are diagonally opposite
      // corners of the side.
      sideFrame.setOrigin((Tuple3f) GeometryUtil.offset(quadPoints.get(0),
                                                         quadPoints.get(2)));

      sideFrame.setFrame(sideNormal, bottomNormal, false, false);
      sideFrames.add(sideFrame);
    }

    // The change notification runs only after every derived list has been rebuilt.
    onGeometryChanged();
  }

  // ///////////////////////////////////////////////////////////////////
  // Appearance update

  @Override
  public BranchGroup buildScene(SceneView display) {
    // Without a display, nothing is built and the rebuild flag stays as it is.
    if (display == null) {
      return null;
    }
    setNeedsRebuild(false);

    TransformGizmo marker = TransformGizmo.getInstance();
    TransformMode tMode = marker.mode;
    boolean isSelected = isSelected();
    boolean isHovered = isHovered();
    HitInfo hitInfo = null;
    // Edge and face highlighting uses the hit info only when the shape is selected and the gizmo
    // is highlighted or in its default mode.
    if (isSelected && (marker == null || marker.isHighlighted()
            || tMode == TransformMode.DEFAULT)) {
      hitInfo = getHitInfo();
    }

    BranchGroup branchGroup = new BranchGroup();

    ExtrudedPolygon model = this;
    // The scene is built from the local rings, so baseVertices and topVertices must already exist.
    List<Point32> baseVertices = model.baseVertices;
    List<Point32> topVertices = model.topVertices;
    int numVertices = baseVertices.size();

    String alias = buildDisplayName(display.getId());
    // Edges are numbered i for vertical edge i, n + i for base edge i to i+1, and 2n + i for top
    // edge i to i+1, the same scheme as getEdgeVertices. For example, with n = 4, a hit index of 6
    // highlights the base edge from vertex 2 to vertex 3.
    for (int i = 0; i < numVertices; i++) {
      // vertical edge
      Point32 v0 = baseVertices.get(i);
      Point32 v1 = topVertices.get(i);
      // The sub-id chosen from the table marks the hit edge, so it can be styled differently;
      // every other edge gets an empty sub-id.
      String subId = hitInfo != null && hitInfo.kind == HitKind.EDGE
              && hitInfo.index != -1 && i == hitInfo.index
              ? db[3] : "";
      Shape3D curve = Parser.createSegment(
          v0.x, v0.y, v0.z,
          v1.x, v1.y, v1.z,
          getColor(), subId,
          isPickable(), 0f, true, display,
          isSelected,
          isHovered,
          alias);
      if (curve != null) {
        branchGroup.addChild(curve);
      }

      // base edge
      v0 = baseVertices.get(i);
      Point32 v2 = baseVertices.get((i + 1) % numVertices);
      subId = hitInfo != null && hitInfo.kind == HitKind.EDGE
              && hitInfo.index != -1 && i + numVertices == hitInfo.index
              ? db[27] : "";
      curve = Parser.createSegment(
          v0.x, v0.y, v0.z,
          v2.x, v2.y, v2.z,
          getColor(), subId,
          isPickable(), 0f, true, display,
          isSelected,
          isHovered,
          alias);
      if (curve != null) {
        branchGroup.addChild(curve);
      }

      // top edge
      v0 = topVertices.get(i);
      v2 = topVertices.get((i + 1) % numVertices);
      subId = hitInfo != null && hitInfo.kind == HitKind.EDGE
              && hitInfo.index != -1 && i + 2 * numVertices == hitInfo.index
              ? db[27] : "";
      curve = Parser.createSegment(
          v0.x, v0.y, v0.z,
          v2.x, v2.y, v2.z,
          getColor(), subId,
          isPickable(), 0f, true, display,
          isSelected,
          isHovered,
          alias);
      if (curve != null) {
        branchGroup.addChild(curve);
      }
    }

    String subId = db[44];

    List<Integer> visibleFaces = new ArrayList<>();
    List<Integer> hiddenFaces = new ArrayList<>();

    // sides and bottom and top
    int numSides = baseVertices.size();
    // Faces are numbered 0 for the base, 1 to n for the sides and n + 1 for the top, n + 2 in all,
    // the same as collectHits. When a face is hit, it goes to the hidden list and every other face
    // to the visible list.
    int sideFaceIndex = hitInfo != null && hitInfo.kind == HitKind.FACE
            ? hitInfo.index : -1;
    if (sideFaceIndex != -1) {
      for (int nu = 0; nu < 2 + numSides; nu++) {
        if (nu != sideFaceIndex) {
          visibleFaces.add(nu);
        } else {
          hiddenFaces.add(nu);
        }
      }
    } else {
      // With no face hit, both lists become null, and buildGeometry(null) then builds every face
      // into the single body shape.
      visibleFaces = null;
      hiddenFaces = null;
    }

    // draw bodies
    Appearance appearance = SceneView.resolveAppearance(subId,
            isSelected,
            isHovered,
            getAlpha(),
            alias,
            null,
            getColor(),
            display,
            true
    );
    Shape3D shape3D;
    shape3D = new Shape3D();
    ShapeUtils.setGeometries(shape3D, buildGeometry(visibleFaces));
    shape3D.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
    shape3D.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
    // The model is stored as user data, so a pick on the Java 3D shape can be traced back to this
    // object.
    shape3D.setUserData(model);
    shape3D.setPickable(isPickable());
    shape3D.setAppearance(appearance);
    branchGroup.addChild(shape3D);

    // The hit face gets its own shape with a separate appearance, so it can be drawn differently
    // from the rest of the body.
    if (!CollectionUtil.isEmpty(hiddenFaces)) {
      String hiddenSubId = db[106];
      Appearance hiddenAppearance = SceneView.resolveAppearance(
              hiddenSubId,
              isSelected,
              isHovered,
              getAlpha(),
              alias,
              null,
              getColor(),
              display,
              true
      );
      shape3D = new Shape3D();
      ShapeUtils.setGeometries(shape3D, buildGeometry(hiddenFaces));
      shape3D.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
      shape3D.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
      shape3D.setUserData(model);
      shape3D.setPickable(isPickable());
      shape3D.setAppearance(hiddenAppearance);
      branchGroup.addChild(shape3D);
    }

    // handles use the inverse of the base transform
    Matrix4 xf = getBaseTransform();
    // The inversion is done on a new matrix built from the base transform, not on the matrix that
    // getBaseTransform returns.
    Matrix4 invXf = new Matrix4(xf);
    invXf.invert();

    TransformGizmo.drawHandles(branchGroup, display.getView(),
            isSelected, isHovered, alias, getColor(), invXf, getDocument()
    );

    return branchGroup;
  }

  /**
   * Builds geometry for all faces.
   *
   * @return Geometry list
   */
  @Override
  public Object createGeometry() {
    // A null face list means that every face is built.
    return buildGeometry((List<Integer>) null);
  }

  private List<Geometry> buildGeometry(List<Integer> visibles) {
    // Geometry is built from the local base polygon, the side vertices and the unscaled height,
    // with the face selection passed through.
    return ShapeUtils.buildGeometries(getPoints(0, true),
            getSideVertices(true), getScaledHeight(true),
            visibles);
  }

  // ////////////////////////////////////////////////////////////////////
  // Editor and label lifecycle

  @Override
  public List<String> getInfoLines() {
    List<String> infoLines = super.getInfoLines();
    // The raw stored height is appended after a table prefix. applyLines reads it back using the
    // same key.
    infoLines.add(db[60] + height);
    return infoLines;
  }

  @Override
  public void applyLines(List<String> infoLines, LocatorTable table) {
    super.applyLines(infoLines, table);

    for (String line : infoLines) {
      // Each line is split on a table separator. A line whose split does not give exactly two
      // parts keeps an empty value, and if its key matches, Float.parseFloat then throws
      // NumberFormatException.
      String[] split = line.split(db[94]);
      String key = split[0];
      String value = "";
      if (split.length == 2) {
        value = split[1];
      }

      if (key.equals(db[4])) {
        height = Float.parseFloat(value.trim());
      }
    }

    // Geometry is rebuilt once, after every line has been applied.
    updateGeometry();
  }

  @Override
  public String getTypeName() {
    // The type name depends only on whether a particular attribute is present.
    if (getAttribute(db[76]) != null) {
      return db[66];
    }
    return db[63];
  }

  @Override
  public String getName() {
    return getTypeName();
  }

  @Override
  @Handler2
  public String idTodo() {
    // The key is derived from TYPE_ID.
    return typeKey(getTypeId());
  }

  @Override
  public double distanceToPoint(double x, double y, double z) {
    // A prism of zero height is measured as the flat polygon.
    if (height == 0) {
      return super.distanceToPoint(x, y, z);
    }

    // auxiliary data
    if (plane == null) {
      return Double.POSITIVE_INFINITY;
    }
    if (picker == null) {
      return Double.POSITIVE_INFINITY;
    }

    // The query point is brought into the shape's own frame with getMatrix(), so the plane and
    // picker can be used directly.
    Matrix4 xf = getMatrix();
    double x1 = MatrixMath.transformX(x, y, z, 1, xf);
    double y1 = MatrixMath.transformY(x, y, z, 1, xf);
    double z1 = MatrixMath.transformZ(x, y, z, 1, xf);

    double height = Math.abs(this.height);

    // top or bottom
    double dz = plane.offsetAlong(x1, y1, z1);
    double base = picker.distanceTo(x1, y1, z1);
    double dxy = 0;
    // Above the top or below the base, dxy is the distance to the line through the first top or
    // base vertex along the normal. It is combined with the picker's distance as a hypotenuse. For
    // example, base 3 and dxy 4 give 5 before unitScale() is applied.
    if (dz < 0 || dz > height) {
      Point32 p0 = dz > height
          ? this.topVertices.get(0)
          : this.baseVertices.get(0);
      Vector3f n0 = plane.getAxisZ();
      dxy = GeometryUtil.distanceToLine(x1,
          y1,
          z1,
          p0.x,
          p0.y,
          p0.z,
          n0.x,
          n0.y,
          n0.z);
    }
    double result = Math.sqrt(base * base + dxy * dxy);
    result *= unitScale();
    return result;
  }

  /**
   * Collects all hits for each face and returns the nearest hit.
   *
   * @param origin    ray origin
   * @param direction ray direction
   * @return nearest hit
   */
  @Override
  public Hit pickAt(Point3 origin, Vector3 direction) {
    // Candidates come from collectHits with the ceiling option on. The nearest one is chosen by
    // the distance from the ray origin to its hit position.
    List<Pair<Integer, Hit>> hits = collectHits(origin, direction, true);
    if (CollectionUtil.isEmpty(hits)) {
      return null;
    }

    Hit nearestHit = null;
    double minDistance = Double.POSITIVE_INFINITY;
    for (Pair<Integer, Hit> polyHit : hits) {
      Hit currHit = polyHit.getValue();
      if (currHit == null) {
        continue;
      }
      double distance = GeometryUtil.distance(currHit.getPosition(), origin);
      if (distance < minDistance) {
        minDistance = distance;
        nearestHit = currHit;
      }
    }
    if (nearestHit == null) {
      return null;
    }

    // Without a colour, the hit gets RGB value 0.
    nearestHit.setColor(getColor() != null ? getColor().getRGB() : 0);
    return nearestHit;
  }

  private List<Pair<Integer, Hit>> collectHits(Point3 origin,
                                               Vector3 direction,
                                               boolean isCeilingOn) {
    // No hits are possible when the shape cannot be selected, is not valid, or has no rings yet.
    if (!isSelectable()) {
      return null;
    }
    if (!valid) {
      return null;
    }
    if (baseVertices == null || topVertices == null) {
      return null;
    }
    int sidesNum = baseVertices.size();

    Matrix4 mat = getMatrix();
    // The origin is transformed as a point (w = 1) and the direction as a vector (w = 0), so the
    // translation in the matrix moves the origin but not the direction.
    double x = MatrixMath.transformX(origin.x, origin.y, origin.z, 1, mat);
    double y = MatrixMath.transformY(origin.x, origin.y, origin.z, 1, mat);
    double z = MatrixMath.transformZ(origin.x, origin.y, origin.z, 1, mat);

    double dx = MatrixMath.transformX(direction.x, direction.y, direction.z, 0, mat);
    double dy = MatrixMath.transformY(direction.x, direction.y, direction.z, 0, mat);
    double dz = MatrixMath.transformZ(direction.x, direction.y, direction.z, 0, mat);

    Point3 pos = new Point3(x, y, z);
    Vector3 dir = new Vector3(dx, dy, dz);

    List<Pair<Integer, Hit>> hits = new ArrayList<>();
    // bottom hit
    Hit basePolyHit = picker.intersect(pos,
            dir,
            isCeilingOn,
            Double.POSITIVE_INFINITY
    );
    if (basePolyHit != null) {
      Vector3f shadingDir = basePolyHit.getNormal();
      if (shadingDir != null) {
        // The base faces away from the top, so its normal is negated before it is turned into
        // shading.
        shadingDir.negate();
        basePolyHit.setShading(Shading.of(shadingDir.x,
                                          shadingDir.y,
                                          shadingDir.z,
                                          10
                        )
        );
      }
      basePolyHit.setTransform(getLocalTransform());
      // Hit keys follow the face numbering: 0 for the base, 1 + i for side i and n + 1 for the
      // top.
      hits.add(new Pair<>(0, basePolyHit));
    }

    // collect walls hits
    for (int i = 0; i < sidesNum; i++) {
      double length = getSideLength(i, true);

      Geometry2 sideFrame = getSideFrame(i);
      if (sideFrame != null) {
        // Each side is tested against its planar frame, bounded by the side length and by the
        // unscaled height. Sides without a frame produce no hit.
        Hit sideHit = sideFrame.intersect(pos, dir, isCeilingOn, length, height);
        if (sideHit != null) {
          sideHit.setTransform(getLocalTransform());
          hits.add(new Pair<>(1 + i, sideHit));
        }
      }
    }

    // collect top hits
    pos = GeometryUtil.offsetPoint(pos, plane.getAxisZ(), -height);
    Hit topPolyHit = picker.intersect(pos, dir, isCeilingOn, Double.POSITIVE_INFINITY);
    if (topPolyHit != null) {
      topPolyHit.setPosition(GeometryUtil.offsetPoint(topPolyHit.getPosition(),
          plane.getAxisZ(), height));
      topPolyHit.setTransform(getLocalTransform());
      hits.add(new Pair<>(sidesNum + 1, topPolyHit));
    }
    return hits;
  }

  @Override
  public boolean intersects(Box2 boxBounds) {
    // A prism of zero height uses the flat polygon test.
    if (height == 0) {
      return super.intersects(boxBounds);
    }
    // auxiliary data
    if (plane == null) {
      return false;
    }
    if (picker == null) {
      return false;
    }

    // Apart from the plane and picker checks, the test compares the box only with the world
    // bounds, so any box that touches the bounds counts as intersecting. Invalid bounds give
    // false.
    if (worldBounds != null && worldBounds.isValid()) {
      return worldBounds.intersects(boxBounds);
    }
    return false;
  }

  @Override
  public boolean containsPoint(double x, double y, double z) {
    // A prism of zero height uses the flat polygon test.
    if (height == 0) {
      return super.containsPoint(x, y, z);
    }
    // auxiliary data
    if (plane == null) {
      return false;
    }
    if (picker == null) {
      return false;
    }

    double height = Math.abs(this.height);

    Matrix4 xf = getMatrix();
    double x1 = MatrixMath.transformX(x, y, z, 1, xf);
    double y1 = MatrixMath.transformY(x, y, z, 1, xf);
    double z1 = MatrixMath.transformZ(x, y, z, 1, xf);

    // The point must lie within the slab from 0 to height along the plane normal, and then inside
    // the footprint according to the picker. For example, with height 2, a point at dZ = 2.5 is
    // outside.
    double dZ = plane.offsetAlong(x1, y1, z1);
    if (dZ < 0 || dZ > height) {
      return false;
    }

    return picker.contains(x1, y1, z1);
  }

  public void updateHeight(double value, boolean fin) {
    // Shapes with fewer than three vertices ignore height changes.
    if (vertexCount() < 3) {
      return;
    }

    // The old height and the three derived values are captured before the new height is stored.
    // Those captured values are then written into the AREA, AREAUV and VOLUME fields.
    Quantity oldHeight = new Quantity<>(LengthUnit.METRE, this.height);
    Quantity area = new Quantity<>(LengthUnit.METRE, getSurfaceArea());
    Quantity areaXy = new Quantity<>(LengthUnit.METRE, getBaseArea());
    Quantity volume = new Quantity<>(LengthUnit.METRE, getVolume());

    // Same clamping and unit conversion as setVertices.
    this.height = (float) Math.max(Math.abs(value),
            DesignSettings.minSpan) / unitScale();

    setValue(Measure.AREA, area);
    setValue(Measure.AREAUV, areaXy);
    setValue(Measure.VOLUME, volume);
    // Both boolean flags of applyValue receive fin.
    applyValue(Measure.HEIGHT, oldHeight, true, fin, fin);
  }

  public double getVolume() {
    return computeVolume();
  }

  @Override
  public double computeVolume() {
    // Volume is unitScale() times the height magnitude times the base area. For example, height 2,
    // base area 3 and scale 1 give 6.
    return unitScale() * Math.abs(height) * getBaseArea();
  }

  @Override
  public double getSurfaceArea() {
    return computeArea();
  }

  @Override
  public double computeArea() {
    // A prism of zero height, or one without a base ring, reports the flat polygon's area.
    if (height == 0) {
      return super.computeArea();
    }
    List<Point32> coords = this.baseVertices;
    if (coords == null) {
      return super.computeArea();
    }
    int size = coords.size();

    // Surface area is both caps plus one wall per base edge, each wall being the scaled height
    // times the scaled edge length. For example, a unit-square base with height 2 and scale 1
    // gives 2 + 4 × 2 = 10.
    double result = 2 * getBaseArea();
    double height = unitScale() * Math.abs(this.height);
    for (int i = 0; i < size; i++) {
      result += height * (unitScale() * GeometryUtil.distance(coords.get(i),
              coords.get((i + 1) % size)));
    }
    return result;
  }

  public double getBaseArea() {
    // The base area is the superclass area of the flat polygon.
    return super.computeArea();
  }

  @Override
  public boolean overlaps(Extent box) {
    // A prism of zero height uses the flat polygon overlap test.
    if (height == 0) {
      return super.overlaps(box);
    }

    // The base ring, the top ring and then each vertical edge are tested, stopping at the first
    // hit. basePoints and topPoints must have been built by updateGeometry and must have matching
    // sizes.
    if (box.intersects(basePoints, true)) {
      return true;
    }
    if (box.intersects(topPoints, true)) {
      return true;
    }

    for (int i = 0; i < basePoints.size(); i++) {
      if (box.intersects(basePoints.get(i), topPoints.get(i))) {
        return true;
      }
    }
    return false;
  }

  @Override
  public Map<Extension, String> getFieldLabels() {
    Map<Extension, String> labels = super.getFieldLabels();
    // Labels come from table entries, formatted without arguments, and are added on top of the
    // superclass labels.
    labels.put(FieldName.NUM_POINTS, Messages.format(db[140], new Object[0]));
    labels.put(Measure.HEIGHT, Messages.format(db[87], new Object[0]));
    labels.put(Measure.AREAUV, Messages.format(db[49], new Object[0]));
    labels.put(Measure.VOLUME, Messages.format(db[21], new Object[0]));
    return labels;
  }

  @Override
  public Map<Extension, String> getFormattedFields() {
    Map<Extension, String> fields = super.getFormattedFields();
    FieldFormatter.putFormatted(FieldName.NUM_POINTS, vertexCount(), fields);
    // Height is formatted in scaled units, while the volume uses computeVolume.
    FieldFormatter.putFormatted(Measure.HEIGHT, getScaledHeight(false), fields);
    FieldFormatter.putFormatted(Measure.AREAUV, getSurfaceArea(), fields);
    FieldFormatter.putFormatted(Measure.VOLUME, getVolume(), fields);
    return fields;
  }

  // ///////////////////////////////////////////////////////////////////
  // Specifications

  @Override
  public int getEdgeCount() {
    // Two edges are counted per vertex.
    return 2 * vertexCount();
  }

  @Override
  public int getTriangleCount() {
    // Each cap is counted as n - 2 triangles and each of the n side quads as two. For example, n =
    // 4 gives 4 + 8 = 12.
    return 2 * (vertexCount() - 2) + 2 * vertexCount();
  }

  @Override
  public int getStripCount() {
    return 2 * vertexCount();
  }

  @Override
  public int getStripIndexCount() {
    return 2 * (vertexCount() - 2) + 2 * vertexCount();
  }

  @Override
  public int getTypeId() {
    // Always TYPE_ID.
    return TYPE_ID;
  }

  // ///////////////////////////////////////////////////////////////////
  // Inspector callbacks

  @Override
  public int hitTestEdges(int clickX,
                          int clickY,
                          SceneView display,
                          Point3 o,
                          double maxDistance) {
    // Only the vertical edges are offered to the edge finder, as pairs of base vertex i and top
    // vertex i.
    Matrix2 rotation = getRotation();
    return PickHelper.findEdge(
            clickX,
            clickY,
            getTransformedEdges(rotation),
            null,
            display,
            maxDistance
    );
  }

  /** Pairs each base vertex with its top vertex, both rotated. */
  private List<Pair<Point3, Point3>> getTransformedEdges(Matrix2 rotation) {
    // Returns null when either ring is empty after transformation; otherwise it returns one pair
    // per base vertex.
    List<Point3> baseOutline = transformPoints(baseVertices, rotation);
    List<Point3> topOutline = transformPoints(topVertices, rotation);

    if (CollectionUtil.isEmpty(baseOutline) || CollectionUtil.isEmpty(topOutline)) {
      return null;
    }

    int numPoints = baseOutline.size();
    List<Pair<Point3, Point3>> edges = new ArrayList<>();

    for (int i = 0; i < numPoints; i++) {
      Point3 v2 = baseOutline.get(i),
          v1 = topOutline.get(i);
      if (rotation != null) {
          v2 = new Point3(v2);
          rotation.transform(v2);
          v1 = new Point3(v1);
          rotation.transform(v1);
      }
      edges.add(new Pair<>(v2, v1));
    }
    return edges;
  }

  @Override
  public int hitTestVertices(int clickX,
                             int clickY,
                             SceneView display,
                             Point3 o,
                             double maxDistance) {
    // Vertices are numbered with the base ring first. A top vertex is reported as n plus its ring
    // index, so with n = 5, top vertex 2 comes back as 7.
    Matrix2 rotation = getRotation();
    List<Point3> baseOutline = transformPoints(baseVertices, rotation);
    List<Point3> topOutline = transformPoints(this.topVertices, rotation);

    if (baseOutline == null || topOutline == null) {
      return -1;
    }

    int numPoints = baseOutline.size();
    if (numPoints == 0) {
      return -1;
    }

    int index = -1;
    index = PickHelper.findVertex(
            clickX,
            clickY,
            baseOutline,
            null,
            display,
            maxDistance
    );
    // A base vertex within reach wins over any top vertex.
    if (index != -1) {
      return index;
    }

    index = PickHelper.findVertex(
            clickX,
            clickY,
            topOutline,
            null,
            display,
            maxDistance
    );
    if (index != -1) {
      return numPoints + index;
    }
    return -1;
  }

  @Override
  public Point32 getVertexAt(int index, boolean copy) {
    if (baseVertices == null || baseVertices == null) {
      return null;
    }

    // Uses the same numbering as hitTestVertices: below n is a base vertex, otherwise a top vertex
    // at index - n. An index of 2n or more makes topVertices.get throw.
    int numPoints = baseVertices.size();
    if (numPoints == 0) {
      return null;
    }

    Point32 result = new Point32();
    if (index < numPoints) {
      result.set(baseVertices.get(index));
    } else {
      result.set(topVertices.get(index - numPoints));
    }

    // With copy true the point stays in local coordinates. Otherwise the world transform is
    // applied to the new point, not to the stored vertex.
    if (copy) {
      return result;
    }
    Matrix4 mat = getWorldTransform();
    mat.transform(result);
    return result;
  }

  @Override
  public int hitTestSurface(int clickX,
                            int clickY,
                            SceneView display,
                            Point3 o,
                            double maxDistance) {
    // A ray is built from the click position alone, with no drag offset.
    Ray ray = new Ray(display, null,
            new Point2d(
        clickX,
        clickY
    ), getDocument());
    Point3 origin = ray.origin;
    Vector3 direction = ray.direction;

    List<Pair<Integer, Hit>> hits = collectHits(origin, direction, true);
    if (CollectionUtil.isEmpty(hits)) {
      return -1;
    }

    // Unlike pickAt, the face whose hit centroid is nearest the ray origin wins. The result is the
    // face number from collectHits, or -1.
    int index = -1;
    double minDistance = Double.POSITIVE_INFINITY;
    for (Pair<Integer, Hit> polyHit : hits) {
      int currIndex = polyHit.getKey();
      Hit currHit = polyHit.getValue();
      if (currHit == null) {
        continue;
      }
      double distance = GeometryUtil.distance((Tuple3d) origin, (Tuple3d) currHit.getCentroid());
      if (distance < minDistance) {
        minDistance = distance;
        index = currIndex;
      }
    }
    return index;
  }

  @Override
  public boolean applyVertexDrag(TransformGizmo marker,
                                 SceneView display,
                                 DragEvent event,
                                 int dxp, int dyp,
                                 Point3 o,
                                 boolean shiftDown,
                                 Editable editable) {

    IndexedList collection = getIndexedList(false);
    HitInfo hitInfo = getHitInfo();
    // Only a scene-scope vertex hit with a real index starts a vertex drag.
    if (hitInfo != null && hitInfo.kind == HitKind.VERTEX
            && hitInfo.scope == HitScope.SCENE
            && hitInfo.index != -1) {
      int index = hitInfo.index;
      TransformMode tMode = marker.mode;

      // The snapshot is set for the current gizmo mode before its state is read, so moveVertexAt
      // sees the data stored for this shape.
      Snapshot.current().set(tMode, null, this, marker.gizmoNode);
      SnapshotState state = Snapshot.current().getState();

      // The ray uses the drag offset together with the drag start position.
      Ray ray = new Ray(display, new Point2d(dxp, dyp), new Point2d(
          event.startX,
          event.startY
      ), getDocument());
      Point3 origin = ray.origin;
      Vector3 direction = ray.direction;

      boolean changed = moveVertexAt(index, state, origin, direction, ray.distance);
      // Listeners are notified only when the drag actually moved something.
      if (changed) {
        notifyChanged(collection);
      }
      return changed;
    }
    return false;
  }

  @Override
  protected void notifyChanged(IndexedList<Point32> collection) {
    // After the superclass notification, the three derived fields are set to null.
    super.notifyChanged(collection);
    setValue((Extension) Measure.AREA, (Object) null);
    setValue((Extension) Measure.AREAUV, (Object) null);
    setValue((Extension) Measure.VOLUME, (Object) null);
  }

  @Override
  public boolean applyEdgeDrag(TransformGizmo marker, SceneView display,
                               DragEvent event,
                               int dxp, int dyp,
                               Point3 o,
                               boolean ctrlDown, Editable editable) {
    IndexedList collection = getIndexedList(false);
    HitInfo hitInfo = getHitInfo();
    // Only a scene-scope edge hit with a real index starts an edge drag.
    if (hitInfo != null && hitInfo.kind == HitKind.EDGE
            && hitInfo.scope == HitScope.SCENE
            && hitInfo.index != -1) {
      int index = hitInfo.index;

      if (index == -1) {
        return false;
      }

      TransformMode tMode = marker.mode;
      Snapshot.current().set(tMode, null, this, marker.gizmoNode);
      SnapshotState state = Snapshot.current().getState();

      Ray ray = new Ray(display, new Point2d(dxp, dyp), new Point2d(
              event.startX,
              event.startY
      ), getDocument());
      Point3 origin = ray.origin;
      Vector3 direction = ray.direction;

      // The edge index is passed straight to moveBaseVertex. There, any index of n or more moves
      // base edge index % n, so base edge n + i and top edge 2n + i both move base edge i, while
      // indices below n move a single vertex.
      boolean changed = moveBaseVertex(index, state, origin, direction, ray.distance);
      if (changed) {
        notifyChanged(collection);
      }
      return changed;
    }
    return false;
  }

  @Override
  public boolean applyFaceDrag(TransformGizmo marker, SceneView display,
                               DragEvent event,
                               int dxp, int dyp,
                               Point3 o,
                               boolean altDown, Editable editable) {
    IndexedList collection = getIndexedList(false);
    HitInfo hitInfo = getHitInfo();

    // Only a scene-scope face hit with a real index starts a face drag.
    if (hitInfo != null
            && hitInfo.kind == HitKind.FACE
            && hitInfo.scope == HitScope.SCENE
            && hitInfo.index != -1) {
      int index = hitInfo.index;

      if (index == -1) {
        return false;
      }

      TransformMode tMode = marker.mode;
      Snapshot.current().set(tMode, null, this, marker.gizmoNode);

      // Face drags read the snapshot's property map, whose keys are written by buildProperties,
      // rather than the snapshot state.
      PropertyMap adapter = Snapshot.current().getProperties();
      Ray ray = new Ray(display, new Point2d(dxp, dyp), new Point2d(
              event.startX,
              event.startY
      ), getDocument());
      Point3 origin = ray.origin;
      Vector3 direction = ray.direction;

      boolean changed = moveSideEdge(index, adapter, origin, direction, ray.distance);
      if (changed) {
        notifyChanged(collection);
      }
      return changed;
    }
    return false;
  }

  private boolean moveVertexAt(int index, SnapshotState state,
                               Point3 origin,
                               Vector3 direction, Vector3 distance) {
    if (index == -1 || state == null) {
      return false;
    }

    if (baseVertices == null) {
      return false;
    }
    // Top-vertex indices are folded onto the base ring, so with n = 4, index 6 moves base vertex
    // 2. The reduced index is always below n, so moveBaseVertex takes its single-vertex path.
    index = index % baseVertices.size();
    return moveBaseVertex(index, state, origin, direction, distance);
  }

  @Override
  public void deleteVertex(TransformGizmo marker, int index, boolean shorthand) {
    // Regular or locked shapes never lose vertices, and a triangle is never reduced further.
    if (regular || locked) {
      return;
    }

    if (baseVertices == null) {
      return;
    }
    int numVertices = baseVertices.size();
    if (numVertices <= 3) {
      return;
    }

    // map big index to reduced index
    IndexedList collection = getIndexedList(false);
    // Indices at or above n are folded onto the base ring.
    index = (index % numVertices);

    List<Point32> shrinked = new ArrayList<>();
    shrinked.addAll(this.baseVertices);
    shrinked.remove(index);

    // The new base ring is applied together with the current side vertices and the stored height.
    List<Triangle> sidePlanes = getSideVertices(true);

    // set new geometry
    setVertices(shrinked, sidePlanes, height);
    // The vertex-table change is recorded after the geometry has been replaced.
    applyValue(FieldName.VERTEX_TABLE, collection, true, false, false);
  }

  @Override
  public void tryDeleteVertex(TransformGizmo marker, int index, boolean shorthand) {
    if (regular || locked) {
      return;
    }

    if (baseVertices == null) {
      return;
    }
    int numVertices = baseVertices.size();
    if (numVertices <= 3) {
      return;
    }

    // Only indices within the base ring are deleted; top-ring indices are ignored here.
    if (index < numVertices) {
      deleteVertex(marker, index, shorthand);
    }
  }

  /**
   * Moves the indicated vertex, or the indicated base edge when the index
   * is past the vertex range.
   *
   * @param index     index of the dragged vertex or edge
   * @param state     current state of mesh model
   * @param origin    ray origin point
   * @param direction ray direction
   * @param distance  ray distance vector
   * @return true if the edit was applied
   */
  private boolean moveBaseVertex(int index,
                                 SnapshotState state,
                                 Point3 origin,
                                 Vector3 direction, Vector3 distance) {
    // Every input, and every value read from the snapshot state, must be present; otherwise the
    // drag does nothing.
    if (index == -1 || state == null || distance == null || direction == null || origin == null) {
      return false;
    }

    List<Point32> baseVertices = (List<Point32>) state.get(db[95]);
    if (baseVertices == null) {
      return false;
    }
    int numVertices = baseVertices.size();
    if (!valid || baseVertices.size() < 3) {
      return false;
    }

    Vector3 cachedNormal = (Vector3) state.get(db[37]);
    if (cachedNormal == null)
      return false;
    Vector3f normal = new Vector3f(cachedNormal);

    Matrix4 rotation = (Matrix4) state.get(db[9]);
    if (rotation == null)
      return false;

    Matrix4 invRotation = (Matrix4) state.get(db[147]);
    if (invRotation == null)
      return false;
    // The ray origin, direction and distance vector are brought into the snapshot's frame with the
    // stored inverse rotation, so they can be combined with the stored base ring and normal.
    Point32 oSwapped = new Point32(origin);
    invRotation.transform(oSwapped);
    Vector3f dSwapped = new Vector3f(direction);
    invRotation.transform(dSwapped);
    Vector3f nSwapped = new Vector3f(distance);
    invRotation.transform(nSwapped);

    if (index < numVertices) {
      Point32 v1 = baseVertices.get(index);
      Vector3f nu = new Vector3f(normal);

      // Two line intersections turn the ray into a target point constrained to the line through
      // the vertex along the normal. A null result from either call stops the drag.
      Point32 planePoint = GeometryUtil.intersectLines(oSwapped, nSwapped, v1, nu, false);
      Point32 rayPoint = GeometryUtil.intersectLines(planePoint, nu, oSwapped, dSwapped);
      if (planePoint == null || rayPoint == null) {
        return false;
      }

      // VertexSolver returns a map from vertex index to new point. Entries with a null point or
      // index -1 are skipped when the trial polygon is assembled.
      PropertyMap changes = VertexSolver.solve(
              baseVertices,
              index,
              new Point3(rayPoint),
              regular,
              valid,
              nu,
              null
      );
      if (changes == null) {
        return false;
      }

      List<Point32> mapped = new ArrayList<>();
      mapped.addAll(baseVertices);
      for (Object item : changes.entries()) {
        Map.Entry<?, ?> mapEntry = (Map.Entry<?, ?>) item;
        int movedIndex = (Integer) mapEntry.getKey();
        Point32 newPoint = (Point32) mapEntry.getValue();
        if (newPoint == null || movedIndex == -1) {
          continue;
        }
        mapped.set(movedIndex, newPoint);
      }

      // The trial polygon must keep a normal pointing the same way as before, with a positive dot
      // product. A drag that flips the winding is rejected.
      Vector3 oldNormal = PolygonUtils.normal(baseVertices);
      Vector3 newNormal = PolygonUtils.normal(mapped);
      if (oldNormal == null || newNormal == null
              || !(GeometryUtil.dot(oldNormal, newNormal) > 0)) {
        return false;
      }

      // The target is rotated back out of the snapshot frame before the editor applies it.
      Point32 destinationPoint = new Point32(rayPoint);
      rotation.transform(destinationPoint);

      // apply the edit
      this.editor.applyEdit(index, new Point3(destinationPoint),
              getWorldTransform(), getPlacement(), locked,
              regular, valid, plane);
      return true;
    }

    // Edge path: the edge runs from vertex index % n to the next vertex. For example, with n = 4,
    // index 5 moves the edge between vertices 1 and 2.
    int pointOneIndex = (index % numVertices);
    int pointTwoIndex = ((pointOneIndex + 1) % numVertices);

    Point32 p1 = baseVertices.get(pointOneIndex);
    Point32 p2 = baseVertices.get(pointTwoIndex);

    // compute delta vector for the moved edge
    Vector3f moveDirection = GeometryUtil.direction(p1, p2);
    // The cross product with the normal gives a direction perpendicular to the edge within the
    // base plane, so the edge slides sideways without changing its length.
    moveDirection = GeometryUtil.cross(normal, moveDirection);

    Point32 point1 = GeometryUtil.intersectLines(p1, moveDirection, oSwapped, nSwapped);
    Point32 point2 = GeometryUtil.intersectLines(oSwapped, dSwapped, point1, moveDirection, false);

    // The drag amount is the component, along that direction, of the difference between the two
    // intersection points.
    double totalDelta = GeometryUtil.dot(GeometryUtil.difference(point1, point2), moveDirection);

    // move both edge vertices by the same delta
    editor.applyEdit(pointOneIndex, db[48], (Point32) null, (Matrix4) null, (String) null);
    p1 = GeometryUtil.scaleAdd(p1, moveDirection, totalDelta);
    editor.applyEdit(pointOneIndex, db[71], p1, null, null);

    editor.applyEdit(pointTwoIndex, db[55], (Point32) null, (Matrix4) null, (String) null);
    p2 = GeometryUtil.scaleAdd(p2, moveDirection, totalDelta);
    editor.applyEdit(pointTwoIndex, db[71], p2, null, null);

    // Cached data is cleared after the edits so it is recomputed from them.
    clearCache();
    return true;
  }

  /**
   * Moves the indicated face: the bottom, the top or one side.
   *
   * @param index     index of selected face
   * @param adapter   stored properties of the model
   * @param origin    ray origin point
   * @param direction ray direction
   * @param distance  ray distance vector
   * @return true if the edit was applied
   */
  private boolean moveSideEdge(int index, PropertyMap adapter,
                               Point3 origin,
                               Vector3 direction, Vector3 distance) {

    // Face numbering is 0 for the base, n + 1 for the top, and 1 to n for the sides. All stored
    // properties must be present, and the length defaults to 0.
    if (index == -1 || adapter == null) {
      return false;
    }

    List<Point32> baseVertices = (List<Point32>) adapter.get(db[107]);
    if (baseVertices == null) {
      return false;
    }
    if (!valid || baseVertices.size() < 3) {
      return false;
    }

    Vector3 cachedNormal = (Vector3) adapter.get(db[72]);
    if (cachedNormal == null) {
      return false;
    }
    Vector3f normal = new Vector3f(cachedNormal);

    double length = adapter.getDouble(db[85], 0.0);

    if ((Matrix4) adapter.get(db[25]) == null) {
      return false;
    }

    Matrix4 invRotation = (Matrix4) adapter.get(db[10]);
    if (invRotation == null) {
      return false;
    }

    // redirect point to match the internal orientations
    Point32 oSwapped = new Point32(origin);
    invRotation.transform(oSwapped);
    Vector3f dSwapped = new Vector3f(direction);
    invRotation.transform(dSwapped);
    Vector3f nSwapped = new Vector3f(distance);
    invRotation.transform(nSwapped);

    int sidesNumber = baseVertices.size();
    Vector3f centerNormal;
    Point32 centerPoint;
    if (index == 0) {
      centerNormal = normal;
      centerPoint = baseVertices.get(0);
    }
    else if (index == 1 + sidesNumber) {
      centerNormal = normal;
      centerPoint =
          GeometryUtil.scaleAdd(baseVertices.get(0),
              normal,
              length);
    }
    else {
      // A side's plane is taken from its quad through getPoints(index, true), which uses
      // getSideQuad(index - 1).
      List<Point32> planePoints = getPoints(index,
              true);
      Vector3 normal1 = PolygonUtils.normal(planePoints);
      if (normal1 == null) {
        return false;
      }

      centerNormal = new Vector3f(normal1);
      centerNormal.normalize();
      centerPoint = planePoints.get(0);
    }

    // The cursor position is intersected with the line through the face along its normal. The
    // signed offset along that normal becomes the drag amount.
    Point32 cursorPoint = GeometryUtil.intersectLines(centerPoint, centerNormal, oSwapped, nSwapped);
    Point32 startPoint = GeometryUtil.intersectLines(oSwapped, dSwapped, cursorPoint, centerNormal, false);
    if (cursorPoint == null || startPoint == null) {
      return false;
    }

    double totalDelta = GeometryUtil.dot(GeometryUtil.difference(cursorPoint, startPoint), centerNormal);

    if (index == 0) {
      // Dragging the base moves it by delta and shortens the prism by the same amount, so the top
      // stays put. If the length would drop below minSpan, delta is reduced to match. For example,
      // with length 2 and delta 2.5, the new length is minSpan and delta becomes 2 - minSpan.
      double newLength = length - totalDelta;
      if (newLength < DesignSettings.minSpan) {
        newLength = DesignSettings.minSpan;
        totalDelta = length - newLength;
      }
      List<Point32> newPoints = new ArrayList<>();
      for (int i = 0; i < sidesNumber; i++) {
        Point32 polyVertex = baseVertices.get(i);
        polyVertex = GeometryUtil.scaleAdd(polyVertex,
                normal,
                totalDelta);
        newPoints.add(polyVertex);
      }
      setVertices(newPoints,
              getSideVertices(true),
              newLength);
      return true;
    }

    if (index == sidesNumber + 1) {
      // Dragging the top changes only the length, clamped to minSpan; the base ring is reused as
      // it is.
      double newLength = length + totalDelta;
      if (newLength < DesignSettings.minSpan) {
        newLength = DesignSettings.minSpan;
      }
      setVertices(baseVertices,
              getSideVertices(true),
              newLength);
      return true;
    }

    // Side faces use the reversed vertex mapping of getSideQuad. For example, with n = 4, face 1
    // moves vertices 3 and 2.
    int offset = index - 1;
    List<Integer> indices = new ArrayList<>();
    for (int i = 0; i < sidesNumber; i++) {
      indices.add(sidesNumber - 1 - i);
    }

    int sideIndex1 = indices.get(offset);
    int sideIndex2 =
            indices.get((offset + 1) % sidesNumber);

    Point32 point1 =
            baseVertices.get(sideIndex1);
    Point32 point2 =
            baseVertices.get(sideIndex2);

    // shift the side along its normal
    Point32 offset1 =
        GeometryUtil.scaleAdd(point1, centerNormal, totalDelta);
    Point32 offset2 =
        GeometryUtil.scaleAdd(point2, centerNormal, totalDelta);

    List<Point32> newPoints = new ArrayList<>();
    newPoints.addAll(baseVertices);
    newPoints.set(sideIndex1, offset1);
    newPoints.set(sideIndex2, offset2);

    // As with vertex drags, a change that flips the polygon's winding is rejected.
    Vector3 oldNormal = PolygonUtils.normal(baseVertices);
    Vector3 newNormal = PolygonUtils.normal(newPoints);
    if (oldNormal == null || newNormal == null
            || !(GeometryUtil.dot(oldNormal, newNormal) > 0)) {
      return false;
    }

    // move the edit
    this.editor.applyEdit(sideIndex1, db[55], (Point32) null, (Matrix4) null, (String) null);
    this.editor.applyEdit(sideIndex1, db[71], offset1, null, null);

    this.editor.applyEdit(sideIndex2, db[55], (Point32) null, (Matrix4) null, (String) null);
    this.editor.applyEdit(sideIndex2, db[71], offset2, null, null);

    clearCache();
    return true;
  }

  // ///////////////////////////////////////////////////////////////////
  // I/O operations

  @Override
  public PropertyMap buildProperties() {
    PropertyMap result = super.buildProperties();
    List<Point32> bvertices = this.baseVertices;
    List<Point32> tvertices = this.topVertices;
    // Without both rings, only the superclass properties are returned.
    if (CollectionUtil.isEmpty(bvertices) || CollectionUtil.isEmpty(tvertices)) {
      return result;
    }

    // The plane normal, new point lists for both rings and the height magnitude are stored under
    // the keys that moveBaseVertex and moveSideEdge read back from the snapshot.
    Vector3 normal = new Vector3(plane.getAxisZ());

    int size = bvertices.size();
    List<Point32> bottoms = new ArrayList<>();
    List<Point32> tops = new ArrayList<>();
    for (int i = 0; i < size; i++) {
      bottoms.add(new Point32((Tuple3f) bvertices.get(i)));
      tops.add(new Point32((Tuple3f) tvertices.get(i)));
    }

    result.put(db[107], bottoms);
    result.put(db[105], tops);

    result.put(db[72], normal);
    result.put(db[52], Math.abs(this.
            height));

    return result;
  }

  // ///////////////////////////////////////////////////////////////////
  // Snapping operations

  @Override
  public Point32[] getEdgeVertices(int index, boolean copy) {
    // Uses the edge numbering of buildScene: below n a vertical edge, below 2n a base edge,
    // otherwise a top edge. For example, with n = 4, index 9 gives top vertices 1 and 2.
    if (index == -1) {
      return null;
    }
    if (baseVertices == null || topVertices == null) {
      return null;
    }

    int numVertices = baseVertices.size();
    if (numVertices == 0) {
      return null;
    }

    Point32[] result = new Point32[2];
    result[0] = new Point32();
    result[1] = new Point32();

    if (index < numVertices) {
      // vertical edge
      result[0].set(baseVertices.get(index));
      result[1].set(topVertices.get(index));
    }
    else if (index < 2 * numVertices) {
      // base edge
      result[0].set(baseVertices.get(index - numVertices));
      result[1].set(baseVertices.get((index - numVertices + 1) % numVertices));
    } else {
      // top edge
      result[0].set(topVertices.get(index - 2 * numVertices));
      result[1].set(topVertices.get((index - 2 * numVertices + 1) % numVertices));
    }

    // With copy true the endpoints stay in local coordinates; otherwise both new points get the
    // world transform.
    if (copy) {
      return result;
    }

    Matrix4 mat = getWorldTransform();
    mat.transform(result[0]);
    mat.transform(result[1]);
    return result;
  }

  @Override
  public List<Point32> getPoints(int index, boolean copy) {
    // Returns null when the shape is invalid, when either ring has fewer than three vertices, or
    // when the index is outside 0 to n + 1.
    if (!valid) {
      return null;
    }
    if (baseVertices == null || baseVertices.size() < 3) {
      return null;
    }
    if (topVertices == null || topVertices.size() < 3) {
      return null;
    }

    int numPlanes = baseVertices.size();
    if (index < 0 || index > 1 + numPlanes) {
      return null;
    }

    Matrix4 mat = getWorldTransform();

    List<Point32> points;
    // Faces 0 and n + 1 are the base and top rings. They are returned as new points, transformed
    // into world space unless copy is set.
    if (index == 0 || index == numPlanes + 1) {
      List<Point32> vertices;
      vertices = index == 0 ? baseVertices : topVertices;

      points = new ArrayList<>();
      for (Point32 vertex : vertices) {
        Point32 point =
            new Point32(vertex);
        if (!copy) {
          mat.transform(point);
        }
        points.add(point);
      }
      return points;
    }

    // Sides are indexed from 1, so face k is side quad k - 1.
    return getSideQuad(index - 1, copy);
  }

  @Override
  public void paintOverlay(SceneView display, Graphics2D graphics) {
    // Without rings, drawing falls back to the superclass overlay.
    if (CollectionUtil.isEmpty(baseVertices) || CollectionUtil.isEmpty(topVertices)) {
      super.paintOverlay(display, graphics);
      return;
    }

    DrawStyle style = DrawStyle.getInstance();
    boolean active = isActiveIn(display.getId(), false, true);
    Color selectedColor = SceneView.resolveColor(ColorRole.SELECTED_VERTEX, "", getColor(), null, display);
    Color outline = Color.DARK_GRAY;
    Color fill = Color.WHITE;
    // When the shape is active in this display, markers are filled with its colour and outlined in
    // the selected-vertex colour.
    if (active) {
      fill = getColor();
      outline = selectedColor;
    }
    int selected = getSelectedIndex();
    int size = baseVertices.size();
    new Point3();
    new Point3();
    TransformGizmo marker = TransformGizmo.getInstance();
    if (isEditing() && vertexCount() > 1) {
      if (!marker.hideVertices) {
        // Vertex markers follow the hitTestVertices numbering, so top vertex i is selected when
        // the selected index is size + i. The selected marker is drawn at twice the normal size.
        for (int i = 0; i < size; i++) {
          Point3 point = basePoints.get(i);
          if (i != selected) {
            Overlay.draw(point, 6, display, graphics, fill, outline, true, true, MarkerShape.NORMAL);
          } else {
            Overlay.draw(point, 12, display, graphics, fill, outline, true, true, MarkerShape.SELECTED);
          }
        }
        for (int i = 0; i < size; i++) {
          Point3 point = topPoints.get(i);
          if (i + size != selected) {
            Overlay.draw(point, 6, display, graphics, fill, outline, true, true, MarkerShape.NORMAL);
          } else {
            Overlay.draw(point, 12, display, graphics, fill, outline, true, true, MarkerShape.SELECTED);
          }
        }
      }

      if (regular) {
        // For a regular four-sided base, the base corner nearest the cursor is outlined with its
        // two neighbouring base edges, at (nearest + 1) % 4 and (nearest + 3) % 4. The vertical
        // edge at the nearest top corner is drawn in cyan.
        if (size == 4) {
          // outline the base corner and the vertical edge nearest to the cursor
          Point3 cursor = display.getCursorPoint(null);
          int nearest = -1;
          double best = Double.POSITIVE_INFINITY;
          for (int i = 0; i < size; i++) {
            double distance = GeometryUtil.distance(cursor, (Tuple3d) basePoints.get(i));
            if (distance < best) {
              best = distance;
              nearest = i;
            }
          }
          Point3 corner = basePoints.get(nearest);
          Overlay.draw(corner, basePoints.get((nearest + 1) % size), 0.01, Color.white, display, graphics);
          Overlay.draw(corner, basePoints.get((nearest + 3) % size), 0.01, Color.white, display, graphics);

          int nearestTop = -1;
          double bestTop = Double.POSITIVE_INFINITY;
          for (int i = 0; i < size; i++) {
            double distance = GeometryUtil.distance(cursor, (Tuple3d) topPoints.get(i));
            if (distance < bestTop) {
              bestTop = distance;
              nearestTop = i;
            }
          }
          if (nearestTop != -1) {
            Overlay.draw(basePoints.get(nearestTop), topPoints.get(nearestTop), 0.01, Color.cyan, display, graphics);
          }
        }
      } else {
        // Otherwise, lines are drawn from base vertex i to top vertex i + 1 for all but the last
        // vertex. The closing base edge is drawn only when the shape is closed.
        for (int i = 0; i < size - 1; i++) {
          Overlay.draw(basePoints.get(i), topPoints.get((i + 1) % size), 0.01, Color.white, display, graphics);
        }
        if (closed) {
          Overlay.draw(basePoints.get(size - 1), basePoints.get(0), 0.01, Color.white, display, graphics);
        }
      }

      if (getSelectedIndex() != -1) {
        Overlay.draw(getPoint(getSelectedIndex()), null, style.getSelectionStyle(),
            colorFor(ColorRole.SELECTED), display, graphics);
      }
    }
    // Decorations are painted whenever the rings exist, whether or not the shape is being edited.
    super.paintDecorations(display, graphics);
  }

  @Override
  public int getHandleType() {
    // Three cases: invalid shapes get -1, and regular and non-regular shapes get different handle
    // types.
    if (!valid) {
      return -1;
    }
    if (!regular) {
      return 11;
    }
    return 2;
  }

  @Override
  public Matrix4 getHandleTransform() {
    if (!valid) {
      return null;
    }
    if (!regular) {
      return getWorldTransform();
    }
    // Regular shapes get a frame on the base plane centred on the bounds. Non-regular shapes use
    // the world transform.
    Geometry2 frame = new Geometry2();
    Point3 center = getBounds().center();
    if (center == null) {
      return null;
    }
    frame.setPlane(plane);
    frame.setOrigin((Tuple3d) center);
    return frame.getMatrix();
  }

  @Override
  public List<String> getDimensionLines() {
    if (!valid) {
      return null;
    }
    List<String> lines = new ArrayList<>();
    if (regular) {
      // Scaled width, depth and height are multiplied by 1000 and formatted with Locale.US, so the
      // decimal separator does not depend on the platform locale.
      double widthMm = getScaledWidth(false) * 1000.0F;
      double depthMm = getScaledDepth(false) * 1000.0F;
      double heightMm = getScaledHeight(false) * 1000.0F;
      lines.add(db[116] + String.format(Locale.US, db[134], widthMm)
          + db[132] + String.format(Locale.US, db[148], depthMm)
          + db[19] + String.format(Locale.US, db[148], heightMm));
      return lines;
    }
    // Non-regular shapes take their lines from the owner, or return an empty list when there is
    // none.
    ModelItem owner = getOwner();
    if (owner != null) {
      lines = owner.getDimensionLines();
    }
    return lines;
  }

  @Override
  public void write(@Tracked ModelWriter writer) {
    super.write(writer);
    try {
      // After the superclass data, a flag that is always true is written, followed by the raw
      // stored height. Write errors are logged and not rethrown.
      writer.stream().writeBoolean(true);
      writer.stream().writeFloat(height);
    } catch (Exception e) {
      Log.LOGGER.error(Log.stackTrace(e));
    }
  }

  @Override
  @SneakyThrows
  public boolean read(DataInputStream stream, String header, String source) {
    super.read(stream, header, source);
    try {
      // Reads back in the same order as write: a flag, then the height only when the flag is set.
      // With no height, updateGeometry raises the 0 to minSpan / unitScale(). Any exception is
      // logged at debug level and reported as false.
      height = 0;
      boolean hasHeight = stream.readBoolean();
      if (hasHeight) {
        height = stream.readFloat();
      }
      updateGeometry();
      return true;
    } catch (Exception e) {
      Log.LOGGER.debug(Log.stackTrace(e));
      return false;
    }
  }

  @Override
  public Mesh buildMesh(boolean withTexCoords,
                            boolean mapTextures,
                            double scaleU,
                            int textureMode,
                            double scaleV,
                            boolean smooth,
                            boolean preview) {
    List<Point32> baseVertices = this.baseVertices;
    List<Point32> topVertices = this.topVertices;
    if (baseVertices == null || baseVertices.size() < 3) {
      return null;
    }
    if (topVertices == null || topVertices.size() < 3) {
      return null;
    }
    if (plane == null) {
      return null;
    }

    String materialName = getMaterial() != null ? getMaterial().getName() : "";
    var textures = AppContext.getItems();
    int size = baseVertices.size();
    Mesh mesh = new Mesh(null);
    // Vertices 0 to n - 1 are the base ring and n to 2n - 1 the top ring. Normals 0 to n - 1
    // belong to the sides, n to the top and n + 1 to the base, which is the negated plane axis.
    mesh.vertices = new Point3[2 * size];
    mesh.normals = new Vector3f[size + 2];
    int textureOffset = 0;
    if (withTexCoords) {
      // Texture coordinates, when requested, are sized for 2n points plus four per side.
      mesh.texCoords = new TexCoord2f[2 * size + size * 4];
    }
    Matrix4 local = getLocalTransform();
    mesh.setMatrix(new Matrix2(local));

    for (int i = 0; i < size; i++) {
      mesh.vertices[i] = new Point3((Tuple3f) baseVertices.get(i));
      mesh.vertices[size + i] = new Point3((Tuple3f) topVertices.get(i));
    }

    // side normals
    for (int i = 0; i < size; i++) {
      List<Point32> quad = new ArrayList<>();
      quad.add(baseVertices.get(i));
      quad.add(baseVertices.get((i + 1) % size));
      quad.add(topVertices.get((i + 1) % size));
      quad.add(topVertices.get(i));
      Vector3 normal = PolygonUtils.normal(quad);
      mesh.normals[i] = new Vector3f(normal);
    }
    mesh.normals[size] = plane.getAxisZ();
    mesh.normals[size + 1] = new Vector3f(plane.getAxisZ());
    mesh.normals[size + 1].negate();

    mesh.groups = new ArrayList<>();
    Group2 group = new Group2("");
    mesh.groups.add(group);

    // Side face i runs base i, base i+1, top i+1, top i, all using normal i. The faces are added
    // from the last side down to the first.
    for (int i = size - 1; i >= 0; i--) {
      Segment face = new Segment();
      group.add(face);
      face.addVertex(i);
      face.addNormal(i);
      face.addVertex((i + 1) % size);
      face.addNormal(i);
      face.addVertex(size + (i + 1) % size);
      face.addNormal(i);
      face.addVertex(size + i);
      face.addNormal(i);
    }

    Segment topFace = new Segment();
    group.add(topFace);
    // The top is listed in ring order, and the base in reverse order, so the two caps wind in
    // opposite directions to match their opposite normals.
    for (int i = 0; i < size; i++) {
      topFace.addVertex(size + i);
      topFace.addNormal(size);
    }

    Segment baseFace = new Segment();
    group.add(baseFace);
    for (int i = 0; i < size; i++) {
      baseFace.addVertex(size - 1 - i);
      baseFace.addNormal(size + 1);
    }

    // Texture mapping runs only when requested. The texture offset returned for each face is
    // passed into the next one.
    if (mapTextures) {
      for (Object item : group.segments) {
        Segment face = (Segment) item;
        String faceName = db[93] + String.valueOf(Log.counter());
        textureOffset = mesh.addFace(face, getDocument(), materialName, faceName, textureOffset,
            textures, mapTextures, scaleU, scaleV, textureMode, false, null);
      }
    }
    mesh.finish();
    return mesh;
  }

  // ////////////////////////////////////////////////////////////////////
  // Conversions

  @Override
  public List<Point2d> getOutline2D() {
    // Both rings are taken into world space and projected onto the x-z plane, dropping y, before
    // the outline is built from all the points.
    List<Point2d> polyPoints = new ArrayList<>();
    Matrix4 mat = getWorldTransform();

    for (Point32 point : baseVertices) {
      point = new Point32(point);
      mat.transform(point);
      Point2d point2D = new Point2d(point.x, point.z);
      polyPoints.add(point2D);
    }
    for (Point32 point : topVertices) {
      point = new Point32(point);
      mat.transform(point);
      Point2d point2D = new Point2d(point.x, point.z);
      polyPoints.add(point2D);
    }
    return OutlineUtils.toOutline(polyPoints);
  }

  @Override
  public Matrix4 getTransform() {
    // Returns the field itself, so changing the returned matrix changes this shape's transform.
    return transform;
  }

  @Override
  public void setTransform(Matrix4 transform) {
    // The new transform and its inverse are stored, and the base transform becomes the new
    // transform multiplied with the previous base transform. transform, inverseTransform and
    // baseTransform must already exist, as set by computeFrames in updateGeometry.
    this.transform.set(transform);
    this.inverseTransform.set(this.transform);
    inverseTransform.invert();

    Matrix4 matrix = new Matrix4(this.transform);
    matrix.mul(baseTransform);
    setBaseTransform(matrix);
  }

  @Override
  public boolean isMovable() {
    // Fixed capabilities: the shape is flat but not movable, and both its height and its sides are
    // editable.
    return false;
  }

  @Override
  public boolean isFlat() {
    return true;
  }

  @Override
  public boolean hasEditableHeight() {
    return true;
  }

  @Override
  public boolean hasEditableSides() {
    return true;
  }

  // ///////////////////////////////////////////////////////////////////////////////
  // Binary output

  /**
   * @return the size of the byte structure required to hold this object.
   */
  @Override
  public int getByteSize() {
    List<Point32>
    bvertices = this.baseVertices;
    if (CollectionUtil.isEmpty(bvertices)) {
      return 0;
    }

    int numVertices = bvertices.size();
    // Empty shapes need no bytes; otherwise the size grows linearly with the vertex count. For
    // example, 4 vertices give 1 + 2 × 45 + 180 = 271.
    return 1 + 2 * (17 + 7 * numVertices) + numVertices * 45;
  }

  /**
   * Writes this object to the provided byte buffer.
   *
   * @param buffer where to write this object.
   * @return true if writing succeeded with no error.
   */
  @Override
  public boolean writeBuffer(ByteBuffer buffer) {
    List<Point32> baseVertices = this.baseVertices;
    int numVertices = baseVertices.size();

    // The writer's validity check on the base ring runs before anything is written, so a failure
    // leaves the buffer untouched.
    PointListWriter writer = new PointListWriter(baseVertices, false);
    if (!writer.isValid()) {
      return false;
    }
    // height
    buffer.putFloat(Math.abs(this.height));

    // base polygon vertices
    PointListWriter.writeList(buffer, baseVertices);

    // top list
    List<Point32> topVertices = this.topVertices;
    PointListWriter.writeList(buffer, topVertices);

    // side quads
    for (int i = 0; i < numVertices; i++) {
      List<Point32> sideVertices = getSideQuad(i, true);
      PointListWriter.writeList(buffer, sideVertices);
    }
    return true;
  }

  /**
   * Help text is the general help lines followed by further table entries and blank lines, joined
   * with newlines.
   */
  public static String getHelpText() {
    List<String> lines = new ArrayList<>();
    lines.addAll(getHelpLines());
    lines.add(db[56]);
    lines.add("");
    lines.add(db[99]);
    lines.add(db[2]);
    lines.add(db[101]);
    lines.add(db[65]);
    lines.add(db[59]);
    lines.add(db[150]);
    lines.add(db[114]);
    lines.add(db[104]);
    lines.add("");
    lines.add("");
    lines.add("");
    return String.join("\n", lines);
  }

  /**
   * Fixed list of help lines taken from the string table, ending with a blank line.
   */
  public static List<String> getHelpLines() {
    List<String> lines = new ArrayList<>();
    lines.add(db[45]);
    lines.add("");
    lines.add(db[145]);
    lines.add(db[120]);
    lines.add(db[12]);
    lines.add(db[128]);
    lines.add(db[81]);
    lines.add(db[122]);
    lines.add(db[58]);
    lines.add(db[90]);
    lines.add(db[61]);
    lines.add(db[70]);
    lines.add(db[143]);
    lines.add(db[75]);
    lines.add(db[137]);
    lines.add(db[57]);
    lines.add(db[149]);
    lines.add(db[53]);
    lines.add(db[32]);
    lines.add(db[54]);
    lines.add(db[8]);
    lines.add(db[23]);
    lines.add(db[0]);
    lines.add(db[1]);
    lines.add(db[13]);
    lines.add(db[46]);
    lines.add(db[88]);
    lines.add(db[16]);
    lines.add(db[101]);
    lines.add(db[36]);
    lines.add(db[6]);
    lines.add(db[28]);
    lines.add(db[69]);
    lines.add(db[22]);
    lines.add(db[82]);
    lines.add(db[24]);
    lines.add(db[91]);
    lines.add(db[20]);
    lines.add(db[14]);
    lines.add(db[111]);
    lines.add(db[17]);
    lines.add(db[144]);
    lines.add(db[86]);
    lines.add(db[51]);
    lines.add(db[77]);
    lines.add(db[33]);
    lines.add(db[26]);
    lines.add(db[133]);
    lines.add(db[113]);
    lines.add(db[115]);
    lines.add(db[102]);
    lines.add(db[29]);
    lines.add(db[126]);
    lines.add(db[67]);
    lines.add(db[38]);
    lines.add(db[83]);
    lines.add(db[141]);
    lines.add(db[112]);
    lines.add(db[89]);
    lines.add(db[73]);
    lines.add(db[123]);
    lines.add(db[79]);
    lines.add(db[92]);
    lines.add(db[127]);
    lines.add(db[103]);
    lines.add(db[43]);
    lines.add(db[131]);
    lines.add(db[7]);
    lines.add(db[118]);
    lines.add(db[130]);
    lines.add("");
    return lines;
  }

  /**
   * Fixed list of example lines taken from the string table, ending with a blank line.
   */
  public static List<String> getExampleLines() {
    List<String> items = new ArrayList<>();
    items.add(db[135]);
    items.add("");
    items.add(db[96]);
    items.add(db[18]);
    items.add(db[84]);
    items.add(db[80]);
    items.add(db[74]);
    items.add(db[78]);
    items.add(db[40]);
    items.add(db[117]);
    items.add(db[100]);
    items.add(db[39]);
    items.add(db[98]);
    items.add(db[139]);
    items.add(db[118]);
    items.add(db[110]);
    items.add(db[97]);
    items.add(db[146]);
    items.add(db[142]);
    items.add(db[117]);
    items.add(db[34]);
    items.add(db[124]);
    items.add(db[119]);
    items.add(db[139]);
    items.add(db[118]);
    items.add(db[31]);
    items.add(db[64]);
    items.add(db[138]);
    items.add(db[117]);
    items.add(db[121]);
    items.add(db[47]);
    items.add(db[124]);
    items.add(db[136]);
    items.add(db[5]);
    items.add(db[108]);
    items.add(db[42]);
    items.add(db[139]);
    items.add(db[50]);
    items.add(db[15]);
    items.add(db[118]);
    items.add(db[62]);
    items.add("");
    return items;
  }
}
