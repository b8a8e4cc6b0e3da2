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

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.TexCoord2f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class Cuboid extends ActiveComponent {
    public static final int TYPE_ID = 3431;
    public static final int HANDLE_COUNT = 14;
    private static final int EXTRA_COUNT = 2;

    protected int mode = 0;
    protected float boundingRadius;
    private float lengthU = 0.0F;

    private float lengthV = 0.0F;

    private float lengthW = 0.0F;
    private static final Item3[] handles;
    private static volatile int[] handleTypeOrdinals;
    private static final String[] strings;

    static {
        // Decodes the packed string table: two blocks of length-prefixed chunks, each char XOR-ed with the block key and a 7-step mask.
        String[] decoded = new String[100];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\f';
        int offset = -1;
        int key = 74;
        boolean lastBlock = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 101;
                        break;
                    case 1:
                        mask = 46;
                        break;
                    case 2:
                        mask = 37;
                        break;
                    case 3:
                        mask = 104;
                        break;
                    case 4:
                        mask = 117;
                        break;
                    case 5:
                        mask = 2;
                        break;
                    default:
                        mask = 94;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0002';
            offset = -1;
            key = 70;
            lastBlock = true;
        }
        strings = decoded;

        handles = new Item3[] { new Item3(ItemKind.STRUCTURE, strings[19], 10L, -0.5D, -0.5D, -0.5D, "", true), new Item3(ItemKind.STRUCTURE, strings[59], 11L, 0.5D, -0.5D, -0.5D, "", true), new Item3(ItemKind.STRUCTURE, strings[9], 12L, 0.5D, -0.5D, 0.5D, "", true), new Item3(ItemKind.STRUCTURE, strings[50], 13L, -0.5D, -0.5D, 0.5D, "", true), new Item3(ItemKind.STRUCTURE, strings[84], 14L, -0.5D, 0.5D, -0.5D, "", true), new Item3(ItemKind.STRUCTURE, strings[0], 15L, 0.5D, 0.5D, -0.5D, "", true), new Item3(ItemKind.STRUCTURE, strings[79], 16L, 0.5D, 0.5D, 0.5D, "", true), new Item3(ItemKind.STRUCTURE, strings[75], 17L, -0.5D, 0.5D, 0.5D, "", true), new Item3(ItemKind.STRUCTURE, strings[45], 18L, -0.5D, 0.0D, 0.0D, "", true), new Item3(ItemKind.STRUCTURE, strings[58], 19L, 0.5D, 0.0D, 0.0D, "", true), new Item3(ItemKind.STRUCTURE, strings[83], 20L, 0.0D, 0.0D, -0.5D, "", true), new Item3(ItemKind.STRUCTURE, strings[97], 21L, 0.0D, 0.0D, 0.5D, "", true), new Item3(ItemKind.STRUCTURE, strings[96], 22L, 0.0D, -0.5D, 0.0D, "", true), new Item3(ItemKind.STRUCTURE, strings[4], 23L, 0.0D, 0.5D, 0.0D, "", true) };
    }

    @Override
    public boolean isSolid() { return true; }

    public void setFromPointsAndDepth(List<Point32> points, double depth) {
        this.lengthU = (float) GeometryUtil.distance(points.get(0), points.get(1));
        this.lengthV = (float) GeometryUtil.distance(points.get(1), points.get(2));
        this.lengthW = (float)depth;

        Vector3 normal = PointSets.normal(points);
        Vector3f normalV = new Vector3f(normal);
        Vector3f dirU = GeometryUtil.direction(points.get(0), points.get(1));
        Vector3f dirV = GeometryUtil.cross(dirU, normalV);
        Point32 midpoint = GeometryUtil.offset(points.get(0), points.get(2));
        Point32 center = GeometryUtil.scaleAdd(midpoint, normalV, (0.5D * this.lengthW));

        setTransform(Angles.solve(center, dirU, normalV, dirV));
    }

    public void setFromSpan(Box2 box) {
        Point32 min = box.lower();
        Point32 max = box.upper();

        setFromExtent(box.getFrame(), min.x, min.y, min.z, max.x, max.y, max.z);
    }

    public void setFromExtent(Geometry2 xyz, double x1, double y1, double z1, double x2, double y2, double z2) {
        this.lengthU = (float)(x2 - x1);
        this.lengthW = (float)(y2 - y1);
        this.lengthV = (float)(z2 - z1);
        Point32 center = new Point32((float)(0.5D * (x1 + x2)), (
                float)(0.5D * (y1 + y2)), (float)(0.5D * (z1 + z2)));

        setTransform(Angles.solve((xyz != null) ? xyz.toWorld(center) : center, (xyz != null) ? xyz.getAxisX() : GeometryUtil.defaultAxisX(), (xyz != null) ? xyz
                .getAxisY() : GeometryUtil.defaultAxisY(), (xyz != null) ? xyz
                .getAxisZ() : GeometryUtil.defaultAxisZ()));
    }

    public void setDimensions(double u, double v, double w, boolean absolute) {
        float scale = getScale();

        this.lengthU = absolute ? (float)u : ((float)u / scale);
        this.lengthV = absolute ? (float)v : ((float)v / scale);
        this.lengthW = absolute ? (float)w : ((float)w / scale);
    }

    private void updateMetrics(Vector3f centerVector, Vector3f sizeVector, boolean absolute) {
        Point32 dims = getScaledSize(absolute);
        Quantity area = new Quantity<>(
                AreaUnit.METRE2, getAreaUV(absolute));

        Quantity volume = new Quantity<>(
                VolumeUnit.METRE3, getVolumeScaled(absolute));

        Matrix4 matrix = new Matrix4(getMatrix());
        setSizeFromVector(sizeVector);

        Matrix4 tempMatrix = new Matrix4(matrix);
        tempMatrix.setTranslation(centerVector);
        setProperty(TransformAspect.MATRIX, tempMatrix, absolute);

        putProperty(CuboidProperty.DIMENSIONS, dims);
        putProperty(CuboidProperty.AREAUV, area);
        putProperty(CuboidProperty.VOLUME, volume);
    }

    @Override
    public Stream<Extension> getPropertyKeys() {
        return Stream.concat(super
                .getPropertyKeys(),

                Stream.of(CuboidProperty.values()));
    }

    @Override
    public Availability getEditMode(Extension key, Object value) {
        CuboidProperty property = key.unwrap(CuboidProperty.class);

        if (property != null) {
            Availability editMode = isReadOnly() ? Availability.READ_ONLY : Availability.ENABLED;

            switch (getHandleTypeMap()[property.ordinal()]) {
                case 1:
                    return editMode;
            }

            return Availability.READ_ONLY;
        }

        return super.getEditMode(key, value);
    }

    @Override
    public Object getProperty(Extension key) {
        boolean absolute = false;
        CuboidProperty property = key.unwrap(CuboidProperty.class);

        if (property == null) {
            return super.getProperty(key);
        }

        switch (getHandleTypeMap()[property.ordinal()]) {

            case 1:
                return getDimensionVector(absolute);

            case 2:
                return buildSizeList(getCenter(absolute), getDimensionVector(absolute));

            case 3:
                return LocaleApplier.toValue(getLengthU(false));

            case 4:
                return LocaleApplier.toValue(getLengthV(false));

            case 5:
                return LocaleApplier.toValue(getLengthW(false));

            case 6:
                return LocaleApplier.toValue(AreaUnit.PIVOT, getAreaUV(absolute));

            case 7:
                return LocaleApplier.toValue(VolumeUnit.PIVOT, getVolumeScaled(absolute));
        }

        Log.logger.error(strings[44] + getClass().getSimpleName() + strings[24] + key + "");

        return null;
    }

    private Vector3f getDimensionVector(boolean absolute) {
        return new Vector3f(getLengthU(absolute), getLengthV(absolute), getLengthW(absolute));
    }

    @Override
    public boolean setProperty(Extension key, Object value, boolean absolute) {
        int flag = Clock.now();
        CuboidProperty property = key.unwrap(CuboidProperty.class);

        if (property == null) {
            return super.setProperty(key, value, absolute);
        }

        boolean toAbsolute = false;
        Object previous = getProperty(key);

        switch (getHandleTypeMap()[property.ordinal()]) {

            case 1: {
                Point32 point = CollectionUtil.toPoint(value);
                if (point != null) {
                    Quantity area = new Quantity<>(
                            AreaUnit.METRE2, getAreaUV(toAbsolute));

                    Quantity volume = new Quantity<>(
                            VolumeUnit.METRE3, getVolumeScaled(toAbsolute));

                    Matrix4 matrix = getMatrix();
                    setSizeFromVector(new Vector3f(point));
                    putProperty(CuboidProperty.AREAUV, area);
                    putProperty(CuboidProperty.VOLUME, volume);
                    putProperty(TransformAspect.MATRIX, matrix);
                    if (flag == 0) {
                        break;
                    }
                }
                Log.logger.error(String.valueOf(getTag()) + strings[25] + key + strings[11]);

                return false;
            }

            case 2: {
                if (value instanceof ArrayList) {
                    ArrayList list = (ArrayList)value;

                    updateMetrics(
                            new Vector3f(((Float)list.get(0)).floatValue(), ((Float)list
                                    .get(1)).floatValue(), ((Float)list
                                    .get(2)).floatValue()),
                            new Vector3f(((Float)list.get(3)).floatValue(), ((Float)list
                                    .get(4)).floatValue(), ((Float)list
                                    .get(5)).floatValue()), toAbsolute);
                    if (flag == 0) {
                        break;
                    }
                }
                Log.logger.error(String.valueOf(getTag()) + strings[15] + key + strings[66]);

                return false;
            }

            case 6:
            case 7:
                return false;

            default:
                Log.logger.error(strings[67] + getClass().getSimpleName() + strings[2] + key + "");

                return false;
        }

        notifyPropertyChanged(key, previous, true, absolute, false);

        return true;
    }

    public float getLengthW(boolean absolute) { return absolute ? this.lengthW : (this.lengthW * getScale()); }

    public float getLengthU(boolean absolute) { return absolute ? this.lengthU : (this.lengthU * getScale()); }

    public float getLengthV(boolean absolute) { return absolute ? this.lengthV : (this.lengthV * getScale()); }

    public Vector3f getAxisU(boolean absolute) {
        Vector3f vector3f = GeometryUtil.defaultAxisY();

        if (!absolute) {
            getMatrix().transform(vector3f);
            vector3f.normalize();
        }

        return vector3f;
    }

    public Vector3f getAxisV(boolean absolute) {
        Vector3f vector3f = GeometryUtil.defaultAxisX();

        if (!absolute) {
            getMatrix().transform(vector3f);
            vector3f.normalize();
        }

        return vector3f;
    }

    public Vector3f getAxisW(boolean absolute) {
        Vector3f vector3f = GeometryUtil.defaultAxisZ();

        if (!absolute) {
            getMatrix().transform(vector3f);
            vector3f.normalize();
        }

        return vector3f;
    }

    public Point32 getFaceCenter(int index, boolean absolute) {
        Point32 point3f = (index == 0) ? new Point32(0.0F, -this.lengthW / 2.0F, 0.0F) : new Point32(0.0F, this.lengthW / 2.0F, 0.0F);

        if (!absolute) {
            getMatrix().transform(point3f);
        }

        return point3f;
    }

    public Point32 getCenter(boolean absolute) {
        Point32 point3f = new Point32(0.0F, 0.0F, 0.0F);

        if (!absolute) {
            getMatrix().transform(point3f);
        }

        return point3f;
    }

    public Point32 getScaledSize(boolean absolute) {
        Point32 vector3f = new Point32(this.lengthU, this.lengthV, this.lengthW);

        if (!absolute) {
            vector3f.scale(getScale());
        }

        return vector3f;
    }

    private void setSizeFromVector(Vector3f vector3f) {
        this.lengthU = Math.abs(vector3f.x);
        this.lengthV = Math.abs(vector3f.y);
        this.lengthW = Math.abs(vector3f.z);
    }

    @Override
    public void rebuild() {
        updateVertices();
        setDirty(true);
    }

    public Cuboid() {}

    public Cuboid(Workspace3 workspace3, DataSource documentInfo) {
        super(workspace3, documentInfo);
        setId(0L, false);
        resetMetrics();
    }

    public Cuboid(Workspace3 workspace3, DataSource documentInfo, Box2 box) {
        super(workspace3, documentInfo);
        setId(0L, false);

        setFromPointsAndDepth(Arrays.asList(box.corners(false)), box
                .sizeY());

        resetMetrics();
        rebuild();
    }

    @Override
    public void init(Workspace3 workspace3, DataSource documentInfo) {
        super.init(workspace3, documentInfo);
        resetMetrics();
    }

    @Override
    @Deprecated
    public boolean setFromString(String str) {
        int flag = Clock.now();
        if (CollectionUtil.isBlank(str)) {
            return true;
        }
        PropertyMap propertyMap = Parser.parse(str);

        boolean ok = true;
        if (propertyMap != null) {
            Set<Map.Entry<String, String>> s = propertyMap.toMap().entrySet();

            float u = Float.NEGATIVE_INFINITY, v = Float.NEGATIVE_INFINITY, w = Float.NEGATIVE_INFINITY;
            Iterator<Map.Entry<String, String>> iterator = s.iterator();
            // With the flag set, the first entry is read before hasNext() is checked.
            boolean skipCheck = flag != 0;
            while (skipCheck || iterator.hasNext()) {
                skipCheck = false;
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                String lowerKey = key.toLowerCase();

                if (lowerKey.equals(strings[36])) {
                    u = Float.parseFloat(value);
                    if (flag == 0) continue;
                    v = Float.parseFloat(value);
                    w = Float.parseFloat(value);
                    ok = false;
                } else if (lowerKey.equals(strings[76])) {
                    v = Float.parseFloat(value);
                    if (flag == 0) continue;
                    w = Float.parseFloat(value);
                    ok = false;
                } else if (lowerKey.equals(strings[87])) {
                    w = Float.parseFloat(value);
                    if (flag == 0) continue;
                    ok = false;
                } else {
                    ok = false;
                }
            }

            if (u != Float.NEGATIVE_INFINITY && v != Float.NEGATIVE_INFINITY && w != Float.NEGATIVE_INFINITY)
            {
                setDimensions(u, v, w, true);
            }
            return ok;
        }
        return ok;
    }

    @Override
    public boolean isSnapEnabled() { return false; }

    @Override
    public void resetMetrics() { setMetrics(false); }

    @Override
    public void updateVertices() {
        if (this.lengthU == 0.0F) {
            this.lengthU = (float)DesignSettings.minSpan;
        }

        if (this.lengthV == 0.0F) {
            this.lengthV = (float)DesignSettings.minSpan;
        }

        if (this.lengthW == 0.0F) {
            this.lengthW = (float)DesignSettings.minSpan;
        }

        setTransform(getMatrix());
        Matrix4 matrix = getMatrix();
        this.localBox = new Box2();
        this.worldBox = new Box2();

        float hw = this.lengthW / 2.0F;
        float hu = this.lengthU / 2.0F;
        float hv = this.lengthV / 2.0F;
        this.localBox.add(-hu, -hw, -hv);
        this.localBox.add(hu, hw, hv);

        Point32 point = new Point32();
        for (int i = 0; i < 8; i++) {
            point.set(this.localBox.corners(false)[i]);
            matrix.transform(point);
            this.worldBox.includePoint((Coords)point);
        }

        if (this.worldBox.isNonEmpty()) {
            this.boundingRadius = 1.1F * getScale() * (float)Math.max(this.localBox
                    .sizeX(), Math.max(this.localBox
                    .sizeY(), this.localBox.sizeZ()));
        }

        updateBounds();
    }

    @Override
    public Object getSizeData() { return ObservableHolder.create(this.lengthU, this.lengthW, this.lengthV); }

    @Override
    public BranchGroup buildScene(EventDispatcher dispatchers) {
        if (dispatchers == null)
            return null;
        TransformGizmo gizmo = TransformGizmo.getInstance();
        TransformMode mode = TransformGizmo.getMode();

        HitResult results = null;
        boolean active = isHovered();
        boolean locked = isLocked();
        if (active && (gizmo == null || gizmo.isHighlighted() || mode == TransformMode.DEFAULT)) {
            results = getHit();
        }

        BranchGroup branchGroup = new BranchGroup();

        if (results != null && results.kind == HitKind.EDGE && results.index != -1) {

            String startLabel = strings[82];
            Point32[] endpoints = getEdgeEndpointsUnit(results.index);

            if (endpoints != null) {
                Shape3D edgeShape3D = Parser.buildLine(endpoints[0].x, endpoints[0].y, endpoints[0].z, endpoints[1].x, endpoints[1].y, endpoints[1].z, getColor(), startLabel, getHighlightColor(), 0.0F, false, dispatchers, active, locked, getLineStyle(dispatchers
                        .getView()));

                if (edgeShape3D != null) {
                    branchGroup.addChild(edgeShape3D);
                }

                PropertyMap propertyMap = (gizmo != null) ? gizmo.getCachedPoints() : null;

                String edgeShape = (propertyMap != null) ? (String)propertyMap.get(strings[61]) : null;

                if (edgeShape != null) {
                    String modeString = edgeShape;

                    switch (edgeShape.hashCode()) {
                        case -468984660:
                            if (!modeString.equals(strings[49])) {
                                break;
                            }

                            Point32 source = (Point32)propertyMap.get(strings[80]);
                            Point32 target = (Point32)propertyMap.get(strings[33]);
                            Vector3f sourceTangent = (Vector3f)propertyMap.get(strings[69]);
                            Vector3f targetTangent = (Vector3f)propertyMap.get(strings[35]);

                            Matrix4 matrix = getLocalMatrix();

                            Vector3f sourceTangent2 = new Vector3f(sourceTangent);
                            matrix.transform(sourceTangent2);
                            Vector3f targetTangent2 = new Vector3f(targetTangent);
                            matrix.transform(targetTangent2);

                            if (source != null && target != null && sourceTangent2 != null && targetTangent2 != null) {
                                Matrix4 inverseMatrix = new Matrix4(getInverseMatrix());
                                inverseMatrix.invert();

                                Point32 localSource = new Point32(source);
                                inverseMatrix.transform(localSource);
                                Point32 localTarget = new Point32(target);
                                inverseMatrix.transform(localTarget);

                                Vector3f localSourceTangent = new Vector3f(sourceTangent2);
                                inverseMatrix.transform(localSourceTangent);
                                Vector3f localTargetTangent = new Vector3f(targetTangent2);
                                inverseMatrix.transform(localTargetTangent);

                                TransformGizmo.drawArcOutline(branchGroup, localSource.x, localSource.y, localSource.z, localTarget.x, localTarget.y, localTarget.z, localSourceTangent.x, localSourceTangent.y, localSourceTangent.z, localTargetTangent.x, localTargetTangent.y, localTargetTangent.z, getColor(), strings[3], strings[1], null, true, true, "");
                            }
                            break;
                    }
                }
            }
        }

        return branchGroup;
    }

    @Override
    public void parseLines(List<String> bodyLines, ElementParser reader) {
        int flag = Clock.now();
        this.lengthU = 0.0F;
        this.lengthV = 0.0F;
        this.lengthW = 0.0F;
        Matrix4 matrix = new Matrix4();
        matrix.setIdentity();

        Iterator<String> iterator = bodyLines.iterator();
        // With the flag set, the first line is read before hasNext() is checked.
        boolean skipCheck = flag != 0;
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            String line = iterator.next();

            String[] frags = line.split(strings[70]);
            String key = frags[0];
            String value;
            if (frags.length == 2) {
                value = frags[1];
                if (flag != 0) {
                    value = "";
                }
            } else {
                value = "";
            }

            if (key.equals(strings[72]) || key.equals(strings[92]) || key.equals(strings[26]) || key.equals(strings[93])) {
                Angles.apply(frags, matrix);
                if (flag == 0) continue;
                this.lengthU = Float.parseFloat(value.trim());
                this.lengthV = Float.parseFloat(value.trim());
                this.lengthW = Float.parseFloat(value.trim());
            } else if (key.equals(strings[94])) {
                this.lengthU = Float.parseFloat(value.trim());
                if (flag == 0) continue;
                this.lengthV = Float.parseFloat(value.trim());
                this.lengthW = Float.parseFloat(value.trim());
            } else if (key.equals(strings[98])) {
                this.lengthV = Float.parseFloat(value.trim());
                if (flag == 0) continue;
                this.lengthW = Float.parseFloat(value.trim());
            } else if (key.equals(strings[64])) {
                this.lengthW = Float.parseFloat(value.trim());
            }
        }

        setTransform(matrix);
        updateVertices();
        setDirty(true);
    }

    @Override
    public List<String> getInfoLines() {
        List<String> entries = Angles.toLines(getInfo());
        entries.add(strings[39] + this.lengthU);
        entries.add(strings[48] + this.lengthV);
        entries.add(strings[46] + this.lengthW);
        return entries;
    }

    @Override
    public void clearState() {}

    @Override
    public boolean canDrag(TransformGizmo gizmo, EventDispatcher dispatchers) { return false; }

    @Override
    public void setAllowMove(boolean allow) { this.allowMove = allow; }

    @Override
    public boolean beginDrag(TransformGizmo mode, EventDispatcher dispatchers, MouseInput lastPoint, int x, int y, Point3 p0, boolean anchored, Record restore) {
        Vector3 anchor = dispatchers.unproject(lastPoint.x, lastPoint.y, (ProjectInfo)null);

        dispatchers.unproject(x, y, (ProjectInfo)null);

        startDragToward(mode, dispatchers, p0, anchor, restore, false);

        boolean result = true;
        updateVertices();

        return result;
    }

    @Override
    public boolean beginDragAtEnd(TransformGizmo gizmo, EventDispatcher dispatchers, MouseInput lastPoint, int x, int y, Point3 p0, boolean anchored, Record restore) {
        startDragAt(gizmo, dispatchers, p0, (getHandleTotal() - 1), restore, false);

        boolean result = true;
        updateVertices();

        return result;
    }

    @Override
    public boolean isStretchMode(String elementType, TransformGizmo gizmo, EventDispatcher dispatchers, MouseInput lastPoint, int x, int y, Point3 p0, boolean anchored, Record restore) {
        boolean result = false;

        if (this.mode == 2) {
            result = true;
        }

        return result;
    }

    @Override
    public boolean dragHandle(TransformGizmo mode, EventDispatcher dispatchers, MouseInput lastPoint, int x, int y, Point3 p0, boolean anchored, Record restore) {
        int flag = Clock.previous();
        boolean result = false;

        if (getSelectedHandle() == -1) {
            return false;
        }

        Vector3 fromPoint = dispatchers.unproject(lastPoint.x, lastPoint.y, (ProjectInfo)null);

        Vector3 toPoint = dispatchers.unproject(x, y, (ProjectInfo)null);

        DataSource document = getDocument();
        ProjectInfo.toLocal(p0, document);
        ProjectInfo.toLocal(fromPoint, document);
        ProjectInfo.toLocal(toPoint, document);

        PropertyMap properties = null;
        if (mode != null) {
            properties = mode.getCachedPoints();
        }

        if (properties == null) {
            return false;
        }

        if (!properties.contains(strings[42])) {
            properties.put(strings[32], getHandlePosition(getSelectedHandle(), false));

            properties.put(strings[90], new Matrix4(
                    getMatrix()));
            properties.put(strings[60], Float.valueOf(getScale()));
            properties.put(strings[47], Float.valueOf(getLengthU(false)));
            properties.put(strings[54], Float.valueOf(getLengthV(false)));
            properties.put(strings[56], Float.valueOf(getLengthW(false)));
            properties.put(strings[7], getHandlePoints(false));
        }

        float startLength = ((Float)properties.get(strings[18])).floatValue();
        float startWidth = ((Float)properties.get(strings[8])).floatValue();
        float startHeight = ((Float)properties.get(strings[73])).floatValue();
        float startDepth = ((Float)properties.get(strings[29])).floatValue();

        List handlePoints = (List)properties.get(strings[10]);

        if (getSelectedHandle() < 8) {
            double mouseOffset = Parser.dragDistance(lastPoint.x, lastPoint.y, x, y, dispatchers, new Point3((Tuple3f)handlePoints.get(getSelectedHandle())), new Point3(getPosition()), document);

            if (!(mouseOffset > 0.0D)) {
                return result;
            }

            Vector3f newDimensions = new Vector3f((float)mouseOffset * startHeight / startLength, (float)mouseOffset * startDepth / startLength, (float)mouseOffset * startWidth / startLength);

            setProperty(CuboidProperty.DIMENSIONS, newDimensions, false);

            result = true;

            if (flag != 0) {
                return result;
            }
        }

        if (getSelectedHandle() <= 13) {

            Point32 handleAPoint, handleBPoint;
            Vector3f handleAToBDir, deltaVector;

            double scaleDelta;

            handleAPoint = (Point32)handlePoints.get(getSelectedHandle());
            handleBPoint = (Point32)handlePoints.get((getSelectedHandle() % 2 == 0) ? (getSelectedHandle() + 1) : (

                    getSelectedHandle() - 1));

            handleAToBDir = GeometryUtil.direction(handleBPoint, handleAPoint);

            deltaVector = GeometryUtil.difference(handleBPoint, Parser.projectOnLine(handleAPoint, handleAToBDir, new Point2d(lastPoint.x, lastPoint.y), new Point2d(x, y), dispatchers, getDocument()));
            scaleDelta = Math.max(GeometryUtil.dot(handleAToBDir, deltaVector), DesignSettings.minSpan);

            Point32 newCenter = GeometryUtil.offset(handleBPoint, GeometryUtil.scaleAdd(handleBPoint, handleAToBDir, scaleDelta));

            float newHeight = (getSelectedHandle() != 8 && getSelectedHandle() != 9) ? startHeight : (float)scaleDelta;
            float newDepth = (getSelectedHandle() != 10 && getSelectedHandle() != 11) ? startDepth : (float)scaleDelta;
            float newWidth = (getSelectedHandle() != 12 && getSelectedHandle() != 13) ? startWidth : (float)scaleDelta;

            Vector3f newDimensions = new Vector3f(newHeight / startLength, newDepth / startLength, newWidth / startLength);

            List<Float> reference = buildSizeList(newCenter, newDimensions);

            setProperty(CuboidProperty.CENTER_AND_DIMS, reference, false);

            result = true;
        }

        return result;
    }

    private List<Float> buildSizeList(Point32 newCenter, Vector3f newDimensions) {
        List<Float> params = new ArrayList<>(6);
        params.add(Float.valueOf(newCenter.x));
        params.add(Float.valueOf(newCenter.y));
        params.add(Float.valueOf(newCenter.z));

        params.add(Float.valueOf(newDimensions.x));
        params.add(Float.valueOf(newDimensions.y));
        params.add(Float.valueOf(newDimensions.z));
        return params;
    }

    @Override
    public boolean dragEdge(TransformGizmo gizmo, EventDispatcher dispatchers, MouseInput lastPoint, int x, int y, Point3 p0, boolean anchored, Record restore) {
        int flag = Clock.previous();
        HitResult results = getHit();
        if (results.kind != HitKind.EDGE) {
            return false;
        }

        int edge = results.index;
        if (edge == -1) {
            return false;
        }

        DataSource document = getDocument();

        Point3 fromScreenVector = new Point3();
        Point3 fromPointVector = new Point3();
        Vector3 viewVector2 = new Vector3();
        Vector3 lookVector2 = new Vector3();

        dispatchers
                .getProjector(document)
                .computeRays(lastPoint.x, lastPoint.y, x, y, document, fromScreenVector, fromPointVector, viewVector2, lookVector2);

        Point2d fromScreen = new Point2d(lastPoint.x, lastPoint.y);

        Point2d toScreen = new Point2d(x, y);

        PropertyMap properties = null;
        if (gizmo != null) {
            properties = gizmo.getCachedPoints();
        }

        if (properties == null) {
            return false;
        }

        if (!properties.contains(strings[43])) {
            properties.put(strings[16], strings[77]);
            properties.put(strings[17], Integer.valueOf(edge));

            Point32[] points = getEdgeEndpoints(edge, false);
            Vector3f edgeVector = GeometryUtil.direction(points[0], points[1]);
            Point3 lineFromPoint = GeometryUtil.projectPoint(fromPointVector, lookVector2, points[0], edgeVector, false);

            properties.put(strings[63], new Point32(lineFromPoint));
            properties.put(strings[95], edgeVector);
            properties.put(strings[55], new Matrix4(
                    getMatrix()));
            properties.put(strings[73], Float.valueOf(getLengthU(false)));
            properties.put(strings[29], Float.valueOf(getLengthV(false)));
            properties.put(strings[8], Float.valueOf(getLengthW(false)));
            properties.put(strings[10], getHandlePoints(false));
        }

        Vector3f edgeVector = (Vector3f)properties.get(strings[99]);
        Point32 newEndpointVector = (Point32)properties.get(strings[63]);
        int draggedEdge = ((Integer)properties.get(strings[17])).intValue();
        Matrix4 matrix = (Matrix4)properties.get(strings[55]);

        float startLength = ((Float)properties.get(strings[8])).floatValue();
        float startWidth = ((Float)properties.get(strings[73])).floatValue();
        float startHeight = ((Float)properties.get(strings[29])).floatValue();

        Point32 currentPoint = Parser.projectDrag(newEndpointVector, edgeVector, fromScreen, toScreen, dispatchers, document);

        properties.put(strings[28], currentPoint);
        Vector3f vector2 = GeometryUtil.difference(newEndpointVector, currentPoint);

        // Corner that stays in place, plus the two axes of the dragged face.
        int anchorCorner;
        axes: {
            if (draggedEdge < 4) {
                Log.logger.debug(strings[86]);

                anchorCorner = (draggedEdge + 2) % 4 + 4;

                if (draggedEdge == 0 || draggedEdge == 2) {
                    properties.put(strings[37], GeometryUtil.defaultAxisZ());
                    properties.put(strings[22], GeometryUtil.defaultAxisY());
                    if (flag != 0) {
                        break axes;
                    }
                }

                properties.put(strings[37], GeometryUtil.defaultAxisX());
                properties.put(strings[22], GeometryUtil.defaultAxisY());
                if (flag != 0) {
                    break axes;
                }
            }
            if (draggedEdge < 8) {
                Log.logger.debug(strings[89]);

                anchorCorner = (draggedEdge - 4 + 2) % 4;

                if (draggedEdge - 4 == 0 || draggedEdge - 4 == 2) {
                    properties.put(strings[37], GeometryUtil.defaultAxisZ());
                    properties.put(strings[22], GeometryUtil.defaultAxisY());
                    if (flag != 0) {
                        break axes;
                    }
                }

                properties.put(strings[37], GeometryUtil.defaultAxisX());
                properties.put(strings[22], GeometryUtil.defaultAxisY());
                if (flag != 0) {
                    break axes;
                }
            }

            anchorCorner = (draggedEdge - 8 + 2) % 4;

            properties.put(strings[37], GeometryUtil.defaultAxisX());
            properties.put(strings[22], GeometryUtil.defaultAxisZ());
        }

        boolean success = applyDrag(newEndpointVector, vector2, matrix, startWidth, startHeight, startLength, anchorCorner);

        if (success) {
            updateVertices();
        }

        return success;
    }

    public boolean applyDrag(Point32 newEndpointVector, Vector3f vector2, Matrix4 matrix, float startWidth, float startHeight, float startLength, int anchorCorner) {
        float scale = getScale();

        float scaledWidth = startWidth / scale;
        float scaledHeight = startHeight / scale;
        float scaledLength = startLength / scale;

        Matrix4 inversePivotMatrix = new Matrix4(matrix);
        inversePivotMatrix.invert();

        Point32 newEndpointVectorInPivot = new Point32(newEndpointVector);
        inversePivotMatrix.transform(newEndpointVectorInPivot);

        int flag = Clock.now();

        Vector3f vector2InPivot = new Vector3f(vector2);
        inversePivotMatrix.transform(vector2InPivot);
        Vector3f vecOrigToStart = GeometryUtil.direction(new Point32(), newEndpointVectorInPivot);

        Vector3f vector2InPivotU = new Vector3f(vector2InPivot.x, 0.0F, 0.0F);
        Vector3f vector2InPivotV = new Vector3f(0.0F, vector2InPivot.y, 0.0F);
        Vector3f vector2InPivotW = new Vector3f(0.0F, 0.0F, vector2InPivot.z);

        float sign1 = Math.signum(GeometryUtil.dot(vector2InPivotU, vecOrigToStart));
        float sign2 = Math.signum(GeometryUtil.dot(vector2InPivotV, vecOrigToStart));
        float sign3 = Math.signum(GeometryUtil.dot(vector2InPivotW, vecOrigToStart));

        float scaledWidth2 = sign1 * Math.abs(vector2InPivot.x);
        float scaledHeight2 = sign2 * Math.abs(vector2InPivot.y);
        float scaledLength2 = sign3 * Math.abs(vector2InPivot.z);

        Vector3f newDimensions = new Vector3f(Math.max(scaledWidth + scaledWidth2, (float)DesignSettings.minSpan),
                Math.max(scaledHeight + scaledLength2, (float)DesignSettings.minSpan),
                Math.max(scaledLength + scaledHeight2, (float)DesignSettings.minSpan));

        setProperty(CuboidProperty.DIMENSIONS, newDimensions, false);

        // Shift the matrix so the anchor corner keeps its world position after resizing.
        Point32 handlePointInPivotCoords = cornerPoint(anchorCorner, startWidth, startHeight, startLength);
        Point32 handlePointInPivotCoords2 = new Point32(handlePointInPivotCoords);
        matrix.transform(handlePointInPivotCoords2);

        Point32 handlePointInPivotCoords3 = cornerPoint(anchorCorner, this.lengthU, this.lengthV, this.lengthW);
        Point32 handlePointInPivotCoords4 = new Point32(handlePointInPivotCoords3);
        matrix.transform(handlePointInPivotCoords4);

        Vector3f pivotToPivotCorrection = GeometryUtil.difference(handlePointInPivotCoords4, handlePointInPivotCoords2);

        Matrix4 matrix3 = new Matrix4(matrix);
        matrix3.m03 += pivotToPivotCorrection.x;
        matrix3.m13 += pivotToPivotCorrection.y;
        matrix3.m23 += pivotToPivotCorrection.z;

        setProperty(TransformAspect.MATRIX, matrix3, false);

        if (Host.instance() != null) {
            Clock.set(flag + 1);
        }

        return true;
    }

    @Override
    public boolean endDrag(TransformGizmo gizmo, EventDispatcher dispatchers, MouseInput lastPoint, int x, int y, Point3 p0, boolean anchored, Record restore) { return false; }

    @Override
    public int findNearestHandle(int x, int y, EventDispatcher dispatchers, Point3 max, double threshold) {
        List<Point3> handlePoints = getPoints();
        if (CollectionUtil.isEmpty(handlePoints)) {
            return -1;
        }

        for (int i = 0; i < handlePoints.size(); i++) {
            double d = HitTester.distanceToPoint(x, y, handlePoints.get(i), dispatchers, threshold);

            if (d != Double.POSITIVE_INFINITY) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int findNearestEdge(int x, int y, EventDispatcher dispatchers, Point3 max, double threshold) {
        return HitTester.findEdge(x, y, findEdgePairs(
                getRotation()), null, dispatchers, threshold);
    }

    private List<Pair<Point3, Point3>> findEdgePairs(Matrix2 rotY) {
        List<Point3> solidLoop = getTransformedLoop(0, rotY);
        List<Point3> hollowLoop = getTransformedLoop(1, rotY);

        if (CollectionUtil.isEmpty(solidLoop) || CollectionUtil.isEmpty(hollowLoop)) {
            return null;
        }

        int n = solidLoop.size();
        List<Pair<Point3, Point3>> pairs = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            pairs.add(new Pair<>(solidLoop.get(i), solidLoop.get((i + 1) % n)));
        }

        for (int j = 0; j < n; j++) {
            pairs.add(new Pair<>(hollowLoop.get(j), hollowLoop.get((j + 1) % n)));
        }

        for (int k = 0; k < n; k++) {
            pairs.add(new Pair<>(solidLoop.get(k), hollowLoop.get(k)));
        }

        return pairs;
    }

    @Override
    public Point32[] getEdgeEndpoints(int index, boolean absolute) {

        int startIndex, endIndex;

        int flag = Clock.previous();
        if (index < 0 || index >= 12) {
            return null;
        }

        Point32[] endPoints = new Point32[2];

        if (index < 4) {
            startIndex = index;
            endIndex = (startIndex + 1) % 4;
            if (flag != 0) {
                endPoints[0] = getHandlePosition(startIndex, absolute);
                endPoints[1] = getHandlePosition(endIndex, absolute);

                return endPoints;
            }
        }
        if (index < 8) {
            startIndex = index;
            endIndex = startIndex + 1;
            if (endIndex == 8) {
                endIndex = 4;
                if (flag == 0) {
                    startIndex = index - 8;
                    endIndex = index - 4;
                }
            }
        } else {
            startIndex = index - 8;
            endIndex = startIndex + 4;
        }

        endPoints[0] = getHandlePosition(startIndex, absolute);
        endPoints[1] = getHandlePosition(endIndex, absolute);

        return endPoints;
    }

    private Point32[] getEdgeEndpointsUnit(int index) {

        int startIndex, endIndex;

        int flag = Clock.previous();
        if (index < 0 || index >= 12) {
            return null;
        }

        Point32[] endPoints = new Point32[2];

        if (index < 4) {
            startIndex = index;
            endIndex = (startIndex + 1) % 4;
            if (flag != 0) {
                endPoints[0] = cornerPoint(startIndex, 1.0F, 1.0F, 1.0F);
                endPoints[1] = cornerPoint(endIndex, 1.0F, 1.0F, 1.0F);

                return endPoints;
            }
        }
        if (index < 8) {
            startIndex = index;
            endIndex = startIndex + 1;
            if (endIndex == 8) {
                endIndex = 4;
                if (flag == 0) {
                    startIndex = index - 8;
                    endIndex = index - 4;
                }
            }
        } else {
            startIndex = index - 8;
            endIndex = startIndex + 4;
        }

        endPoints[0] = cornerPoint(startIndex, 1.0F, 1.0F, 1.0F);
        endPoints[1] = cornerPoint(endIndex, 1.0F, 1.0F, 1.0F);

        return endPoints;
    }

    @Override
    public int getHandleCount() { return handles.length; }

    @Override
    public Item3 getHandleInfo(int index) {
        if (index < 0 || index >= handles.length) {
            return null;
        }

        return Cuboid.handles[index].scaled(this.lengthU, this.lengthW, this.lengthV);
    }

    @Override
    public int getHandleTotal() { return 14; }

    @Override
    public Point32 getHandlePosition(int index, boolean absolute) {
        if (index < 0 || index >= 14) {
            return null;
        }

        if (index < 8) {
            return getCornerPosition(index, absolute);
        }

        return getFaceCenterPosition(index - 8, absolute);
    }

    private List<Point32> getHandlePoints(boolean absolute) {
        List<Point32> handlePoints = new ArrayList<>();
        for (int i = 0; i < 14; i++) {
            handlePoints.add(getHandlePosition(i, absolute));
        }

        return handlePoints;
    }

    private Point32 getCornerPosition(int index, boolean absolute) {
        Matrix4 matrix = getMatrix();

        float l2U = 0.5F * this.lengthU;
        float l2V = 0.5F * this.lengthV;
        float l2W = 0.5F * this.lengthW;

        Point32 result = cornerPoint(index, this.lengthU, this.lengthV, this.lengthW);

        if (!absolute && matrix != null) {
            matrix.transform(result);
        }

        return result;
    }

    public static Point32 cornerPoint(int index, float u, float v, float w) {
        int flag = Clock.now();
        float hu = 0.5F * u;
        float hv = 0.5F * v;
        float hw = 0.5F * w;

        Point32 result = new Point32();

        if (index == 0) {
            result.set(-hu, -hw, -hv);
            if (flag == 0)
                return result;
        }
        if (index == 1) {
            result.set(hu, -hw, -hv);
            if (flag == 0)
                return result;
        }
        if (index == 2) {
            result.set(hu, -hw, hv);
            if (flag == 0)
                return result;
        }
        if (index == 3) {
            result.set(-hu, -hw, hv);
            if (flag == 0)
                return result;
        }
        if (index == 4) {
            result.set(-hu, hw, -hv);
            if (flag == 0)
                return result;
        }
        if (index == 5) {
            result.set(hu, hw, -hv);
            if (flag == 0)
                return result;
        }
        if (index == 6) {
            result.set(hu, hw, hv);
            if (flag == 0)
                return result;
        }
        if (index == 7) {
            result.set(-hu, hw, hv);
        }
        return result;
    }

    private Point32 getFaceCenterPosition(int index, boolean absolute) {
        Matrix4 matrix = getMatrix();

        float l2U = 0.5F * this.lengthU;
        float l2V = 0.5F * this.lengthV;
        float l2W = 0.5F * this.lengthW;

        Point32 position = new Point32();

        if (index == 0) {
            position.set(-l2U, 0.0F, 0.0F);
        }

        if (index == 1) {
            position.set(l2U, 0.0F, 0.0F);
        }

        if (index == 2) {
            position.set(0.0F, 0.0F, -l2V);
        }

        if (index == 3) {
            position.set(0.0F, 0.0F, l2V);
        }

        if (index == 4) {
            position.set(0.0F, -l2W, 0.0F);
        }

        if (index == 5) {
            position.set(0.0F, l2W, 0.0F);
        }

        if (!absolute && matrix != null) {
            matrix.transform(position);
        }

        return position;
    }

    private List<Point32> getEdgeLoop(int index, boolean absolute) {
        Matrix4 matrix = getMatrix();

        float l2U = 0.5F * this.lengthU;
        float l2V = 0.5F * this.lengthV;
        float l2W = 0.5F * this.lengthW;

        float mult = (index == 0) ? -1.0F : 1.0F;

        List<Point32> list = new ArrayList<>();

        Point32 point1 = new Point32(-l2U, mult * l2W, -l2V);
        if (!absolute && matrix != null) {
            matrix.transform(point1);
        }

        list.add(point1);

        Point32 point2 = new Point32(l2U, mult * l2W, -l2V);
        if (!absolute && matrix != null) {
            matrix.transform(point2);
        }

        list.add(point2);

        Point32 point3 = new Point32(l2U, mult * l2W, l2V);
        if (!absolute && matrix != null) {
            matrix.transform(point3);
        }

        list.add(point3);

        Point32 point4 = new Point32(-l2U, mult * l2W, l2V);
        if (!absolute && matrix != null) {
            matrix.transform(point4);
        }

        list.add(point4);

        return list;
    }

    private List<Point3> getTransformedLoop(int index, Matrix2 matrix) {
        float l2U = 0.5F * this.lengthU;
        float l2V = 0.5F * this.lengthV;
        float l2W = 0.5F * this.lengthW;

        float mult = (index == 0) ? -1.0F : 1.0F;

        List<Point3> list = new ArrayList<>();

        Point3 topLeft = new Point3(-l2U, mult * l2W, -l2V);
        if (matrix != null) {
            matrix.transform(topLeft);
        }

        list.add(topLeft);

        Point3 topRight = new Point3(l2U, mult * l2W, -l2V);
        if (matrix != null) {
            matrix.transform(topRight);
        }

        list.add(topRight);

        Point3 bottomRight = new Point3(l2U, mult * l2W, l2V);
        if (matrix != null) {
            matrix.transform(bottomRight);
        }

        list.add(bottomRight);

        Point3 bottomLeft = new Point3(-l2U, mult * l2W, l2V);
        if (matrix != null) {
            matrix.transform(bottomLeft);
        }

        list.add(bottomLeft);

        return list;
    }

    public List<Point32> getSideLoop(int sideIndex, boolean absolute) {
        if (sideIndex == 0 || sideIndex == 1) {
            return getEdgeLoop(sideIndex, absolute);
        }

        List<Point32> list0 = getEdgeLoop(0, absolute);
        List<Point32> list1 = getEdgeLoop(1, absolute);

        int segmentIndex = sideIndex - 2;

        int n = list0.size();

        ArrayList<Point32> output = new ArrayList<>();
        output.add(list0.get(segmentIndex));
        output.add(list0.get((segmentIndex + 1) % n));

        output.add(list1.get((segmentIndex + 1) % n));
        output.add(list1.get(segmentIndex));

        return output;
    }

    @Override
    public void paint(EventDispatcher dispatchers, Graphics2D g) {
        IconLoader2Holder iconLoader = IconLoader2Holder.getInstance();

        boolean nearest = isHighlightedPoint(dispatchers.getView(), false, true);

        Color darkColor = AppearanceStyles.colorFor(SelectionState2.SELECTED_VERTEX, "",
                getColor(), null);

        Color bgColor = Color.DARK_GRAY;

        int handleExtent = 5;
        int selectionExtent = 8;

        TransformGizmo gizmo = TransformGizmo.getInstance();

        DataSource document = getDocument();

        List<Point3> handlePoints = getPoints();

        boolean showLabels = gizmo.showLabels;

        if (isHovered()) {
            if (!showLabels) {
                for (int i = 0; i < 8; i++) {
                    Point3 point = handlePoints.get(i);

                    int size = (getSelectedHandle() == i) ? selectionExtent : handleExtent;

                    Composite composite = (getSelectedHandle() == i) ? AppearanceStyles.fifthAlpha : AppearanceStyles.halfAlpha;

                    IconLoader2.drawPoint(point, size, dispatchers, g, Color.WHITE, bgColor, true, true, composite);
                }

                for (int i = 0; i < 6; i++) {
                    Point3 point = handlePoints.get(8 + i);

                    int size = (getSelectedHandle() == 8 + i) ? 12 : 6;

                    Composite compositeClear = (getSelectedHandle() == 8 + i) ? AppearanceStyles.fifthAlpha : AppearanceStyles.halfAlpha;

                    Color fgColor = Color.WHITE;
                    Color bgColorToUse = bgColor;

                    if (nearest) {
                        fgColor = getColor();
                        bgColorToUse = darkColor;

                        if (i == 0 || i == 1) {
                            bgColorToUse = Color.RED;
                        } else if (i == 2 || i == 3) {
                            bgColorToUse = Color.BLUE;
                        } else if (i == 4 || i == 5) {
                            bgColorToUse = Color.GREEN;
                        }
                    }

                    IconLoader2.drawHandle(point, size, dispatchers, g, fgColor, bgColorToUse, true, true, compositeClear, true);
                }
            }

            if (getSelectedHandle() != -1) {
                Point3 point = handlePoints.get(getSelectedHandle());
                if (point != null) {
                    String vertexLabel = IconLoader2.formatPoint(point, document, iconLoader
                            .getFormat());
                    double value;
                    String labelValue = strings[62] + vertexLabel + strings[78];

                    if (getSelectedHandle() == 8 || getSelectedHandle() == 9 || (getSelectedHandle() >= 0 && getSelectedHandle() < 8)) {
                        value = getLengthU(false);

                        labelValue = labelValue + strings[5] + CollectionUtil.format(value, 3, 0);
                    }

                    if (getSelectedHandle() == 10 || getSelectedHandle() == 11 || (getSelectedHandle() >= 0 && getSelectedHandle() < 8)) {
                        value = getLengthV(false);

                        labelValue = labelValue + strings[65] + CollectionUtil.format(value, 3, 0);
                    }

                    if (getSelectedHandle() == 12 || getSelectedHandle() == 13 || (getSelectedHandle() >= 0 && getSelectedHandle() < 8)) {
                        value = getLengthW(false);

                        labelValue = labelValue + strings[34] + CollectionUtil.format(value, 3, 0);
                    }

                    IconLoader2.drawLabel(point.x, point.y, point.z, labelValue, true, true, AppearanceStyles.darkGrayColor, AppearanceStyles.lightGrayColor, 30, -20, 5,
                            getSelectionColor(SelectionState2.SELECTED), dispatchers, g, false);
                }

                if (getSelectedHandle() >= 0 && getSelectedHandle() < 8) {
                    String pointLabel = IconLoader2.formatPoint(point, document, iconLoader
                            .getFormat());

                    String pointLabelValue = strings[27] + pointLabel + strings[31];

                    try {
                        IconLoader2.drawLabel(point.x, point.y, point.z, pointLabelValue, true, true, AppearanceStyles.darkGrayColor, AppearanceStyles.lightGrayColor, 30, -20, 5,
                                getSelectionColor(SelectionState2.SELECTED), dispatchers, g, false);
                    }
                    catch (Exception e) {
                        Log.logger.debug(Log.stackTraceOf(e));
                    }
                }
            }

            if (gizmo.mode == TransformMode.DEFAULT) {
                float[] dashes = { 5.0F };
                BasicStroke basicStroke = new BasicStroke(
                        nearest ? 1.5F : 0.5F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 5.0F, dashes, 0.0F);

                Composite alphaComposite = null;

                if (!showLabels || getSelectedHandle() == 8 || getSelectedHandle() == 9) {
                    Point3 origin = handlePoints.get(8);
                    Point3 handle = handlePoints.get(9);
                    IconLoader2.drawLine(origin.x, origin.y, origin.z, handle.x, handle.y, handle.z, false, false, 0.0D, true, true, Color.RED, Color.RED,
                            null, basicStroke, null, alphaComposite, dispatchers, g);
                }

                if (!showLabels || getSelectedHandle() == 10 || getSelectedHandle() == 11) {
                    Point3 origin = handlePoints.get(10);
                    Point3 handle = handlePoints.get(11);
                    IconLoader2.drawLine(origin.x, origin.y, origin.z, handle.x, handle.y, handle.z, false, false, 0.0D, true, true, Color.BLUE, Color.BLUE,
                            null, basicStroke, null, alphaComposite, dispatchers, g);
                }

                if (!showLabels || getSelectedHandle() == 12 || getSelectedHandle() == 13) {
                    Point3 origin = handlePoints.get(12);
                    Point3 handle = handlePoints.get(13);
                    IconLoader2.drawLine(origin.x, origin.y, origin.z, handle.x, handle.y, handle.z, false, false, 0.0D, true, true, Color.GREEN, Color.GREEN,
                            null, basicStroke, null, alphaComposite, dispatchers, g);
                }

                Point3 avgPoint = handlePoints.get(0);
                Point3 dim = handlePoints.get(6);

                Vector3 normal = ProjectInfo.toView(getAxisV(false), document);
                Vector3 offset1 = ProjectInfo.toView(getAxisW(false), document);
                Vector3 offset2 = ProjectInfo.toView(getAxisU(false), document);
                IconLoader2.drawAxes(avgPoint, dim, dispatchers, g, normal, offset1, offset2, strings[74], strings[68], strings[57], Color.RED,
                        Color.BLUE, Color.GREEN);
            }
        }
        super.paint(dispatchers, g);
    }

    @Override
    public boolean hitTest(double x, double y, double z) {
        if (!isReady())
            return false;
        return getPicker()
                .contains(Angles.transformX(x, y, z, 1.0D, (Matrix4f)getWorldMatrix()), Angles.transformY(x, y, z, 1.0D, getWorldMatrix()), Angles.transformZ(x, y, z, 1.0D, getWorldMatrix()));
    }

    @Override
    public double distanceTo(double x, double y, double z) {
        if (!isReady())
            return 1.0E10D;
        double d = getPicker()
                .distance(Angles.transformX(x, y, z, 1.0D, (Matrix4f)getWorldMatrix()), Angles.transformY(x, y, z, 1.0D, getWorldMatrix()), Angles.transformZ(x, y, z, 1.0D, getWorldMatrix()));

        return getScale() * d;
    }

    @Override
    @Handler2
    public String getName() { return strings[41]; }

    @Override
    public String getLabel() { return getName(); }

    @Override
    public int getCornerStart() { return 8; }

    @Override
    public int getCornerEnd() { return 12; }

    @Override
    public int getEdgeStart() { return 8; }

    @Override
    public int getEdgeEnd() { return 12; }

    @Override
    public int getTypeId() { return 3431; }

    public double getScaledSurfaceArea(boolean absolute) {
        double surfaceArea = getSurfaceArea();

        if (absolute) {
            surfaceArea /= (getScale() * getScale());
        }

        return surfaceArea;
    }

    public double getSurfaceArea() {
        float u = getLengthU(false);
        float v = getLengthV(false);
        float w = getLengthW(false);

        return (2.0F * u * v + 2.0F * u * w + 2.0F * v * w);
    }

    @Override
    public double getVolume() {
        return (getLengthU(false) * getLengthV(false) * getLengthW(false));
    }

    public double getAreaUV(boolean absolute) { return (getLengthU(absolute) * getLengthV(absolute)); }

    public double getVolumeScaled(boolean absolute) {
        double volume = getVolume();

        if (absolute) {
            volume /= (getScale() * getScale() * getScale());
        }

        return volume;
    }

    @Override
    public Map<Extension, String> getLabels() {
        Map<Extension, String> labels = super.getLabels();

        labels.put(CuboidProperty.LENGTH_U, Messages.get(
                    strings[12], new Object[0]));
        labels.put(CuboidProperty.LENGTH_V, Messages.get(
                    strings[14], new Object[0]));
        labels.put(CuboidProperty.LENGTH_W, Messages.get(
                    strings[85], new Object[0]));
        labels.put(CuboidProperty.AREAUV, Messages.get(
                    strings[51], new Object[0]));
        labels.put(CuboidProperty.VOLUME, Messages.get(
                    strings[53], new Object[0]));

        return labels;
    }

    @Override
    public Map<Extension, String> getValues() {
        Map<Extension, String> values = super.getValues();
        ReportExporter.putFormatted(CuboidProperty.LENGTH_U, Float.valueOf(
                    getLengthU(false)), values);
        ReportExporter.putFormatted(CuboidProperty.LENGTH_V, Float.valueOf(
                    getLengthV(false)), values);
        ReportExporter.putFormatted(CuboidProperty.LENGTH_W, Float.valueOf(
                    getLengthW(false)), values);
        ReportExporter.putFormatted(CuboidProperty.AREAUV, Double.valueOf(
                    getAreaUV(false)), values);
        ReportExporter.putFormatted(CuboidProperty.VOLUME, Double.valueOf(
                    getVolumeScaled(false)), values);

        return values;
    }

    @Override
    public int getDimensionCount() { return 2; }

    @Override
    public List<String> getDisplayLines() {
        List<String> displayLines = new ArrayList<>();

        float metricHeight = getLengthU(false) * 1000.0F;
        float metricLength = getLengthV(false) * 1000.0F;
        float metricWidth = getLengthW(false) * 1000.0F;

        displayLines.add(strings[88] + String.format(Locale.US,
                    strings[20], new Object[] { Float.valueOf(metricHeight)
                    }) + strings[6] +

                String.format(Locale.US, strings[38], new Object[] { Float.valueOf(metricWidth)
                    }) + strings[71] +

                String.format(Locale.US, strings[38], new Object[] { Float.valueOf(metricLength)
                    }));

        return displayLines;
    }

    @Override
    public List<String> describe(Matrix2 options, boolean describeMode, String rawPropertyEntries, String rawTextProperties) {
        if (describeMode) {
            return null;
        }
        List<String> report = new ArrayList<>();

        String namePart = strings[30] + ((rawTextProperties != null) ? (" " + rawTextProperties) : "");

        report.add(namePart);

        if (!CollectionUtil.isBlank(getDescription())) {
            report.add(strings[81] + ReportExporter.cleanText(getDescription()) + "");
        }

        report.add(strings[40] + formatPosition(getPosition(), options, null));

        report.add(strings[13] + formatOrientation(options));
        report.add(strings[91] + ReportExporter.formatScaled(getLengthU(false), options));

        report.add(strings[21] + ReportExporter.formatScaled(getLengthV(false), options));

        report.add(strings[23] + ReportExporter.formatScaled(getLengthW(false), options));

        return report;
    }

    @Override
    public void writeToStream(@Tracked SaveContext saveContext) {
        String schema = saveContext.getSchema();
        if (!DbRef.matches(ConfigStore.openDb(schema), RecordParser.BINARY)) {

            try {
                List<Point32> boundaryPoints = getEdgeLoop(0, false);
                DataOutputStream outStream = saveContext.getStream();

                outStream.writeInt(boundaryPoints.size());
                for (int i = boundaryPoints.size() - 1; i >= 0; i--) {
                    Point32 boundaryPoint = boundaryPoints.get(i);

                    outStream.writeUTF("");

                    Strings2Writer.write(boundaryPoint, null, outStream);

                    outStream.writeBoolean(false);
                }
                outStream.writeBoolean(true);

                outStream.writeBoolean(false);

                outStream.writeBoolean(true);

                outStream.writeBoolean(true);

                float h = getLengthW(false);

                outStream.writeBoolean(true);
                outStream.writeFloat(h);
            }
            catch (Exception e) {
                Log.logger.debug(Log.stackTraceOf(e));
            }
        }
        else {
            try {
                DataOutputStream outStream = saveContext.getStream();

                Angles.write(getMatrix(), outStream, saveContext
                        .getVersion(), saveContext
                        .getOptions());

                outStream.writeFloat(getLengthU(true));

                outStream.writeFloat(getLengthV(true));

                outStream.writeFloat(getLengthW(true));
            }
            catch (Exception e) {
                Log.logger.debug(Log.stackTraceOf(e));
            }
        }
    }

    @Override
    public boolean readFromStream(DataInputStream inStream, String schema, String relationshipName) {
        try {
            Matrix4 matrix4 = Angles.read(inStream, false);

            this.lengthU = inStream.readFloat();
            this.lengthV = inStream.readFloat();
            this.lengthW = inStream.readFloat();

            if (matrix4 != null) {
                setTransform(matrix4);
            }

            updateVertices();
            setDirty(true);

            return true;
        }
        catch (Exception e) {
            Log.logger.debug(Log.stackTraceOf(e));

            return false;
        }
    }

    @Override
    public Mesh buildMesh(boolean param, boolean doubleSide, double u1, int segIndex, double radiusSource, boolean addUv, boolean uniformScale) {
        String documentUri = (getOwnerInfo() != null) ? getOwnerInfo().getUri() : null;
        List segParams = AppContext.getItems();

        int edge = 4;

        Mesh results = new Mesh(null);

        results.vertices = new Point3[2 * edge];

        results.normals = new Vector3f[edge + 2];

        int faceIndex = 0;

        if (param) {
            results.texCoords = new TexCoord2f[2 * edge + edge * 4];
        }

        Matrix4 matrix = getMatrix();
        results.setMatrix(new Matrix2(matrix));

        List<Point32> solidEdgePoints = getEdgeLoop(0, true);
        List<Point32> hollowEdgePoints = getEdgeLoop(1, true);

        for (int k = 0; k < edge; k++) {
            results.vertices[k] = new Point3((Tuple3f)solidEdgePoints.get(k));
            results.vertices[edge + k] = new Point3((Tuple3f)hollowEdgePoints.get(k));
        }

        for (int i7 = 0; i7 < edge; i7++) {
            List<Point32> pointsUsedForNormal = new ArrayList<>();
            pointsUsedForNormal.add(solidEdgePoints.get(i7));
            pointsUsedForNormal.add(solidEdgePoints.get((i7 + 1) % edge));
            pointsUsedForNormal.add(hollowEdgePoints.get((i7 + 1) % edge));
            pointsUsedForNormal.add(hollowEdgePoints.get(i7));
            Vector3 normalSolid = PointSets.normal(pointsUsedForNormal);

            results.normals[i7] = new Vector3f(normalSolid);
        }

        results.normals[edge] = GeometryUtil.defaultAxisY();
        results.normals[edge + 1] = GeometryUtil.defaultAxisY();
        results.normals[edge + 1].negate();

        results.groups = new ArrayList<>();
        Group2 group = new Group2("");
        results.groups.add(group);

        // Side faces, then the two caps.
        for (int i9 = edge - 1; i9 >= 0; i9--) {
            Segment seg = new Segment();
            group.add(seg);

            seg.addVertex(edge + i9);
            seg.addVertex(edge + (i9 + 1) % edge);
            seg.addVertex((i9 + 1) % edge);
            seg.addVertex(i9);
        }

        Segment topCap = new Segment();
        group.add(topCap);
        for (int i11 = 0; i11 < edge; i11++) {
            topCap.addVertex(edge + (edge - 1 - i11));
            topCap.addNormal(edge);
        }

        Segment bottomCap = new Segment();
        group.add(bottomCap);
        for (int i13 = 0; i13 < edge; i13++) {
            bottomCap.addVertex(i13);
            bottomCap.addNormal(edge + 1);
        }

        if (doubleSide) {
            Iterator iterator = group.segments.iterator();
            while (iterator.hasNext()) {
                Segment seg1 = (Segment)iterator.next();
                String favorInfo = strings[52] + String.valueOf(Log.counter());
                faceIndex = results.addFace(seg1, getDocument(), documentUri, favorInfo, faceIndex, segParams, doubleSide, u1, radiusSource, segIndex, false, null);
            }
        }

        results.finish();

        return results;
    }

    @Override
    public boolean canBeDirectionTarget() { return true; }

    @Override
    public float getBoundingRadius() { return this.boundingRadius; }

    @Override
    public boolean intersects(Intersector intersector) {
        Matrix2 rotY = getRotation();

        List<Point3> solidLoop = getTransformedLoop(0, rotY);

        if (CollectionUtil.isEmpty(solidLoop)) {
            return false;
        }

        if (intersector.intersectsLoop(solidLoop, true)) {
            return true;
        }

        List<Point3> hollowLoop = getTransformedLoop(1, rotY);

        if (CollectionUtil.isEmpty(hollowLoop)) {
            return false;
        }

        if (intersector.intersectsLoop(hollowLoop, true)) {
            return true;
        }

        for (int i = 0; i < 4; i++) {
            if (intersector.intersectsSegment(solidLoop.get(i), hollowLoop.get(i))) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean canHaveChildren() { return true; }

    @Override
    public boolean isDirectional() { return true; }

    @Override
    public boolean hasSelectableFace() { return true; }

    @Override
    public int getSpatialDimension() { return 3; }

    @Override
    public boolean writeBounds(ByteBuffer byteBuffer) {
        byteBuffer.putFloat(this.lengthU / 2.0F)
                .putFloat(this.lengthV / 2.0F)
                .putFloat(this.lengthW / 2.0F);

        return true;
    }

    @Override
    public List<Point2d> getOutline() {
        ArrayList<Point2d> points = new ArrayList<>();
        for (Point32 point : getHandlePoints(false)) {
            points.add(new Point2d(point.x, point.z));
        }
        return ConvexHull.compute(points);
    }

    @Override
    public Geometry2 buildHandleTransform() {
        int flag = Clock.previous();
        Geometry2 xyz = getGeometry();
        int selectedHandle = getSelectedHandle();
        Matrix2 basis = xyz.getBasis();

        Matrix2 position = Angles.identity();
        Matrix2 rotation = Angles.identity();
        Vector3 offset = (selectedHandle == -1 && flag != 0) ? new Vector3() : new Vector3(getHandlePosition(selectedHandle, true));

        position.setTranslation(offset);

        // Without the flag, the rotations fall through and no rotation is applied.
        switch (selectedHandle) {

            case 0:
            case 4:
                rotation.rotY(1.5707963267948966D);
                if (flag != 0)
                    break;

            case 2:
            case 6:
                rotation.rotY(4.71238898038469D);
                if (flag != 0)
                    break;

            case 3:
            case 7:
                rotation.rotY(3.141592653589793D);
                if (flag != 0)
                    break;
                rotation = null;
                break;
            default:
                rotation = null; break;
        }
        xyz.setMatrix(Angles.multiply(new Matrix2[] { basis, position, rotation }));

        return xyz;
    }

    @Override
    public PickResult intersectRay(Point3 coor, Vector3 vector) {
        if (!hasMatrix()) {
            return null;
        }
        Matrix4 matrix4a = getWorldMatrix();
        double x1 = Angles.transformX(coor.x, coor.y, coor.z, 1.0D, (Matrix4f)matrix4a);
        double y1 = Angles.transformY(coor.x, coor.y, coor.z, 1.0D, matrix4a);
        double z1 = Angles.transformZ(coor.x, coor.y, coor.z, 1.0D, matrix4a);
        double x2 = Angles.transformX(vector.x, vector.y, vector.z, 0.0D, (Matrix4f)matrix4a);
        double y2 = Angles.transformY(vector.x, vector.y, vector.z, 0.0D, matrix4a);
        double z2 = Angles.transformZ(vector.x, vector.y, vector.z, 0.0D, matrix4a);

        Point3 origin = new Point3(x1, y1, z1);
        Vector3 direction = new Vector3(x2, y2, z2);

        PickResult result = this.localBox.intersect(origin, direction);
        if (result == null)
            return null;
        result.setInfo(getInfo());
        result.setColor((getColor() != null) ? getColor().getRGB() : 0);
        return result;
    }

    /** @return a box shape of the extent (in a shape's own coordinates) placed by the shape's transform; null for no extent */
    public static Cuboid fromExtent(Box2 box, geom.Matrix4 transform) {
        Cuboid cuboid = fromBox(box, null);
        if (cuboid != null && transform != null) {
            geom.Matrix4 placed = new geom.Matrix4(transform);
            if (cuboid.hasMatrix())
                placed.mul(cuboid.getMatrix());
            cuboid.setTransform(placed);
        }
        return cuboid;
    }

    public static Cuboid fromBox(Box2 box, DataSource documentInfo) {
        if (!Box2.isValid(box))
            return null;
        Geometry2 xyz = new Geometry2();
        xyz.setOrigin((Tuple3d)box.center());
        xyz.setAxes(GeometryUtil.axisZ(), GeometryUtil.axisY(), false, false);
        return create(xyz, documentInfo, 0.5D * box.sizeX(), 0.5D * box.sizeY(), 0.5D * box
                .sizeZ(), "", -1.0F, false, false, false, false, false);
    }

    public static Cuboid create(Geometry2 xyz, DataSource document, double u, double v, double w) { return create(xyz, document, u, v, w, "", -1.0F, false, false, false, false, false); }

    public static Cuboid create(Geometry2 xyz, DataSource document, double u1, double v1, double w1, double u2, double v2, double w2) { return create(xyz, document, u1, v1, w1, u2, v2, w2, "", -1.0F, false, false, false, false, false); }

    public static Cuboid create(Geometry2 xyz, DataSource document, double u, double v, double w, String name, float transparency, boolean mirrorView, boolean withMat, boolean withTex, boolean vertical, boolean horizontal) { return create(xyz, document, -u, -v, -w, u, v, w, name, transparency, mirrorView, withMat, withTex, vertical, horizontal); }

    public static Cuboid create(Geometry2 xyz, DataSource document, double u1, double v1, double w1, double u2, double v2, double w2, String name, float transparency, boolean mirrorView, boolean withMat, boolean withTex, boolean vertical, boolean horizontal) {
        Workspace3 root = Workspace3.current();
        Cuboid cuboid = new Cuboid(root, document);
        cuboid.setFromExtent(xyz, u1, v1, w1, u2, v2, w2);

        cuboid.setCreated(new Date());
        cuboid.setName(name, false);
        cuboid.rebuild();

        if (root != null) {
            cuboid.setSpace(root.getSpace());
        }

        cuboid.setTransparency(transparency, false);

        if (mirrorView) {
            if (document != null && document.getSource() != null) {
                cuboid.applyAppearance(document.getSource().copy(true), null, withTex, vertical, horizontal, withMat);
            }
        }

        return cuboid;
    }

    public ActiveComponent scaled(double value) {
        double newValue = value * getScale();
        Cuboid newCuboid = new Cuboid(null, getDocument());
        newCuboid.setDimensions(this.lengthU + newValue, this.lengthV + newValue, this.lengthW + newValue, true);

        newCuboid.setTransform(getInfo());
        newCuboid.rebuild();

        return newCuboid;
    }

    static int[] getHandleTypeMap() {
        int[] tmp = Cuboid.handleTypeOrdinals;
        if (tmp != null)
            return tmp;
        tmp = new int[(CuboidProperty.values()).length];
        try {
            tmp[CuboidProperty.AREAUV
                    .ordinal()] = 6;
        } catch (NoSuchFieldError noSuchFieldError) {}

        try {
            tmp[CuboidProperty.CENTER_AND_DIMS.ordinal()] = 2;
        } catch (NoSuchFieldError noSuchFieldError) {}

        try {
            tmp[CuboidProperty.DIMENSIONS
                    .ordinal()] = 1;
        } catch (NoSuchFieldError noSuchFieldError) {}

        try {
            tmp[CuboidProperty.LENGTH_U
                    .ordinal()] = 3;
        } catch (NoSuchFieldError noSuchFieldError) {}

        try {
            tmp[CuboidProperty.LENGTH_V
                    .ordinal()] = 4;
        } catch (NoSuchFieldError noSuchFieldError) {}

        try {
            tmp[CuboidProperty.LENGTH_W
                    .ordinal()] = 5;
        } catch (NoSuchFieldError noSuchFieldError) {}

        try {
            tmp[CuboidProperty.VOLUME
                    .ordinal()] = 7;
        } catch (NoSuchFieldError noSuchFieldError) {}

        Cuboid.handleTypeOrdinals = tmp;
        return tmp;
    }
}
