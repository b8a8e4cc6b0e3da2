package unnamed;

import geom.Matrix2;
import geom.Point2d;
import geom.Point3;
import geom.Point32;
import geom.Vector3;
import geom.Vector3f;

import annotation.Handler2;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import javax.imageio.ImageIO;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class CircleMeasure extends Element3 {
    public static final int TYPE_ID = 3504;

    private static final float HANDLE_RATIO = 0.15f;
    public static final int SEGMENT_COUNT = 32;

    private static final String defaultName;

    private static final String defaultUnit;

    private static final Map<String, String> readOnlyKeyMap;
    private static final Map<String, String> aliasKeyMap;

    private List<Point32> innerPoints = new ArrayList();
    private List<Point32> outerPoints = new ArrayList();
    private OutlineShape outerShape;
    private OutlineShape innerShape;
    private Point32 center = null;
    private double radius = 0;
    private Geometry2 frame = null;
    private CurveCandidate labelObject = null;
    private String fallbackLabel = null;
    private static volatile int[] enumOrdinalMap;
    private static final String[] strings;

    static {
        String[] decoded = new String[185];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\b';
        int position = -1;
        segments:
        while (true) {
            int key = 122;
            position++;
            String part = packed.substring(position, position + partLength);
            int stage = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int charIndex = 0;
                // the first character is decoded before the length is checked
                do {
                    int mask;
                    switch (charIndex % 7) {
                        case 0:
                            mask = 77;
                            break;
                        case 1:
                            mask = 34;
                            break;
                        case 2:
                            mask = 38;
                            break;
                        case 3:
                            mask = 123;
                            break;
                        case 4:
                            mask = 116;
                            break;
                        case 5:
                            mask = 27;
                            break;
                        default:
                            mask = 94;
                            break;
                    }
                    chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
                    charIndex++;
                } while (charIndex < chars.length);
                String value = new String(chars).intern();
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += partLength) < packedLength) {
                            partLength = packed.charAt(position);
                            break;
                        }
                        break segments;
                    default:
                        decoded[count++] = value;
                        if ((position += partLength) < packedLength) {
                            partLength = packed.charAt(position);
                            continue segments;
                        }
                        packed = "";
                        packedLength = "".length();
                        partLength = '\u0004';
                        position = -1;
                        break;
                }
                key = 6;
                position++;
                part = packed.substring(position, position + partLength);
                stage = 0;
            }
        }
        strings = decoded;
        defaultUnit = strings[172];
        defaultName = strings[106];
        readOnlyKeyMap = new HashMap<>();
        readOnlyKeyMap.put(strings[179], strings[132]);
        readOnlyKeyMap.put(strings[21], strings[176]);
        readOnlyKeyMap.put(strings[159], strings[129]);
        readOnlyKeyMap.put(strings[12], strings[25]);
        readOnlyKeyMap.put(strings[168], strings[165]);
        readOnlyKeyMap.put(strings[69], strings[137]);
        readOnlyKeyMap.put(strings[122], strings[126]);
        readOnlyKeyMap.put(strings[184], strings[46]);
        readOnlyKeyMap.put(strings[43], strings[136]);
        readOnlyKeyMap.put(strings[60], strings[175]);
        aliasKeyMap = new HashMap<>();
        aliasKeyMap.put(strings[22], strings[101]);
        aliasKeyMap.put(strings[109], strings[130]);
        aliasKeyMap.put(strings[104], strings[157]);
        aliasKeyMap.put(strings[47], strings[10]);
        aliasKeyMap.put(strings[44], strings[90]);
        aliasKeyMap.put(strings[178], strings[63]);
        aliasKeyMap.put(strings[133], strings[158]);
        aliasKeyMap.put(strings[162], strings[13]);
        aliasKeyMap.put(strings[7], strings[72]);
        aliasKeyMap.put(strings[81], strings[163]);
    }

    public List<Point32> getOuterPoints() {
        return this.outerPoints;
    }

    public List<Point32> getInnerPoints() {
        return this.innerPoints;
    }

    @Override
    public Geometry2 getFrame(int mode) {
        return this.frame;
    }

    public CircleMeasure() {
    }

    public CircleMeasure(Workspace3 workspace, DataSource source) {
        super(workspace, source);
    }

    @Override
    public void attach(Workspace3 workspace, DataSource source) {
        super.attach(workspace, source);
    }

    @Override
    public void prepareShape(Listener listener) {
        super.prepareShape(listener);
        if (this.attributeMap == null) {
            return;
        }
        double marginX = Session.marginX;
        double marginY = Session.marginY;
        double sz = 0.5 * this.size;
        this.labelObject = new CurveCandidate(null, getDocument());
        this.labelObject.setText(strings[73], false);
        Point3 centre = this.geometry.toWorld(0.0, 0.0, -this.thickness);
        Point3 mirror = this.geometry.toWorld(0.0, 0.0, 0.0);
        this.labelObject.setColor(Color.YELLOW, false, false);
        this.labelObject.setStyle(strings[26]);
        this.labelObject.setArc(centre, mirror, sz);
        this.labelObject.setArrows(new boolean[] { false, false });
        this.labelObject.rebuildShape();
        this.labelObject.setDirty(true);

        this.outerPoints = Arrays.asList(Sampler.sampleCircle(this.geometry, 0.5 * this.size, SEGMENT_COUNT));

        this.innerShape = new MeshBuilder(this.outerPoints, false);

        String labelText = (String) this.attributeMap.get(strings[166]);
        if (this.getLabelText() == null || this.getLabelText().isEmpty()) {
            this.setName(labelText, false);
        }
        this.fallbackLabel = labelText;
    }

    @Override
    public PropertyMap createProperties() {
        PropertyMap map = new PropertyMap();
        fillProperties(map, -1, this.getUnits(), this.geometry, this.size, this.depth, this.frame, this.getDocument());

        Element3 parent = Session.findPartner((Element3) this);
        Geometry2 parentFrame = parent != null ? parent.getFrame(1) : null;
        if (parentFrame != null && this.frame != null) {
            Point3 z1p = this.isReversed() ? this.frame.getBasePoint() : parentFrame.getBasePoint();
            Point3 z2p = this.isReversed() ? parentFrame.getBasePoint() : this.frame.getBasePoint();
            Geometry2 mgeom = this.isReversed() ? this.geometry : parent.geometry;

            Vector3 raw = VectorMath.subtract(z1p, z2p);
            Vector3 localV = mgeom.toLocalVector(raw.x, raw.y, raw.z);
            double outside = Math.abs(localV.x);
            double offAxis = Math.abs(localV.y);
            map.put(NameParser.buildKey(strings[74], -1, -1, false, false, false, false, false), (Object) outside);
            map.put(NameParser.buildKey(strings[14], -1, -1, false, false, false, false, false), (Object) offAxis);
            return map;
        }

        return map;
    }

    @Override
    public double getDisplayHeight() {
        if (this.frame == null || this.geometry == null) {
            return 0;
        }
        Element3 parent = Session.findPartner((Element3) this);
        if (parent == null) {
            return 0;
        }
        Geometry2 parentFrame = parent != null ? parent.getFrame(1) : null;
        if (parentFrame == null) {
            return 0;
        }

        Point3 z1p = this.isReversed() ? this.frame.getBasePoint() : parentFrame.getBasePoint();
        Point3 z2p = this.isReversed() ? parentFrame.getBasePoint() : this.frame.getBasePoint();
        Geometry2 mgeom = this.isReversed() ? this.geometry : parent.geometry;
        Vector3 raw = VectorMath.subtract(z1p, z2p);
        Vector3 localV = mgeom.toLocalVector(raw.x, raw.y, raw.z);
        double offAxis = Math.abs(localV.z);

        double dist = offAxis;
        return Math.min(Session.heightScale * dist, Session.maxHeight);
    }

    @Override
    public boolean canEdit(TransformGizmo gizmo, EventDispatcher ehandle) {
        if (this.isDegenerate()) {
            return false;
        }

        return true;
    }

    @Override
    public boolean addPointAt(TransformGizmo gizmo, EventDispatcher ehandle, MouseInput mouse, int psys_presize, int psys_postsize, Point3 p_initial, boolean is_projected, Record c) {
        boolean created = false;
        HandleSelection display_hl = new HandleSelection(ehandle);
        int hType = display_hl.mode;

        Geometry2 targetGeom = display_hl.isActive() ? display_hl.resolve(this) : this.frame;
        PointMapper rep = new PointMapper(ehandle, new Point2d(psys_presize, psys_postsize), new Point2d(mouse.x, mouse.y), this.getDocument());
        Point3 w1 = rep.getStart();
        Point3 w2 = rep.getEnd();

        PropertyMap editState = gizmo != null ? gizmo.getCachedPoints() : null;
        if (editState == null) {
            return false;
        }

        // handle mode 2 leaves the points unchanged
        if (hType != 2) {
            List reference_state_coords = (ArrayList) editState.get(strings[174]);
            int handleIndex = editState.getInt(strings[58], -1);
            if (reference_state_coords == null) {
                Log.logger.debug(strings[153]);
                reference_state_coords = new ArrayList();
                editState.put(strings[181], reference_state_coords);

                for (Point32 pt : this.points) {
                    reference_state_coords.add(new Point32(pt));
                }
                handleIndex = this.indexOfHandle(this.getActiveHandle());
                editState.put(strings[48], Integer.valueOf(handleIndex));
            }

            Point3 lc1 = targetGeom.toLocal(w1);
            Point3 lc2 = targetGeom.toLocal(w2);
            Vector3 delta = targetGeom.toWorldVector(lc2.x - lc1.x, lc2.y - lc1.y, 0.0);

            if (handleIndex != -1) {
                Point32 orig = (Point32) reference_state_coords.get(handleIndex);
                Point3 adj_pt = VectorMath.offset(orig.x, orig.y, orig.z, delta.x, delta.y, delta.z);

                if (gizmo.gizmoNode != null && gizmo.gizmoNode.shiftDown) {
                    this.moveVertex(adj_pt, handleIndex, c, false, false);
                } else {
                    this.points = PointSets.translate(reference_state_coords, new Vector3f(delta));
                }
                created = true;
            }
        }

        if (created) {
            this.refresh();
            this.notifyChanged();
            this.rebuildShape();
        }

        return created;
    }

    @Override
    public TransformMode[] getTransformModes(EventDispatcher ehandle) {
        return TransformMode.DEFAULTS;
    }

    @Override
    public void rebuildShape() {
        super.rebuildShape();
        this.center = null;
        this.frame = null;
        this.innerPoints = null;
        this.outerShape = null;

        if (this.points != null && this.points.size() > 2 && this.complete) {
            this.outerShape = new MeshBuilder(this.points, false);

            this.center = new Point32(CircleMath.circleCenter(this.points.get(0), this.points.get(1), this.points.get(2)));
            this.radius = VectorMath.distance(this.center, this.points.get(0));
            this.frame = new Geometry2();
            this.frame.setOrigin((Tuple3f) this.center);

            Vector3 normal = PointSets.normal(this.points);
            Vector3 pr1 = VectorMath.cross(this.geometry.getAxisX(), normal, false);
            pr1.normalize();
            Vector3 pr2 = VectorMath.cross(this.geometry.getAxisY(), normal, false);
            pr2.normalize();
            this.frame.setAxes(pr1, pr2, false, false);
            this.innerPoints = Arrays.asList(Sampler.sampleCircle(this.frame, this.radius, SEGMENT_COUNT));
            this.handleSize = HANDLE_RATIO * (float) this.radius;
            this.refreshLabels();
        }

    }

    @Override
    public void addToScene(BranchGroup shape_collection, EventDispatcher ehandle, Group2 group) {
        this.addSceneNodes(shape_collection, ehandle, Session.showLabels, true, true, true, false, false, true);
        this.addLabels(shape_collection, ehandle);
    }

    private boolean addSceneNodes(BranchGroup tg_out, EventDispatcher ehandle, boolean draw_all, boolean draw_shape, boolean draw_linears, boolean draw_polys, boolean edit_mode, boolean draw_relative, boolean draw_meshes) {
        if (ehandle == null) {
            return false;
        } else {
            boolean created = false;
            boolean use_offset = !edit_mode && this.isSelected();
            boolean useRelative = !edit_mode && this.isHighlighted();
            String baseName = draw_relative ? "" : this.getInfoRowsFor(ehandle.getView());
            if (new HandleSelection(ehandle).isActive()) {
                created |= this.addPolylineNodes(tg_out, this.innerPoints, this.outerPoints, this.geometry, ehandle, draw_all, draw_shape, false, draw_polys, this.getLineStyle(), this.getInfoRowsFor(ehandle.getView()), draw_meshes, use_offset, useRelative,
                        getLineType(true), this.getStyleState(), -1);
                return created;
            }

            int lineType = getLineType(true);
            String labelSuffix = lineType == 1 ? strings[16] : (lineType == 0 ? strings[8] : strings[118]);
            Color labelColor = AppearanceStyles.vectorToColor(EventDispatcher.colorFor(SelectionState2.UNSELECTED, labelSuffix, null, ehandle));

            if (draw_all && this.labelObject != null) {
                org.jogamp.java3d.Shape3D shape = this.labelObject.buildNodes(ehandle, this).shape;
                if (shape != null) {
                    tg_out.addChild(shape);
                }

                ReportSink.addPolyline(tg_out, this.outerPoints, labelColor, strings[76], true, false, 0f, false, ehandle, use_offset, useRelative, baseName);

                int markerCount = 1;
                double marker_size = 0.3 * Math.min(this.getDiameter(), this.getHeight());
                addAxisMarker(tg_out, ehandle, this.geometry, marker_size, 1, strings[142], this.getStyleState(), use_offset, useRelative, this.getInfoRowsFor(ehandle.getView()));
                created = true;
            }

            if (this.complete && this.innerPoints != null && this.innerPoints.size() >= 3) {
                if (draw_polys) {
                    ReportSink.addPolyline(tg_out, this.innerPoints, labelColor, labelSuffix, true, false, 0f, false, ehandle, use_offset, useRelative, baseName);
                    created = true;
                }
            }

            return created;
        }

    }

    @Override
    public void drawOverlay(EventDispatcher ehandle, Graphics2D g) {
        IconLoader2.begin();
        Color endpointColor = EventDispatcher.colorOf(SelectionState2.SELECTED_VERTEX, "", this.getStyleState(), null, ehandle);
        TransformGizmo.prepare();
        List vlist = this.toScreenPoints(this.points);
        if (!CollectionUtil.isEmpty((Collection) vlist) && this.geometry != null) {
            if (this.getPointCount() <= 1) {
                this.drawLabels(ehandle, g);
                return;
            } else {
                boolean isActive = new HandleSelection(ehandle).isActive();
                if (isActive || this.isSelected()) {
                    for (int i = 0; i < vlist.size(); ++i) {
                        int sz = i != this.getSelectedIndex() ? 6 : 12;
                        Composite alpha_level = i != this.getSelectedIndex() ? AppearanceStyles.halfAlpha : AppearanceStyles.fifthAlpha;
                        VertexPainter.drawVertex((Point3) vlist.get(i), sz, ehandle, g, this.getStyleState(), endpointColor, true, true, alpha_level, false);
                    }
                }

                this.drawLabels(ehandle, g);
            }
        } else {
            this.drawLabels(ehandle, g);
        }
    }

    @Override
    public List<String> getNotes() {
        return super.getNotes();
    }

    @Override
    public void onLoaded(List<String> notes, LocatorTable locators) {
        super.onLoaded(notes, locators);
        this.prepareShape((Listener) null);
        this.rebuildShape();
        this.updateDerived();
    }

    @Override
    public int getTypeCode() {
        return TYPE_ID;
    }

    @Override
    public double distanceTo(double x, double y, double z) {
        Geometry2 mgeom = this.complete ? this.frame : this.geometry;
        double sz = this.complete ? this.radius : 0.5 * this.size;
        double dist = CircleMath.distanceToCircle(mgeom.localX(x, y, z), mgeom.localY(x, y, z), 0.0, 0.0, sz);

        if (this.labelObject != null) {
            double m_to = this.labelObject.distanceTo(x, y, z);
            if (Math.abs(m_to) < Math.abs(dist)) {
                dist = m_to;
            }
        }

        return dist;
    }

    @Override
    public Box2 getBounds() {
        Box2 bounds = new Box2();
        if (this.labelObject != null) {
            bounds.include(this.labelObject.getBounds());
        }

        if (!CollectionUtil.isEmpty((Collection) this.innerPoints)) {
            bounds.include(Intersections.boundsOf(this.innerPoints));
        }

        return bounds;
    }

    @Override
    public List<Point3> getSnapPoints(Point3 w0) {
        return null;
    }

    @Override
    public ArrayList<String> getLabelLines(int mode, Listener listener) {
        LocatorTable prefs = this.getLocatorTable();
        ArrayList ref_point = null;
        String refPoint = (String) this.getAttributeValue(strings[5]);
        if (refPoint != null) {
            ref_point = new ArrayList();
            ref_point.add(refPoint);
        }

        Point32 org = this.geometry.getOrigin();
        return Session.buildLabelLines(this.getName(), org, this.geometry.getAxisZ(), ref_point, mode, prefs, listener);
    }

    @Override
    public boolean differsFrom(PropertyMap remote_pmap) {
        if (remote_pmap == null) {
            return false;
        } else {
            List<String> remote_names = (ArrayList) remote_pmap.get(strings[113]);
            if (remote_names == null) {
                return false;
            } else {
                boolean dirty = false;
                if (this.names == null || this.names.size() != remote_names.size()) {
                    dirty = true;
                    return dirty;
                }

                for (String name : remote_names) {
                    if (!this.names.contains(name)) {
                        dirty = true;
                        break;
                    }
                }

                return dirty;
            }
        }
    }

    @Override
    public String getDisplayName(String primaryKey) {
        return this.getLabelText();
    }

    @Override
    public String getLabelText() {
        return CollectionUtil.isEmpty((Collection) this.names) ? (this.fallbackLabel != null ? this.fallbackLabel : "") : this.names.get(0);
    }

    @Override
    public PropertyMap createPropertyMap(int line_type, String primaryKey, Listener listener) {
        PropertyMap pmap = new PropertyMap();
        ArrayList label_lines = this.getLabelLines(line_type, listener);
        pmap.put(strings[78], label_lines);
        if (label_lines != null && label_lines.size() > 0) {
            pmap.put(strings[99], label_lines.get(0));
        }
        return pmap;
    }

    @Override
    public boolean isPlaceholder(String path) {
        if (this.frame != null && this.geometry != null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int getValidityCode() {
        if (!this.isValid()) {
            return -1;
        } else {
            Element3 parent = Session.findPartner(this);
            boolean wrongSide = parent != null ? parent.hasMarkers() : false;

            List<String> related = Session.getRelatedKeys(this.getUnitName());
            int defaultCode;
            int result;
            if (related != null) {
                defaultCode = 1;

                for (String rel : related) {
                    result = this.checkKey(NameParser.cleanName(rel));
                    if (result == 0) {
                        return result;
                    }

                    if (result == -1 && wrongSide) {
                        defaultCode = -1;
                    }
                }

                return defaultCode;
            } else {
                defaultCode = this.checkKey(NameParser.cleanName(strings[147]));
                if (defaultCode != 1) {
                    return defaultCode;
                } else {
                    defaultCode = this.checkKey(NameParser.cleanName(strings[61]));
                    if (defaultCode != 1) {
                        return defaultCode;
                    } else {
                        defaultCode = this.checkKey(NameParser.cleanName(strings[84]));
                        if (defaultCode != 1) {
                            return defaultCode;
                        } else {
                            defaultCode = this.checkKey(NameParser.cleanName(strings[152]));
                            if (defaultCode != 1) {
                                return defaultCode;
                            } else {
                                defaultCode = this.checkKey(NameParser.cleanName(strings[143]));
                                if (defaultCode != 1) {
                                    return defaultCode;
                                } else {
                                    defaultCode = this.checkKey(NameParser.cleanName(strings[57]));
                                    if (defaultCode != 1) {
                                        return defaultCode;
                                    } else {
                                        defaultCode = this.checkKey(NameParser.cleanName(strings[75]));
                                        return defaultCode != 1 ? defaultCode : 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public String getSummary() {
        return super.getSummary();
    }

    @Override
    @Deprecated
    public String getUnitName() {
        String defaultUnit = this.getUnits();
        String th_names = this.getAttribute(strings[94]);
        return th_names != null && strings[96].equalsIgnoreCase(th_names) ? strings[15] : defaultUnit;
    }

    @Override
    public Date getCreatedDate() {
        return this.isValid() && this.isReversed() ? new Date() : null;
    }

    @Override
    public Date getModifiedDate() {
        return this.isValid() && !this.isReversed() ? new Date() : null;
    }

    public boolean isReversed() {
        return this.getIdentifier().endsWith(strings[35]);
    }

    @Override
    public int getKeyStatus(String primaryKey) {
        NameParser z = new NameParser(primaryKey);
        Element3 parent = Session.findPartner(this);
        if (z.isBeta) {
            return this.getLineType(false);
        } else if (!z.hasAlternate) {
            return -1;
        } else {
            NameParser manualNames = this.resolveKey(z);

            if (manualNames == null) {
                return -1;
            } else {
                return this.checkKey(manualNames.source);
            }
        }
    }

    private NameParser resolveKey(NameParser z) {
        if (z == null) {
            return null;
        }

        NameParser manualNames = z;

        boolean toggle = this.isReversed();
        NameParser altTarget = null;
        String improvedName = aliasKeyMap.get(manualNames.name);
        if (improvedName != null) {
            altTarget = toggle ? null : new NameParser(manualNames.source.replace(manualNames.name, improvedName));
        } else if (readOnlyKeyMap.containsKey(manualNames.name)) {
            altTarget = toggle ? manualNames : null;
        } else {
            altTarget = manualNames;
        }

        if (altTarget == null) {
            return null;
        }
        return altTarget;
    }

    @Override
    public Object getPropertyValue(String descriptor) {
        NameParser z = new NameParser(descriptor);
        if (z.isBeta) {
            int line_type = this.getLineType(false);
            if (line_type == 0) {
                return (Object) (z.isNumbered ? strings[89] : strings[30]);
            } else {
                return line_type == -1 ? (z.isNumbered ? "" : "") : (z.isNumbered ? "" : strings[29]);
            }
        } else {
            NameParser manualNames = this.resolveKey(z);
            if (manualNames == null) {
                return null;
            } else {
                return this.lookupValue(manualNames.source);
            }
        }
    }

    @Override
    public String getSideLabel() {
        Element3 parent = Session.findPartner((Element3) this);
        return joinLabels(this.getRawName(), parent != null ? parent.getRawName() : null, this.isReversed(), strings[125]);
    }

    @Override
    public String getNotesText() {
        boolean toggle = this.isReversed();
        Element3 parent = Session.findPartner(this);
        String notes;
        String notes2;
        if (toggle) {
            notes = this.getNotes2();
            notes2 = parent != null ? parent.getNotes2() : null;
        } else {
            notes = parent != null ? parent.getNotes2() : null;
            notes2 = this.getNotes2();
        }

        if (notes == null && notes2 == null) {
            return null;
        } else if ("".equals(notes) && "".equals(notes2)) {
            return "";
        } else {
            String rc = !CollectionUtil.isNullOrEmpty(notes) ? notes : "";
            if (!CollectionUtil.isNullOrEmpty(notes2)) {
                if (!CollectionUtil.isNullOrEmpty(rc)) {
                    rc = rc + "\n" + notes2;
                } else {
                    rc = notes2;
                }
            }

            return rc;
        }
    }

    @Override
    public String getDescriptionText() {
        Element3 parent = Session.findPartner(this);
        return joinLabels(this.getDescription(), parent != null ? parent.getDescription() : null, this.isReversed(), "");

    }

    private static String joinLabels(String label, String parentLabel, boolean reversed, String joinOp) {
        Object descBase = null;
        Object descPartner = null;
        String text_A;

        String text_B;
        if (reversed) {
            text_A = label;
            text_B = parentLabel;

        } else {
            text_A = parentLabel;
            text_B = label;

        }

        if (text_A == null && text_B == null) {
            return null;
        } else if ("".equals(text_A) && "".equals(text_B)) {
            return "";
        } else {
            if (CollectionUtil.isNullOrEmpty(text_A)) {
                text_A = "";
            }

            if (CollectionUtil.isNullOrEmpty(text_B)) {
                text_B = "";
            }

            return text_A + joinOp + text_B;
        }
    }

    @Override
    public void export(DataWriter exporter, Matrix2 trans) {
        BranchGroup out_bg = new BranchGroup();
        boolean created = this.addSceneNodes(out_bg, null, false, false, false, false, true, true, false);
        if (!created) {
            return;
        }

        Matrix2 tranMatrix = ProjectInfo.exportTransform(this.getDocument(), true);
        try {
            exporter.write(out_bg, tranMatrix);
        } catch (InterruptedIOException e) {
            Log.logger.debug(Log.stackTrace((Throwable) e));
        } catch (IOException e) {
            Log.logger.debug(Log.stackTrace((Throwable) e));
        }
    }

    @Override
    public Object getRawProperty(String key) {
        return PropertyResolver.resolve(key, this);
    }

    @Override
    public String getPropertyString(String key) {
        Object val = this.getRawProperty(key);
        if (val == null) {
            return "";
        } else {
            return val.toString();
        }
    }

    @Override
    public String getUnits() {
        return (String) this.getAttributeValue(strings[100]);
    }

    @Override
    @Handler2
    public String getKind() {
        return strings[88];
    }

    @Override
    @Handler2
    public String getTypeLabel() {
        return Messages.format(strings[79], new Object[0]);
    }

    @Override
    @Handler2
    public String getStateLabel() {
        if (this.extraAttributes != null && this.extraAttributes.contains(strings[37]) && this.extraAttributes.get(strings[2]).equals("")) {
            return strings[183];
        } else {
            return this.complete ? strings[149] : strings[167];
        }
    }

    @Override
    @Handler2
    public String getDetailLabel() {
        return super.getDetailLabel();
    }

    @Override
    public PropertyMap createPropertiesFor(String declaredTarget, PropertyMap declaredData) {

        if (this.geometry == null) {
            return null;
        }

        PropertyMap result = super.createPropertiesFor(declaredTarget, declaredData);

        ImageExport props = (ImageExport) result.get(strings[121]);
        props.enabled = true;
        props.overwrite = false;
        props.outputDir = Paths.get(AppContext.getInstance().getDataDir(), Long.toString(this.getId()));
        props.title = this.getName();
        props.format = strings[115];
        props.extension = strings[65];

        Path assetsDir = props.outputDir;
        props.workDir = assetsDir;
        Geometry2 centerGeom = new Geometry2(this.geometry);
        centerGeom.setOrigin((Tuple3d) this.geometry.toWorld(0.0, 0.0, -0.5 * this.thickness));
        props.frame = centerGeom;
        props.origin = new Point3(centerGeom.getOrigin());
        props.normal = new Vector3(centerGeom.getAxisZ());
        props.paddingLeft = Session.exportPaddingLeft;
        props.paddingRight = Session.exportPaddingRight;

        props.paddingTop = Session.exportPaddingTop;
        props.paddingBottom = Session.exportPaddingBottom;

        props.includeOutline = true;
        props.includeFill = this.isDefined() ? Session.exportFill : false;
        props.includeGrid = Session.exportGrid;
        props.includeLabels = Session.exportLabels;
        props.includeScale = Session.exportScale;

        props.mode = 2;

        return result;
    }

    // MARK: - Static Factory Methods

    public static PropertyMap buildRecord(Element3 datum) {
        PropertyMap out = new PropertyMap();

        out.put(strings[110], (Object) (int) datum.getId());

        out.putObject((Object) strings[169], (Object) datum.getClass().getName());

        ProjectInfo project = AppContext.projectOf(datum);
        if (project == null) {
            Log.logger.error(strings[77] + datum.getName() + strings[67]);
            return null;
        } else {
            out.put(strings[102], (Object) project.getDatabase().getProjectId());
            out.put(strings[24], (Object) (-1));
            out.put(strings[95], (Object) datum.getLayer());
            out.put(strings[9], (Object) 0);
            out.putObject((Object) strings[139], (Object) datum.getLabelText());
            out.put(strings[20], (Object) datum.getColor());
            out.putObject((Object) strings[177], (Object) datum.getCategory());
            out.put(strings[119], new java.sql.Date(datum.getCreationTime().getTime()));
            if (datum.getModificationTime() == null) {
                out.put(strings[114], new java.sql.Date(datum.getCreationTime().getTime()));
            } else {
                out.put(strings[131], new java.sql.Date(datum.getModificationTime().getTime()));
            }

            out.putObject((Object) strings[86], (Object) datum.getName());
            out.put(strings[49], (Object) (datum.isLocked() ? 1 : 0));
            out.put(strings[40], (Object) (datum.isHidden() ? 1 : 0));
            out.put(strings[180], (Object) (datum.isArchived() ? 1 : 0));
            out.put(strings[127], (Object) (datum.isShared() ? 1 : 0));
            out.put(strings[45], (Object) (datum.isExported() ? 1 : 0));
            out.putObject((Object) strings[103], (Object) datum.getNotes2());
            out.putObject((Object) strings[68], (Object) datum.getRemarks());
            out.put(strings[111], (Object) (datum.isImported() ? 1 : 0));
            out.putObject((Object) strings[155], (Object) datum.getSource());
            out.putObject((Object) strings[34], (Object) datum.getGroup());
            out.putObject((Object) strings[156], (Object) datum.getFileName());
            out.put(strings[98], (Object) (new Timestamp(datum.getCreationTime().getTime())));
            if (datum.getModificationTime() == null) {
                out.put(strings[150], (Object) (new Timestamp(datum.getCreationTime().getTime())));
            } else {
                out.put(strings[70], (Object) (new Timestamp(datum.getModificationTime().getTime())));
            }

            String styleName = datum.getStyle().getName();
            if (styleName == null) {
                styleName = "";
            }

            out.putObject((Object) strings[135], (Object) styleName);
            out.put(strings[92], (Object) datum.getTypeCode());
            return out;
        }
    }

    @Override
    public boolean buildFromPoint() {
        if (this.geometry == null) {
            return false;
        } else {
            Geometry2 trans = this.getBaseFrame();
            if (trans == null) {
                return false;
            } else {
                double sz = this.getDiameter();
                this.clearPoints();
                double r = 0.5 * sz;
                this.points = new ArrayList();
                double th2 = (Math.PI * 2) / 3;
                double th1 = th2 * 0;
                this.points.add(new Point32(trans.toWorld(r * Math.cos(th1), r * Math.sin(th1), 0.0)));
                th1 = th2 * 1;
                this.points.add(new Point32(trans.toWorld(r * Math.cos(th1), r * Math.sin(th1), 0.0)));
                th1 = th2 * 2;
                this.points.add(new Point32(trans.toWorld(r * Math.cos(th1), r * Math.sin(th1), 0.0)));
                this.complete = true;
                this.rebuildShape();
                this.loadFromImage();
                this.rebuildShape();
                this.viewState = this.defaultView;
                this.complete = true;
                this.setDirty(true);
                return true;
            }
        }
    }

    @Override
    public boolean loadFromImage() {
        if (!this.isValid()) {
            return false;
        } else if (this.frame == null) {
            return false;
        } else {
            int imageIndex = 1;
            SegmentRecord z_data = this.getImageRecord(imageIndex);
            if (z_data == null) {
                return false;
            } else {
                Geometry2 agreed_geom = this.getImageFrame(imageIndex);
                String path = z_data.imagePath;
                BufferedImage src_img = null;
                if (path != null) {
                    try {
                        src_img = ImageIO.read(new File(path));
                    } catch (IOException e) {
                        Log.logger.error(strings[108] + path);
                    }
                }

                if (src_img == null) {
                    return false;
                } else {
                    int width = src_img.getWidth();
                    double pixel_sz = z_data.physicalWidth / width;
                    double radius = 0.5 * this.size;
                    FitResult test = FitResult.fit(ImageExport.traceImage(src_img, pixel_sz, agreed_geom, Session.traceThreshold, null, 2.5 * radius, 1.5 * radius), Tolerances.planeFit, true);
                    if (test.error > 1.0E-5 || test.normal == null) {
                        return false;
                    } else {
                        List<Point32> load_points = new ArrayList();
                        Iterator iterator = this.points.iterator();

                        while (true) {
                            if (!iterator.hasNext()) {
                                this.points = load_points;
                                this.rebuildShape();
                                this.viewState = this.defaultView;
                                this.complete = true;
                                this.setDirty(true);
                                this.notifyChanged();
                                return true;
                            }

                            Point32 pt = (Point32) iterator.next();
                            Point3 o2 = VectorMath.intersectLinePlane(test.point, test.normal, pt, test.normal);
                            if (o2 == null) {
                                return false;
                            }

                            load_points.add(new Point32(o2));
                        }
                    }
                }
            }
        }
    }

    @Override
    public int hitTest(int psys_x, int psys_y, EventDispatcher ehandle, Point3 o_model, double threshold) {
        if (CollectionUtil.isEmpty((Collection) this.points)) {
            return -1;
        } else {
            List vlist = this.toScreenPoints(this.points);
            return PointHit.nearestIndex(psys_x, psys_y, vlist, null, ehandle, threshold);
        }
    }

    @Override
    public boolean isMovable() {
        return false;
    }

    @Override
    public void onRemove() {
        Flusher.getInstance().flush();
        super.onRemove();
    }

    @Override
    public PropertyMap copyState() {
        PropertyMap map = super.copyState();
        List new_pts = new ArrayList(this.points.size());
        Iterator iterator = this.points.iterator();

        while (iterator.hasNext()) {
            Point32 pt = (Point32) iterator.next();
            new_pts.add(new Point32(pt));
        }

        map.put(strings[182], new_pts);
        BuildOutcome loc = this.getCoordinateSystem();
        if (loc != null) {
            map.put(strings[97], Integer.valueOf(this.indexOfFrame(loc.getKey())));
        }

        return map;
    }

    @Override
    public float getThickness() {
        return this.handleSize;
    }

    @Override
    public boolean acceptsHandle(TransformMode h, int dim) {
        return true;
    }

    @Override
    public Point32[] getPoints(int level, boolean designate) {
        return null;
    }

    @Override
    public ArrayList<Point32> getPointList(int level, boolean designate) {
        return null;
    }

    @Override
    public void applyEdit(EditPayload dp, Matrix2 frame_xform) {
        if (frame_xform != null && dp != null) {
            ArrayList movement_edit = (ArrayList) dp.get(strings[59]);
            if (movement_edit == null) {
                return;
            } else {
                int first_index = 0;
                int batch_index = dp.getInt(strings[124], -1);
                MouseInput s = dp.getInput();
                if (dp.getTarget() == null) {
                    return;
                } else {
                    boolean ok = LinkGeometry.apply(movement_edit, frame_xform, batch_index, -1, !s.shiftDown, null, this.points);
                    if (ok) {
                        this.notifyChanged();
                        this.rebuildShape();
                        this.refresh();
                    }

                }
            }
        }
    }

    @Override
    public boolean hasGeometry() {
        if (this.geometry != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Geometry2 getPlane() {
        return this.geometry;
    }

    @Override
    public boolean readFrom(DataInputStream dis, String inner_ns, String container_ns) {

        try {
            super.readFrom(dis, inner_ns, container_ns);
            String use_ns = inner_ns != null ? inner_ns : strings[123];
            String norm_ns = use_ns.trim().toLowerCase();
        } catch (Exception e) {
            throw e;
        }

        try {
            this.prepareShape((Listener) null);
            this.rebuildShape();
            this.updateDerived();
            return true;
        } catch (Exception e) {
            Log.logger.debug(Log.stackTrace((Throwable) e));
            return false;
        }
    }

    @Override
    public double distanceToPoint(Point3 w, int minFrameDim) {
        if (this.frame == null) {
            return Double.POSITIVE_INFINITY;
        } else {
            return this.frame.offsetAlong(w.x, w.y, w.z);
        }
    }

    @Override
    public Map<Extension, String> getNumericProperties() {
        Map<Extension, String> map = super.getNumericProperties();
        map.put(PropertyKey.CENTER_X, strings[0]);
        map.put(PropertyKey.CENTER_Y, strings[6]);
        map.put(PropertyKey.CENTER_Z, strings[56]);
        map.put(PropertyKey.DIAMETER, strings[55]);
        map.put(PropertyKey.DIR_X_X, strings[80]);
        map.put(PropertyKey.DIR_X_Y, strings[112]);
        map.put(PropertyKey.DIR_X_Z, strings[62]);
        map.put(PropertyKey.DIR_Y_X, strings[4]);
        map.put(PropertyKey.DIR_Y_Y, strings[146]);
        map.put(PropertyKey.DIR_Y_Z, strings[107]);
        map.put(PropertyKey.DIR_Z_X, strings[145]);
        map.put(PropertyKey.DIR_Z_Y, strings[11]);
        map.put(PropertyKey.DIR_Z_Z, strings[134]);
        return map;
    }

    @Override
    public Map<Extension, String> getFrameProperties() {
        Map<Extension, String> map = super.getFrameProperties();
        double cx = 0.0D;
        double cy = 0.0D;
        double cz = 0.0D;
        double dia = 0.0D;
        double dx = 0.0D;
        double dy = 0.0D;
        double dz = 0.0D;
        ProjectInfo t = this.getDocument();

        Geometry2 part = this.getFrame(1);
        if (part != null) {
            Point3 o = t.toDisplay(part.getOrigin(), true);
            Vector3f x = part.getAxisX();
            Vector3f y = part.getAxisY();
            Vector3f z = part.getAxisZ();
            Vector3 tx = t.toDisplayVector(x, true);
            Vector3 ty = t.toDisplayVector(y, true);
            Vector3 tz = t.toDisplayVector(z, true);
            cx = o.x;
            cy = o.y;
            cz = o.z;
            dia = this.radius * 2.0D;
            dx = tx.x;
            dy = tx.y;
            dz = tx.z;
            DocumentStatus.putValue(PropertyKey.CENTER_X, (Object) cx, (Map) map);
            DocumentStatus.putValue(PropertyKey.CENTER_Y, (Object) cy, (Map) map);
            DocumentStatus.putValue(PropertyKey.CENTER_Z, (Object) cz, (Map) map);
            DocumentStatus.putValue(PropertyKey.DIAMETER, (Object) dia, (Map) map);
            DocumentStatus.putValue(PropertyKey.DIR_X_X, (Object) dx, (Map) map);
            DocumentStatus.putValue(PropertyKey.DIR_X_Y, (Object) dy, (Map) map);
            DocumentStatus.putValue(PropertyKey.DIR_X_Z, (Object) dz, (Map) map);
            dx = ty.x;
            dy = ty.y;
            dz = ty.z;
            DocumentStatus.putValue(PropertyKey.DIR_Y_X, (Object) dx, (Map) map);
            DocumentStatus.putValue(PropertyKey.DIR_Y_Y, (Object) dy, (Map) map);
            DocumentStatus.putValue(PropertyKey.DIR_Y_Z, (Object) dz, (Map) map);
            dx = tz.x;
            dy = tz.y;
            dz = tz.z;
            DocumentStatus.putValue(PropertyKey.DIR_Z_X, (Object) dx, (Map) map);
            DocumentStatus.putValue(PropertyKey.DIR_Z_Y, (Object) dy, (Map) map);
            DocumentStatus.putValue(PropertyKey.DIR_Z_Z, (Object) dz, (Map) map);
        }

        return map;
    }

    @Override
    public String getOrientationLabel() {
        Vector3 org = this.getOrigin();
        if (org == null) {
            return "";
        } else {
            return org.y > 0.9999 ? strings[71] : (org.y < -0.9999 ? strings[54] : strings[173]);
        }
    }

    @Override
    public Stream<Extension> getPropertyKeys() {
        Stream base_stream = super.getPropertyKeys();
        return Stream.concat(base_stream, Stream.of(PropertyKey.values()));
    }

    @Override
    public Object getPropertyByKey(Extension key_obj) {
        PropertyKey core_key = key_obj.unwrap(PropertyKey.class);
        if (core_key == null) {
            return super.getPropertyByKey(key_obj);
        } else {
            int ordinalCase = getPropertyOrdinalMap()[core_key.ordinal()];
            Log.logger.error(strings[144] + this.getClass().getSimpleName() + strings[27] + key_obj + "");
            return null;
        }
    }

    @Override
    public boolean setPropertyByKey(Extension key_obj, Object val, boolean test_only) {
        PropertyKey core_key = key_obj.unwrap(PropertyKey.class);
        if (core_key == null) {
            return super.setPropertyByKey(key_obj, val, test_only);
        } else {
            int ordinalCase = getPropertyOrdinalMap()[core_key.ordinal()];
            Log.logger.error(strings[66] + this.getClass().getSimpleName() + strings[128] + key_obj + "");
            return false;
        }
    }

    @Override
    public Geometry3 buildSolid(boolean do_clip, boolean do_classify, double override_thickness, int min_comp_ctrl, double min_contour_len, boolean rebuild_shape, boolean parallelize) {
        Geometry3 conceptual_shape = null;
        List pts = this.innerPoints != null ? this.innerPoints : this.outerPoints;
        conceptual_shape = ShapeBuilder.fromPolygon(pts, null);
        return conceptual_shape;
    }

    public Geometry3 createCombinedShape() {
        if (!(Session.findPartner(this) instanceof CircleMeasure other)) {
            return null;
        }

        Geometry2 circ1 = new Geometry2(this.frame != null ? this.frame : this.geometry);
        Geometry2 circ2 = new Geometry2(other.frame != null ? other.frame : other.geometry);
        circ2.flip();
        List<Geometry2> geometryList = new ArrayList<>();
        geometryList.add(circ1);
        geometryList.add(circ2);

        double rad1 = this.isValid() ? this.radius : 0.5 * this.size;
        double rad2 = other.isValid() ? other.radius : 0.5 * other.size;

        List<Double> radius_list = new ArrayList();
        radius_list.add(rad1);
        radius_list.add(rad2);
        return ShapeBuilder.fromCircles(geometryList, radius_list, SEGMENT_COUNT, false);
    }

    public double getEffectiveRadius() {
        return this.complete ? this.radius : 0.5 * this.size;
    }

    @Override
    public List<Pair<String, String>> getInfoRows(String view_mode) {
        Element3 parent = Session.findPartner(this);
        String unit = this.getUnitName();

        List<Pair<String, String>> rows = new ArrayList();
        Pair<String, String> row = null;
        String group_label;

        group_label = strings[160];
        row = new Pair<String, String>(group_label, this.getCaption());
        rows.add(row);

        group_label = strings[18];
        row = new Pair<String, String>(group_label, this.getAttribute(group_label));
        rows.add(row);

        group_label = strings[41];
        row = new Pair<String, String>(group_label, this.getAttribute(group_label));
        rows.add(row);

        group_label = strings[39];
        row = new Pair<String, String>(group_label, this.getNotesText());
        rows.add(row);

        group_label = strings[17];
        int normalizedT = (int) (1000 * this.thickness);
        int normalizedSize = (int) (1000 * this.size);
        String combined = normalizedT + "" + normalizedSize;
        row = new Pair<String, String>(group_label, combined);
        rows.add(row);

        String level = formatValue(strings[38]);
        if (!this.complete && view_mode.equals("")) {
            level = "";
        } else if (parent != null && !parent.isValid() && view_mode.equals(strings[170])) {
            level = "";
        }
        group_label = strings[151];
        row = new Pair<String, String>(group_label, level);
        rows.add(row);

        // the view modes are told apart by hash code first, then by the full string
        switch (view_mode.hashCode()) {
            case 80: {
                if (!view_mode.equals("")) {
                    return rows;
                }
                group_label = strings[50];
                row = new Pair<String, String>(group_label, this.getRawName());
                rows.add(row);

                group_label = strings[31];
                row = new Pair<String, String>(group_label, formatValue(strings[140]));
                rows.add(row);

                group_label = strings[52];
                row = new Pair<String, String>(group_label, formatValue(strings[161]));
                rows.add(row);

                group_label = strings[164];
                row = new Pair<String, String>(group_label, formatValue(strings[116]));
                rows.add(row);

                group_label = strings[85];
                row = new Pair<String, String>(group_label, formatValue(strings[33]));
                rows.add(row);

                group_label = strings[93];
                row = new Pair<String, String>(group_label, formatValue(strings[36]));
                rows.add(row);

                group_label = strings[87];
                row = new Pair<String, String>(group_label, formatValue(strings[117]));
                rows.add(row);
                return rows;
            }

            case 2622: {
                if (!view_mode.equals(strings[141])) {
                    return rows;
                }
                group_label = strings[154];
                row = new Pair<String, String>(group_label, parent != null ? parent.getRawName() : "");
                rows.add(row);

                group_label = strings[1];
                row = new Pair<String, String>(group_label, parent != null ? parent.formatValue(strings[148]) : "");
                rows.add(row);

                group_label = strings[53];
                row = new Pair<String, String>(group_label, parent != null ? parent.formatValue(strings[138]) : "");
                rows.add(row);

                group_label = strings[42];
                row = new Pair<String, String>(group_label, parent != null ? parent.formatValue(strings[120]) : "");
                rows.add(row);

                group_label = strings[91];
                row = new Pair<String, String>(group_label, parent != null ? parent.formatValue(strings[105]) : "");
                rows.add(row);

                group_label = strings[28];
                row = new Pair<String, String>(group_label, parent != null ? parent.formatValue(strings[19]) : "");
                rows.add(row);

                group_label = strings[83];
                row = new Pair<String, String>(group_label, parent != null ? parent.formatValue(strings[64]) : "");
                rows.add(row);
                return rows;
            }

            case 2044322: {
                if (!view_mode.equals(strings[51])) {
                    return rows;
                }
                if (strings[82].equals(unit)) {
                    group_label = strings[154];
                    row = new Pair<String, String>(group_label, this.getSideLabel());
                    rows.add(row);

                    group_label = strings[32];
                    row = new Pair<String, String>(group_label, formatValue(strings[3]));
                    rows.add(row);

                    group_label = strings[171];
                    row = new Pair<String, String>(group_label, formatValue(strings[23]));
                    rows.add(row);
                }
                return rows;
            }

            default:
                return rows;
        }
    }

    @Override
    public Element4 intersect(Point3 w0, Vector3 line_normal) {
        if (!this.isIntersectable()) {
            return null;
        } else {
            Element4 label_isect = null;
            if (this.labelObject != null) {
                label_isect = this.labelObject.intersect(w0, line_normal);
            }
            return label_isect;
        }
    }

    static int[] getPropertyOrdinalMap() {
        int[] rc = enumOrdinalMap;
        if (rc != null) {
            return rc;
        } else {
            rc = new int[PropertyKey.values().length];

            try {
                rc[PropertyKey.CENTER_X.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
                /* empty */
            }

            try {
                rc[PropertyKey.CENTER_Y.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
                /* empty */
            }

            try {
                rc[PropertyKey.CENTER_Z.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
                /* empty */
            }

            try {
                rc[PropertyKey.DIAMETER.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
                /* empty */
            }

            try {
                rc[PropertyKey.DIR_X_X.ordinal()] = 5;
            } catch (NoSuchFieldError e) {
                /* empty */
            }

            try {
                rc[PropertyKey.DIR_X_Y.ordinal()] = 6;
            } catch (NoSuchFieldError e) {
                /* empty */
            }

            try {
                rc[PropertyKey.DIR_X_Z.ordinal()] = 7;
            } catch (NoSuchFieldError e) {
                /* empty */
            }

            try {
                rc[PropertyKey.DIR_Y_X.ordinal()] = 8;
            } catch (NoSuchFieldError e) {
                /* empty */
            }

            try {
                rc[PropertyKey.DIR_Y_Y.ordinal()] = 9;
            } catch (NoSuchFieldError e) {
                /* empty */
            }

            try {
                rc[PropertyKey.DIR_Y_Z.ordinal()] = 10;
            } catch (NoSuchFieldError e) {
                /* empty */
            }

            try {
                rc[PropertyKey.DIR_Z_X.ordinal()] = 11;
            } catch (NoSuchFieldError e) {
                /* empty */
            }

            try {
                rc[PropertyKey.DIR_Z_Y.ordinal()] = 12;
            } catch (NoSuchFieldError e) {
                /* empty */
            }

            try {
                rc[PropertyKey.DIR_Z_Z.ordinal()] = 13;
            } catch (NoSuchFieldError e) {
                /* empty */
            }

            enumOrdinalMap = rc;
            return rc;
        }
    }

}
