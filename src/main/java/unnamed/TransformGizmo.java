/*
 * Holds the shared state of one interactive transform gizmo and the static helpers that draw its
 * handles into a 3D scene group. The state covers highlight, selection and lock flags,
 * axis-constraint flags, the active selection, mode scratch data, a cached point map and an
 * optional red indicator label. computeConstrainedEndpoint and computeEndpoints snap a dragged
 * point to a camera axis or to a corner between two axes. They record each axis or arc they used
 * in the static pointMap, which drawHandles later reads to draw lines and arc outlines, and which
 * prepare empties before each pass. Every handle line is extended far in both directions before
 * Parser draws it. All keys, roles and message texts are looked up by index in a string table
 * built when the class loads.
 */
package unnamed;

import geom.Matrix4;
import geom.Point3;
import geom.Point32;
import geom.Vector3;
import geom.Vector3f;

import annotation.Tracked;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Group;

/**
 * Singleton holding the state of the interactive 3D transform gizmo,
 * with helpers that draw its axis lines and arcs.
 */
public class TransformGizmo {

    /**
     * Lookup table of 43 interned strings filled by the static initializer; axis keys, drawing
     * roles, log and message texts and field names are all taken from it by index.
     */
    private static final String[] strings;
    static {
        // Builds the table from two parts of packed character data, then copies the entries used
        // as public keys into the named constants below and creates the shared point map.
        String[] table = new String[43];
        // Index of the next free table slot; it grows by one for each chunk read.
        int count = 0;
        String data = "";
        // Total length of the current part; a chunk-length character is only read while the
        // position stays below it.
        int dataLength = "".length();
        // Length of the first chunk of the first part; each later chunk length is read from the
        // character that follows the previous chunk.
        char chunkLength = '\u001c';
        // Per-part key; the first part uses 24 and the second part uses 120.
        int key = 24;
        // Set once the second part has started, so the loop ends when that part runs out instead
        // of switching parts again.
        boolean lastPart = false;
        // Starts at -1 so the pre-increment below lands on index 0 for the first chunk.
        int pos = -1;
        while (true) {
            // The pre-increment steps past the length character (or the -1 start), so each chunk
            // starts right after its length. With a length of 28 at position 0, the chunk covers
            // indices 0 to 27.
            char[] chars = data.substring(++pos, pos + chunkLength).toCharArray();
            // each char is masked by the part key and a value picked by its position
            for (int j = 0; j < chars.length; j++) {
                int mask;
                // The mask repeats every seven characters, so characters 0, 7 and 14 of a chunk
                // share one mask value.
                switch (j % 7) {
                    case 0:
                        mask = 111;
                        break;
                    case 1:
                        mask = 10;
                        break;
                    case 2:
                        mask = 7;
                        break;
                    case 3:
                        mask = 53;
                        break;
                    case 4:
                        mask = 104;
                        break;
                    case 5:
                        mask = 76;
                        break;
                    default:
                        mask = 63;
                        break;
                }
                // Key and mask are combined first, so each character is changed by a single XOR,
                // and the key differs between the two parts.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
            }
            // Interning lets equal entries share one String instance.
            table[count++] = new String(chars).intern();
            // Moves past the chunk just read. While still inside the part, the character there
            // gives the next chunk's length. For example, after a 28-character chunk at 0,
            // position 28 holds the next length.
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            // The first part has run out. After the second part the loop stops; otherwise it
            // switches to the second part below.
            if (lastPart) {
                break;
            }
            // Resets the reader for the second part: a new data string, first chunk length 10,
            // position -1 and key 120.
            data = "";
            dataLength = "".length();
            chunkLength = '\n';
            pos = -1;
            key = 120;
            lastPart = true;
        }
        // The named constants must be assigned after the table is complete, because each one reads
        // a fixed slot from it.
        strings = table;
        keyArcA = strings[34];
        enabled = strings[20];
        keyAxisX = strings[30];
        keyAxisY = strings[21];
        highlighted = strings[19];
        keyAxisZ = strings[7];
        // A single map shared by all instances; the constraint methods write to it and drawHandles
        // reads it.
        pointMap = new PropertyMap();
    }
    
    
    /**
     * Axis and arc keys under which pointMap entries are stored. The static initializer above
     * assigns them, which Java allows for blank finals declared later in the text.
     */
    public static final String keyAxisZ;
    public static final String keyAxisY;
    public static final String keyAxisX;
    public static final String keyArcA;
    /**
     * Holds the same table entry that computeConstrainedEndpoint uses as the key for the X–Z
     * corner arc.
     */
    public static final String enabled;
    /**
     * Holds the same table entry used as the key for the Y–Z corner arc.
     */
    public static final String highlighted;
    /**
     * Lazily created by getInstance; the public constructor can still make other instances.
     */
    private static TransformGizmo instance = null;
    /** currently active selection */
    private ActiveComponent selection = null;
    /** scratch space for modes */
    private Object userData;
    /**
     * Backs isHighlighted and setHighlighted.
     */
    private boolean selected = false;
    /**
     * Backs isLocked and setLocked.
     */
    private boolean locked = false;
    /**
     * Backs isSelected and setSelected.
     */
    private boolean lockedFlag = false;
    /**
     * Static, so entries written through any instance or static method are visible to every
     * drawing call until prepare or computeConstrainedEndpoint clears them.
     */
    public static final PropertyMap pointMap;
    /**
     * Per-instance point map; reset clears it.
     */
    private PropertyMap cachedPoints = new PropertyMap();

    /** Readies the gizmos for a new drawing pass over a view: the points drawn in the last one are forgotten. */
    public static void prepare() {
        pointMap.clear();
    }
    /**
     * Read by computeEndpoints and computeEndpoint as the Z-axis constraint, and only while world
     * space is in use.
     */
    private boolean planesVisible = false;
    /**
     * Read as the Y-axis constraint, in world space only.
     */
    private boolean ringsVisible = false;
    /**
     * Read as the X-axis constraint, in world space only.
     */
    private boolean arrowsVisible = false;
    /**
     * Not set by any constructor, so it stays null until setOrigin is called.
     */
    private Point3 origin = null;

    
    public Point3 getOrigin() {
        return origin;
    }
    public void setOrigin(Point3 origin) {
        this.origin = origin;
    }

    // transform mode to use
    public TransformMode mode = TransformMode.DEFAULT;
    /**
     * Backs isEnabled and setEnabled.
     */
    private boolean enabledFlag = false;
    /**
     * When true, the endpoint methods turn off every axis constraint.
     */
    private boolean localSpaceFlag = false;
    public MouseInput gizmoNode = null;
    public int handleIndex = 0;
    public int segmentCount = 0;
    public boolean snapToGrid = false;
    public boolean showLabels = false;
    public boolean drawAxes = false;
    public boolean drawCenter = false;
    public boolean drawRings = false;
    /** Whether the shapes being edited leave out the marks of their vertices. */
    public boolean hideVertices = false;
    /**
     * Whether the indicator label was last asked to be shown. It is compared with the new request
     * to detect a change.
     */
    private boolean labelShown = false;
    
    
    /**
     * Show or hide the red indicator label.
     * @param enabled
     * @param pi
     * @param projectInfo
     */
    public void updateLabel(boolean enabled, ProjectInfo pi, ProjectInfo projectInfo) {        
        // get rid of it
        if (labelShown != enabled) {
            // visibility must have changed
            // get rid of the label
            Workspace3.getWorkspace().remove(labelNode);
        }
        
        // Updated before the check below, so a hide request never enters the creation branch and
        // never touches the ProjectInfo arguments, which lets reset pass nulls.
        labelShown = enabled;
        
        // update indicator label
        if (labelShown && (labelNode== null || 
                Workspace3.getWorkspace().getCurrentLabel() != labelNode)) {
            // The message is formatted from a table pattern with the title of projectInfo first
            // and the title of pi second.
            String sLabel = Messages.format(TransformGizmo.strings[40], projectInfo.getTitle(), pi.getTitle());
            LabelText l = new LabelText(
                    sLabel,
                    100, 
                    15);
            l.setColor(Color.red.darker());
            // Kept so the next visibility change can remove this exact node from the workspace.
            labelNode = l;
            Workspace3.getWorkspace().add(labelNode);
        }

    }
    
    /**
     * Whether the indicator label is shown
     * @return
     */
    public boolean isLabelVisible() {
        // Reports the last requested visibility, not whether the node is still in the workspace.
        return labelShown;
    }

    
    /**
     * The last label node created; it stays set after removal and is replaced on the next
     * creation.
     */
    private LabelNode labelNode;
    
    /**
     * Tells that the gizmo is in a rotate or translate mode
     * @return
     */
    public boolean isTransforming() {
        // The null check is needed because a switch on a null enum throws.
        if (mode == null)
            return false;
        switch (mode) {
            case ROTATE:
            case TRANSLATE:
                return true;
        } 
        return false;
    }
    
    /**
     * Whether the gizmo is using local space rather than
     * world space; axis constraints are ignored then.
     */
    public boolean isLocalSpace() {
        return localSpaceFlag;
    }
    
    public void setLocalSpace(boolean localFlag) {
        this.localSpaceFlag = localFlag;
    }

    /**
     * Whether the gizmo is enabled
     */
    public boolean isEnabled() {
        return enabledFlag;
    }

    public void setEnabled(boolean value) {
        enabledFlag = value;
    }

    /**
     * is gizmo highlighted
     * @return
     */
    public boolean isHighlighted() {
        // Reads the field named selected, which setHighlighted writes.
        return selected;
    }
    
    public boolean isSelected() {
        // Reads lockedFlag, which setSelected writes.
        return lockedFlag;
    }
    
    
    public boolean isLocked() {
        return locked;
    }
    
    
    public boolean isArrowsVisible() {
        return arrowsVisible;
    }

    
    public boolean isRingsVisible() {
        return ringsVisible;
    }

    
    /**
     * gizmo shows its planes
     * @return
     */
    public boolean isPlanesVisible() {
        return planesVisible;
    }

    
    public void setHighlighted(boolean highlited) {
        this.selected = highlited;
    }

    
    public void setSelected(boolean selected) {
        this.lockedFlag = selected;
    }

    
    /**
     * @param locked
     */
    public void setLocked(boolean locked) {
        this.locked = locked;

    }

    
    public void setArrowsVisible(boolean arrowsFlag) {
        this.arrowsVisible = arrowsFlag;

    }

    
    public void setRingsVisible(boolean ringsFlag) {
        this.ringsVisible = ringsFlag;

    }

    
    /**
     * show the gizmo planes
     * @param planesFlag
     */
    public void setPlanesVisible(boolean planesFlag) {
        this.planesVisible = planesFlag;

    }

    
    public ActiveComponent getSelection() {
        return selection;
    }

    
    /**
     * Store the active selection of the gizmo
     * @param sel
     */
    public void setSelection(ActiveComponent sel) {
        this.selection = sel;
    }

    
    public Object getUserData() {
        return userData;
    }


    /**
     * Store user data -- any object as required by the Gizmo mode
     * @param userData
     */
    public void setUserData(Object userData) {
        this.userData = userData;
    }
    
    
    /**
     * Points remembered by the gizmo
     * @return
     */
    public PropertyMap getCachedPoints() {
        return cachedPoints;
    }
    

    
    public Constraint getScene() {
        // Returns the root node from AppContext3 on every call; nothing is cached on the gizmo.
        return AppContext3.getRootNode();
    }
    
    @Tracked
    public static TransformGizmo getInstance() {
        
        // Creates the shared instance on the first call, then keeps returning it.
        if (instance == null) {
            instance = new TransformGizmo();
        }
        return instance;
    }
    
    public static TransformMode getMode() {
        // Goes through getInstance, so calling it also creates the shared instance if none exists
        // yet.
        return getInstance().mode;
    }
    
    
    public TransformGizmo() {
        // Logs a fixed table message at debug level each time an instance is built.
        Log.logger.debug(strings[14]);
    }
    
    /**
     * Reset all data in the gizmo.
     */
    public void reset() {
        // Clears selection, lock and highlight state, user data and the cached points. Mode,
        // origin, constraint flags and the public drawing options keep their values.
        lockedFlag = false;
        locked = false;
        selection = null;
        selected = false;
        userData = null;
        cachedPoints.clear();
        // Hides the label; the nulls are safe because the creation branch needs labelShown to be
        // true.
        updateLabel(false, null, null);
    }

    
    /**
     * Draw the tangent line at an endpoint of the segment.
     * Only the first and the last point are supported, and nothing
     * is drawn when drawAll is set.
     * For example, y=0 selects the starting point of the
     * segment.
     * 
     * @param source
     * @param y
     * @param drawAll
     * @param tangents
     * @param color
     * @param dispatcher
     */
    public void drawSegment(SegmentSource source, int y,
            boolean drawAll, Group tangents, Color color, EventDispatcher dispatcher) {
        // Stays null unless y passes the endpoint check below.
        Point32 anchor = null;
        // Fetches the source's points without a transform, under a role key from the table.
        List<Point32> points = source.getPoints(strings[15], (Matrix4) null);
        // only support at endpoints
        if (y < 0 || y >= points.size() || drawAll || (y != 0 && y != points.size() - 1))
            return;
        anchor = points.get(y);
        // Picks which index is passed to getPoint. Index 0 is kept for the start; the end uses
        // size minus 2. For example, five points and y 4 give i 3, and a single point gives i 0.
        int i = y;
        // invert index
        if (i == 0) 
            ; // 0 stays 0
        else
            i = Math.max(0, points.size() - 2); // last point offset
        // The vector returned for index i becomes the direction of the line drawn through the
        // anchor point.
        Vector3f tail = source.getPoint(strings[1], i, null);
        Color tangentColor = AppearanceStyles.whiteColor;
        drawLine(tangents, anchor, tail, tangentColor, strings[17], dispatcher, true, true, "");
    }

    /**
     * Helper to display handle decorations -- the arcs and arrows
     * determined in the map of handle points needed for drawing.
     * @param projectInfo
     * 
     */
    public static void drawHandles(Group group, EventDispatcher eventDispatcher, 
            boolean b, boolean extructSegs, String ghostType, Color color, 
            Matrix4 ghostTransform, ProjectInfo projectInfo) {
        // Nothing is drawn when no constraint recorded a point since the map was last cleared.
        if (pointMap == null || pointMap.size() == 0)
            return;
        
        Geometry2 camera = AppContext3.getCamera(projectInfo);
        // Handle directions are the camera's axes, the same vectors the constraint methods used to
        // snap.
        Vector3f vx = camera.getAxisX();
        Vector3f vy = camera.getAxisY();
        Vector3f vz = camera.getAxisZ();         
        // The axes are copied before the ghost transform is applied, so the camera's own vectors
        // are not changed.
        if (ghostTransform != null) {
            vx = new Vector3f(vx);
            ghostTransform.transform(vx);
            vy = new Vector3f(vy);
            ghostTransform.transform(vy);
            vz = new Vector3f(vz);
            ghostTransform.transform(vz);
        }
        
        Color col = color;
        
        // Text built up by the loop; drawing does not read it.
        String label = TransformGizmo.strings[22];
        
        // draw the axes and arcs as needed
        for (int y = 0; y < pointMap.size(); y++) {
            String keyAxis = pointMap.keyAt(y);
            label+= keyAxis + TransformGizmo.strings[26];

            // Single-axis keys hold one Point32. Entries written by computeConstrainedEndpoint
            // point at the caller's pointOn object.
            if (TransformGizmo.strings[18].equals(keyAxis) || TransformGizmo.strings[39].equals(keyAxis)
                    || TransformGizmo.strings[23].equals(keyAxis)) {
                // single axis line
                Point32 from = (Point32) pointMap.get(keyAxis);
                if (from != null) {
                    // Role and direction are picked by matching the key with the X key, then the Y
                    // key. Any other key gets the Z role and vz.
                    String roleAxis = TransformGizmo.strings[4];;
                    if (TransformGizmo.strings[30].equals(keyAxis))
                        roleAxis = TransformGizmo.strings[13];
                    else if (TransformGizmo.strings[21].equals(keyAxis))
                        roleAxis = TransformGizmo.strings[2];

                    Vector3f v = TransformGizmo.strings[30].equals(keyAxis) ? vx
                            : TransformGizmo.strings[21].equals(keyAxis) ? vy : vz;
                    
                    // The stored point is copied before transforming, so the map entry stays in
                    // untransformed space for later passes.
                    if (ghostTransform != null) {
                        from = new Point32(from);
                        ghostTransform.transform(from);
                    }
                    
                    drawLine(group, from, v, col, roleAxis, eventDispatcher, b, extructSegs, ghostType);
                }
            } else if (TransformGizmo.strings[37].equals(keyAxis) || TransformGizmo.strings[32].equals(keyAxis)
                    || TransformGizmo.strings[31].equals(keyAxis)) {
                // arc between two axes
                Point32[] pair = (Point32[]) pointMap.get(keyAxis);
                if (pair != null) {
                    String roleArc2 = TransformGizmo.strings[2];;
                    // The second role uses a different table entry for the two keys matched here;
                    // any other arc key keeps the default.
                    if (TransformGizmo.strings[20].equals(keyAxis))
                        roleArc2 = TransformGizmo.strings[42];
                    else if (TransformGizmo.strings[34].equals(keyAxis))
                        roleArc2 = TransformGizmo.strings[42];  
                    
                    String roleArc1 = TransformGizmo.strings[2];
                    if (TransformGizmo.strings[20].equals(keyAxis))
                        roleArc1 = TransformGizmo.strings[27];
                    else if (TransformGizmo.strings[34].equals(keyAxis))
                        roleArc1 = TransformGizmo.strings[2];
                    else
                        roleArc1 = TransformGizmo.strings[27];

                    // Matches each arc key to the axes of its corner in
                    // computeConstrainedEndpoint: the X–Z key gives vx and vz, keyArcA gives vx
                    // and vy, and the Y–Z key gives vy and vz.
                    Vector3f v1 = TransformGizmo.strings[20].equals(keyAxis) ? vx
                            : TransformGizmo.strings[34].equals(keyAxis) ? vx
                                    : vy;
                    Vector3f v2 = TransformGizmo.strings[20].equals(keyAxis) ? vz 
                            : TransformGizmo.strings[34].equals(keyAxis) ? vy
                                    : vz;

                    // pair[0] becomes the corner base of the outline and pair[1] the point
                    // projected onto the two axes.
                    Point32 from1 = pair[0];
                    Point32 from2 = pair[1];     
                    // Both points are copied before transforming, so the array in the map keeps
                    // its original values.
                    if (ghostTransform != null) {
                        from1 = new Point32(pair[0]);
                        ghostTransform.transform(from1);
                        from2 = new Point32(pair[1]);
                        ghostTransform.transform(from2);
                    }
                              
                    drawArcOutline(group, from1.x, from1.y, from1.z, from2.x, from2.y, 
                            from2.z, v1.x, v1.y, v1.z, v2.x, v2.y, v2.z, 
                    		col, 
                    		roleArc2, roleArc1, 
                    		eventDispatcher, b, extructSegs, ghostType                        );   
                }
            }
        }
    }
    
    
    /**
     * Draw a handle as described by an axis
     * @param group
     * @param pointOnAxis
     * @param v
     * @param col
     * @param dispatcher
     * @param b
     */
    public static void drawLine(Group group, Point32 pointOnAxis,
            Vector3f v, Color col, String role, EventDispatcher dispatcher, 
            boolean b, boolean extructSegs, String ghostType) {
    	// Each overload returns without drawing if the point or the direction is null, then
    	// unpacks the coordinates into the double version.
    	if (pointOnAxis == null || v == null)
    		return;
        drawLine(group, pointOnAxis.x, pointOnAxis.y, pointOnAxis.z, 
        		v.x, v.y, v.z, col, role, dispatcher, b, extructSegs, ghostType);
    }
    
    /**
     * Draw a handle as described by an axis
     * @param group
     * @param pointOnAxis
     * @param v
     * @param col
     * @param dispatcher
     * @param b 
     */
    public static void drawLine(Group group, Point3 pointOnAxis,
            Vector3f v, Color col, String role, EventDispatcher dispatcher, 
            boolean b, boolean extructSegs, String ghostType) {
		if (pointOnAxis == null || v == null)
    		return;
    	drawLine(group, pointOnAxis.x, pointOnAxis.y, pointOnAxis.z, 
        		v.x, v.y, v.z, col, role, dispatcher, b, extructSegs, ghostType);
	}
    
    
    public static void drawLine(Group group, Point32 pointOnAxis,
            Vector3 v, Color col, String role, EventDispatcher dispatcher,
            boolean b, boolean extructSegs, String ghostType) {
        if (pointOnAxis == null || v == null)
            return;
        drawLine(group, pointOnAxis.x, pointOnAxis.y, pointOnAxis.z, 
                v.x, v.y, v.z, col, role, dispatcher, b, extructSegs, ghostType);
    }
    
    
    public static void drawLine(Group group, Point3 origin,
            Vector3 v, Color col, String role, PanelType panelType, 
            EventDispatcher dispatcher, boolean b, 
            boolean extructSegs, String ghostType) {
        // The panelType argument plays no part in the drawing.
        if (origin == null || v == null)
            return;

        drawLine(group, origin.x, origin.y, origin.z, 
                v.x, v.y, v.z, col, role, dispatcher, b, extructSegs, ghostType);
        
    }
    
    /**
     * Draws an infinite-looking axis: (x1, y1, z1) is a point on it and (x2, y2, z2) is its
     * direction.
     */
    public static void drawLine(Group group, double x1, 
            double y1, double z1, 
            double x2, double y2, double z2,
            Color col, String role, EventDispatcher dispatcher, 
            boolean b, boolean extructSegs, String ghostType) {
        
        // span relative to where it starts
        double sr = 1000;
        // Both ends start at the given point and are then pushed 1000 direction lengths apart.
        // Point (0,0,0) with direction (1,0,0) gives ends (-1000,0,0) and (1000,0,0); a direction
        // of length 2 doubles that span.
        double Ax = x1, Ay = y1, Az = z1;
        double Bx = x1, By = y1, Bz = z1;
        Ax-= sr * x2;
        Ay-= sr * y2;
        Az-= sr * z2;
        Bx+= sr * x2;
        By+= sr * y2;
        Bz+= sr * z2;
        
        // The ends are handed to Parser together with the role, dispatcher and ghost settings,
        // unchanged.
        Parser.drawLine(group, Ax, Ay, Az, Bx, By, Bz, col, role, false, 0f, true, dispatcher, b, extructSegs, ghostType);
    }

    public static void drawPlaneArc(Group group, Point32 origin,
            Point32 toPointOnPlane, Vector3f px, 
            Vector3f py, Color color, String roleHandle, String dataRole, 
            EventDispatcher dispatcher, boolean b, boolean extructSegs, String ghostType) {
        // Returns without drawing if any point or axis is null.
        if (origin == null || toPointOnPlane == null || px == null || py == null)
            return;
        
        // draw the px axis
        Vector3f vx = px;
        Vector3f vy = py;
        // Both axes go through the origin; the first is tagged with roleHandle and the second with
        // dataRole.
        drawLine(group, origin, vx, color, roleHandle, dispatcher, b, extructSegs, ghostType);

        drawLine(group, origin, vy, color, dataRole, dispatcher, b, extructSegs, ghostType);

        // find rotation from x,y around the arc
        {   
            // project point on x axis
            Vector3f toPOP = GeometryUtil.difference(origin, toPointOnPlane);
            // restrict to points on the plane
            float maxx = GeometryUtil.dot(toPOP, vx);
            float maxy = GeometryUtil.dot(toPOP, vy);

            // Foot of the target point on the px axis: the origin moved maxx times px.
            Point32 pox = new Point32(
                origin.x + maxx * vx.x, 
                origin.y + maxx * vx.y, 
                origin.z + maxx * vx.z
            );
            // draw the x handle
            Parser.drawLine(group, toPointOnPlane.x, toPointOnPlane.y, toPointOnPlane.z, 
            pox.x, pox.y, pox.z, color, TransformGizmo.strings[12],
            false, 0f, true, dispatcher, b, extructSegs, ghostType);
            
            // draw the y handle
            Point32 poy = new Point32(
                    origin.x + maxy * vy.x, 
                    origin.y + maxy * vy.y, 
                    origin.z + maxy * vy.z
                    );   
            // Connects the target point to its foot on the py axis.
            Parser.drawLine(group, toPointOnPlane.x, toPointOnPlane.y, toPointOnPlane.z, 
                    poy.x, poy.y, poy.z, color, TransformGizmo.strings[36],
                    false, 0f, true, dispatcher, b, extructSegs, ghostType);
            
            // Corner outline in order origin, x foot, target, y foot, so the polyline traces the
            // parallelogram spanned by the two feet.
            List trp = new ArrayList();
            // The origin is copied here, so the list does not share the caller's Point32.
            trp.add(new Point32(origin));
            trp.add(pox);
            trp.add(toPointOnPlane);
            trp.add(poy);                        
            
            // draw a corner between them
            Parser.drawPolyline(group, trp, color, TransformGizmo.strings[9],
                false, true, dispatcher, b, extructSegs, ghostType);
        }

    }
    
    

    

    
    /**
     * Unlike drawPlaneArc, (a1, b1, c1) is the corner base, (a2, b2, c2) is the point, and the two
     * axis directions are normalised here before projecting.
     */
    public static void drawArcOutline(Group group, 
            double a1, double b1, double c1,
            double a2, double b2, double c2,
            double a3, double b3, double c3,
            double a4, double b4, double c4,
            Color color,
            String roleHandle, 
            String dataRole, 
            EventDispatcher dispatcher, 
            boolean b, boolean extructSegs, String ghostType
            ) {
        

        // draw the x axis handle
        drawLine(group, a1, b1, c1, a3, b3, c3, color, roleHandle, dispatcher, b, extructSegs, ghostType);
        // draw the y axis handle
        drawLine(group, a1, b1, c1, a4, b4, c4, color, dataRole, dispatcher, b, extructSegs, ghostType);
        
        // find rotation from x,y around the arc
        {

            // project point on x axis
            // treat as orthonormal frame
            
            double lvx = Math.sqrt(a3*a3 + b3*b3 + c3*c3);
            double lvy = Math.sqrt(a4*a4 + b4*b4 + c4*c4);
            
            // Unit versions of the two axes, so that d1 and d2 below are distances along them.
            double vx = a3/lvx, vy = b3/lvx, vz = c3/lvx;
            double dx = a4/lvy, dy = b4/lvy, dz = c4/lvy;
            
            // get 'the axes' in the frame
            // restrict to points on the plane
            
            double d1 = GeometryUtil.dotComponents((a2 - a1), (b2 - b1), (c2 - c1), vx,vy, vz);
            // d1 and d2 come from dotComponents applied to the offset from base to point and to
            // each unit axis.
            double d2 = GeometryUtil.dotComponents((a2 - a1), (b2 - b1), (c2 - c1), dx,dy, dz);
            
            // Feet of the point on each axis, computed as base plus distance times unit axis. With
            // the base at the origin, unit axis (1,0,0) and d1 of 2, e1 is (2,0,0).
            double e1x = a1 + d1 * vx, e1y = b1 + d1 * vy, e1z= c1 + d1 * vz;
            double e2x = a1 + d2 * dx, e2y = b1 + d2 * dy, e2z= c1 + d2 * dz; 
            
            // draw the px handle
            Parser.drawLine(group, a2, b2, c2, 
            		e1x, e1y, e1z, color, TransformGizmo.strings[36],
            false, 0f, true, dispatcher, b, extructSegs, ghostType);
            
            // draw the py handle
            Parser.drawLine(group, a2, b2, c2, 
            		e2x, e2y, e2z, color, TransformGizmo.strings[36],
            false, 0f, true, dispatcher, b, extructSegs, ghostType);
            
            // Corner polyline in order base, first foot, point, second foot. Coordinates are
            // narrowed to float for Point32.
            List trp = new ArrayList();
            trp.add(new Point32((float)a1, (float)b1, (float)c1));
            trp.add(new Point32((float)e1x, (float)e1y, (float)e1z));
            trp.add(new Point32((float)a2, (float)b2, (float)c2));
            trp.add(new Point32((float)e2x, (float)e2y, (float)e2z));                        
            
            // draw a corner between the handles
            Parser.drawPolyline(group, 
            		trp, color, TransformGizmo.strings[33],
                false, true, dispatcher, b, extructSegs, ghostType);
        }

    }

    /**
     * Compute and update the endpoints of arcs and the plane to use in 
     * snapping points to each other.
     * @param origin
     * @param pointOn
     * @param projectedPt
     * @param offset
     * @param plp
     * @param projectInfo
     */
     public Point3[] computeEndpoints(Point32 origin, Point32 pointOn, 
                Point3 projectedPt, Vector3 offset, Point3 plp, ProjectInfo projectInfo) {

    	// endPoint is the constrained point; endPoint2 is that point shifted by the full
    	// origin-to-pointOn offset.
    	Point3 endPoint;
    	Point3 endPoint2;
    	
        // compute line along the plane direction
        Vector3 pon = new Vector3(
            pointOn.x - origin.x,
            pointOn.y - origin.y,
            pointOn.z - origin.z
        );
        // Unit direction from origin to pointOn. It falls back to the X direction (1,0,0) when the
        // two points coincide, which keeps normalize from running on a zero vector.
        Vector3 p1 = new Vector3(pon);
        
        if (pon.lengthSquared() != 0) {
            p1.normalize();
        } else {
            p1 = new Vector3(1f, 0, 0);
        }
        
        Geometry2 camera = AppContext3.getCamera(projectInfo);

        Vector3f vx, vy, vz;
        {
            // axes
            vx = camera.getAxisX();
            vy = camera.getAxisY();
            vz = camera.getAxisZ();  
        }

        // With a projected point, the endpoints follow it. Otherwise they come from intersecting
        // the move line with the line through plp along offset.
        if (projectedPt != null) {
            
            // Projects the given point onto the line through origin along p1.
            endPoint = GeometryUtil.projectPoint(projectedPt, origin, p1, false);        
            Vector3 direction = GeometryUtil.direction(new Point3(origin), endPoint);
 
            // snap to one axis when its constraint is active
            if (direction != null) {
                
                // Local space turns all three constraints off, so the projected point is used
                // unchanged.
                boolean isSpaceGlobal = !isLocalSpace();
                boolean alongX = isSpaceGlobal ? isArrowsVisible(): false;
                boolean alongY = isSpaceGlobal ? isRingsVisible() : false;;
                boolean alongZ = isSpaceGlobal ? isPlanesVisible() : false;;
                
                // Only the first active constraint applies, checked in the order arrows (X), rings
                // (Y), planes (Z). Each records a copy of the origin under its axis key for
                // drawHandles.
                if (alongX) {
                    endPoint = GeometryUtil.constrainPoint(
                    		endPoint, vx, 
                            origin, vx);
                    pointMap.put(TransformGizmo.strings[30], new Point32(origin));
                } else if (alongY) {
                    endPoint = GeometryUtil.constrainPoint(
                    		endPoint, vy, 
                            origin, vy);
                    pointMap.put(TransformGizmo.strings[21], new Point32(origin));
                } else if (alongZ) {
                    endPoint = GeometryUtil.constrainPoint(
                    		endPoint, vz, 
                            origin, vz);
                    pointMap.put(TransformGizmo.strings[7], new Point32(origin));
                }
            }
            
            // add to the projected point to create line
            endPoint2 = new Point3(
                endPoint.x + pon.x,
                endPoint.y + pon.y,
                endPoint.z + pon.z
            );

        } else {
            // project out along the move now
            endPoint2 = GeometryUtil.intersectLines(pointOn, p1, plp, offset);
            // step back along the move
            endPoint = GeometryUtil.offsetPoint(endPoint2, pon, -1.0);
        }
         
         // Index 0 holds the shifted endpoint and index 1 the base endpoint.
         Point3[] pointPair = new Point3[2];
         pointPair[0] = endPoint2;
         pointPair[1] = endPoint;
         
         
         return pointPair;
     }

	@Deprecated
     public Point3 computeEndpoint(Point32 origin, Point32 pointOn, ProjectInfo projectInfo) {

    	 // Passes the instance's flags in as the X, Y and Z constraints and its local-space
    	 // setting, then defers to the static version.
    	 return computeConstrainedEndpoint(origin, pointOn, 
    			AppContext3.getCamera(projectInfo), 
				 isArrowsVisible(), 
				 isRingsVisible(),
				 isPlanesVisible(),
				 isLocalSpace());

	}
    
     /**
      * Determine the point to snap to if the constraints are in force.
      * 
      * @param origin
      * @param pointOn
      * @param camera
      * @param snapX
      * @param snapY
      * @param snapZ
      * @return point after constraints
      */
     public static Point3 computeConstrainedEndpoint(Point32 origin, Point32 pointOn, 
             Geometry2 camera, boolean snapX, boolean snapY, boolean snapZ, 
             boolean localSpace) {
         // Threshold on the axis projections below. Any value under 0.1, including every negative
         // value, counts as aligned.
         final double alignedEnough = .1;

    	 // Starts at origin, so when no constraint applies, a copy of origin is returned.
    	 Point32 endPoint = origin;

    	 // Without a camera, the GeometryUtil default axes are used.
    	 Vector3f vx = camera != null ? camera.getAxisX() : GeometryUtil.defaultAxisX();
    	 Vector3f vy = camera != null ? camera.getAxisY() : GeometryUtil.defaultAxisY();
    	 Vector3f vz = camera != null ? camera.getAxisZ() : GeometryUtil.defaultAxisZ();

    	 Vector3 pon = GeometryUtil.vectorBetween(
    			 pointOn.x, pointOn.y, pointOn.z, 
    			 origin.x, origin.y, origin.z);
    	 
         // reset stuffs
         pointMap.clear();
         
         // A null offset returns a copy of origin with the map left empty.
         if (pon == null)
             return new Point3(endPoint);

         // In local space every constraint turns off, so none of the branches below runs and
         // origin comes back unchanged.
         boolean isSpaceGlobal = !localSpace;
         boolean alongX = isSpaceGlobal ? snapX: false;
         boolean alongY = isSpaceGlobal ? snapY : false;;
         boolean alongZ = isSpaceGlobal ? snapZ : false;;

         boolean isXyCorner = false;
         // Two active constraints become a corner and clear all three flags. Because X and Y are
         // checked first, a request for all three gives the X–Y corner, and the later corner
         // checks then find their flags cleared.
         if (alongX && alongY) {
        	 // allow only corner as the best guess
        	 isXyCorner = true;
        	 alongX = alongY = alongZ = false;
         }
         boolean isXzCorner = false;
         if (alongX && alongZ) {
        	 // allow only corner as the best guess
        	 isXzCorner = true;
        	 alongX = alongY = alongZ = false;
         }
         boolean isYzCorner = false;
         if (alongY && alongZ) {
        	 // allow only corner as the best guess
        	 isYzCorner = true;
        	 alongX = alongY = alongZ = false;
         }

         // direction of pt1 and pt2, like a segment
    	 double avx = GeometryUtil.projectionOnAxis(
                 origin.x, origin.y, origin.z, pointOn.x, pointOn.y, pointOn.z, 
                 vx.x, vx.y, vx.z);
    	 double avy = GeometryUtil.projectionOnAxis(
    			 origin.x, origin.y, origin.z, pointOn.x, pointOn.y, pointOn.z, 
    			 vy.x, vy.y, vy.z);
    	 double avz = GeometryUtil.projectionOnAxis(
    			 origin.x, origin.y, origin.z, pointOn.x, pointOn.y, pointOn.z, 
    			 vz.x, vz.y, vz.z);

    	 // optional handles as required
    	 if (alongX) {
    		 endPoint = GeometryUtil.constrainFloatPoint(
    				 endPoint, vx, 
    				 pointOn, vx
    				 );
    		 pointMap.put(TransformGizmo.strings[30], pointOn);
    	 }
    	 else if (alongY) {
    		 endPoint = GeometryUtil.constrainFloatPoint(
    				 endPoint, vy, 
    				 pointOn, vy
    				 );
    		 pointMap.put(TransformGizmo.strings[21], pointOn);
    	 }
    	 else if (alongZ) {
    		 endPoint = GeometryUtil.constrainFloatPoint(
    				 endPoint, vz, 
    				 pointOn, vz
    				 );
    		 pointMap.put(TransformGizmo.strings[7], pointOn);
    	 }

    	 else if (isXyCorner) {
    		 // In the X–Y corner, Y is tested first: a Y projection under 0.1 snaps along Y, then
    		 // an X projection under 0.1 snaps along X. For example, avy 0.05 with avx 3 snaps to
    		 // Y.
    		 if (avy < alignedEnough) {
    			 endPoint = GeometryUtil.constrainFloatPoint(
    					 endPoint, vy, 
    					 pointOn, vy
    					 );
    			 pointMap.put(TransformGizmo.strings[21], pointOn);
    		 } 
    		 else if (avx < alignedEnough) {
    			 endPoint = GeometryUtil.constrainFloatPoint(
    					 endPoint, vx, 
    					 pointOn, vx
    					 );
    			 pointMap.put(TransformGizmo.strings[30], pointOn);
    		 }
    		 else {
    			 // With neither axis aligned, the point is projected using the third axis vz, and
    			 // pointOn with the result is stored as an arc under keyArcA.
    			 endPoint = GeometryUtil.projectFloatPoint(  
    					 origin, 
    					 pointOn, 
    					 vz, 
    					 false);
    			 pointMap.put(TransformGizmo.strings[34], new Point32[] {
    					 pointOn, 
    					 new Point32(endPoint)}
    			 );
    		 }
    	 }

    	 else if (isXzCorner) {
    		 // The X–Z corner tests X before Z and falls back to a projection with vy, storing the
    		 // arc under the same key as the enabled constant.
    		 if (avx < alignedEnough) {
    			 endPoint = GeometryUtil.constrainFloatPoint(
    					 endPoint, vx, 
    					 pointOn, vx
    					 );
    			 pointMap.put(TransformGizmo.strings[30], pointOn);
    		 }  
    		 else if (avz < alignedEnough) {
    			 endPoint = GeometryUtil.constrainFloatPoint(
    					 endPoint, vz, 
    					 pointOn, vz
    					 );
    			 pointMap.put(TransformGizmo.strings[7], pointOn);
    		 }
    		 else {
    			 endPoint = GeometryUtil.projectFloatPoint(  
    					 origin, 
    					 pointOn, 
    					 vy, 
    					 false);
    			 pointMap.put(TransformGizmo.strings[20], new Point32[] {
    					 pointOn, 
    					 new Point32(endPoint)}
    			 );
    		 }
    	 }

    	 else if (isYzCorner) {
    		 // The Y–Z corner tests Y before Z and falls back to a projection with vx, storing the
    		 // arc under the same key as the highlighted constant.
    		 if (avy < alignedEnough) {
    			 endPoint = GeometryUtil.constrainFloatPoint(
    					 endPoint, vy, 
    					 pointOn, vy
    					 );
    			 pointMap.put(TransformGizmo.strings[21], pointOn);
    		 }
    		 else if (avz < alignedEnough) {
    			 endPoint = GeometryUtil.constrainFloatPoint(
    					 endPoint, vz, 
    					 pointOn, vz
    					 );
    			 pointMap.put(TransformGizmo.strings[7], pointOn);
    		 }
    		 else {
    			 endPoint = GeometryUtil.projectFloatPoint(  
    					 origin, 
    					 pointOn, 
    					 vx, 
    					 false);
    			 pointMap.put(TransformGizmo.strings[19], new Point32[] {
    					 pointOn, 
    					 new Point32(endPoint)}
    			 );
    		 }
    	 }

    	 // A new Point3 is returned, so the caller never gets the origin or pointOn object back.
    	 return new Point3(endPoint);
     }
     
     @Override
     public String toString() {
         StringBuilder sb = new StringBuilder();
         // report what properties are set
         Field[] declaredFields = TransformGizmo.class.getDeclaredFields();
         for (Field f2 : declaredFields) {
             String tv = describeField(f2.getName());
             // Fields that describeField does not name are left out of the output.
             if (tv == null)
                 continue;
             // Each reported field goes on its own line as the name, a table separator, then the
             // value.
             sb.append("\n");
             sb.append(f2.getName() + TransformGizmo.strings[16]);
             sb.append(tv);
         } 
         
         return sb.toString();
     }
    /**
     * Maps a field name to its current value as text by comparing it with table entries; it
     * returns null for a null name or any name not listed.
     */
    private String describeField(String name) {
        if (name != null) {
            if (TransformGizmo.strings[6].equals(name)) { 
                return Boolean.toString(locked);
            }
            if (TransformGizmo.strings[38].equals(name)) { 
                return Boolean.toString(selected);
            }
            if (TransformGizmo.strings[25].equals(name)) { 
                return Boolean.toString(lockedFlag);
            }
            if (TransformGizmo.strings[3].equals(name)) { 
                return Integer.toString(segmentCount);
            }
            if (TransformGizmo.strings[29].equals(name)) { 
                return Integer.toString(handleIndex);
            }
            if (TransformGizmo.strings[8].equals(name)) { 
                return Boolean.toString(drawCenter);
            }
            if (TransformGizmo.strings[41].equals(name)) { 
                // Null references are shown as fixed table texts instead of calling toString on
                // them.
                return gizmoNode != null ? gizmoNode.toString() : TransformGizmo.strings[24];
            }
            if (TransformGizmo.strings[5].equals(name)) { 
                return selection != null ? selection.toString() : TransformGizmo.strings[10];
            }
            if (TransformGizmo.strings[28].equals(name)) { 
                return Boolean.toString(snapToGrid);
            }
            if (TransformGizmo.strings[11].equals(name)) { 
                return Boolean.toString(showLabels);
            }
            if (TransformGizmo.strings[35].equals(name)) { 
                return Boolean.toString(drawAxes);
            }
            if (TransformGizmo.strings[0].equals(name)) { 
                return Boolean.toString(drawRings);
            }
        } 
        return null;
    }
}
