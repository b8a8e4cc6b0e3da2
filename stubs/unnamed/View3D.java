/* Stand-in (a renderer that is not rebuilt here): see the class comment below. */
package unnamed;

import geom.Matrix2;
import geom.Point3;
import geom.Vector3;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.GraphicsContext3D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.vecmath.Matrix3d;

/**
 * STAND-IN for the 3D view of a device (the renderer that draws the project's items in 3D). It keeps the
 * level it shows, the camera (in the view matrix of {@link EventDispatcher}), the point it turns around, zoom,
 * clip distances and switches that its callers set, and draws nothing. It works in scene coordinates: the
 * project arguments are not used.
 */
public class View3D extends EventDispatcher {

    private static final long serialVersionUID = 1L;

    /** The switch of the view's transform handles. */
    public static class TransformSettings {
        private boolean enabled = true;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    private Flags level;
    private final TransformSettings transformSettings = new TransformSettings();
    private Point3 center;
    private double zoom = 1.0;
    private double nearClip = 0.1;
    private double farClip = 1000.0;
    private float viewScale = 1.0f;
    private boolean lighting = true;
    private boolean clipping = true;
    private int pointSize = 1;
    private boolean autoPointSize = true;

    /** @return the level the view shows, or null */
    public Flags getLevel() {
        return level;
    }

    public void setInputFocus(boolean focus) {
        setFocusable(focus);
    }

    public double getZoom() {
        return zoom;
    }

    public void setZoom(double zoom) {
        this.zoom = zoom;
    }

    public TransformSettings getTransformSettings() {
        return transformSettings;
    }

    public void setNearClip(double distance) {
        nearClip = distance;
    }

    public void setFarClip(double distance) {
        farClip = distance;
    }

    public void setLighting(boolean on) {
        lighting = on;
    }

    public void setClipping(boolean on) {
        clipping = on;
    }

    public void setViewScale(float scale) {
        viewScale = scale;
    }

    public void setPointSize(int size) {
        pointSize = size;
    }

    public void setAutoPointSize(boolean auto) {
        autoPointSize = auto;
    }

    private RenderOption scaleMode;
    private boolean inputEnabled = true;
    private boolean antialiasing = true;

    /** Sets how the view scales what it draws. */
    public void setScaleMode(RenderOption mode) {
        scaleMode = mode;
    }

    /** With false the view takes no mouse or key input of its own. */
    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
    }

    public void setAntialiasing(boolean on) {
        antialiasing = on;
    }

    private scan.ScanMode scanMode = scan.ScanMode.STANDARD;
    private final javax.swing.ListSelectionModel selectionModel = new javax.swing.DefaultListSelectionModel();

    /** Sets how a pick in the view searches the shown points. */
    public void setScanMode(scan.ScanMode mode) {
        scanMode = mode;
    }

    /** With false the user can't move the camera of the view (same as {@link #setInputEnabled}). */
    public void setInteractive(boolean interactive) {
        setInputEnabled(interactive);
    }

    /** @return the selection of the view's elements */
    public javax.swing.ListSelectionModel getSelectionModel() {
        return selectionModel;
    }

    /** Moves the camera to the selection; the stand-in draws the view again. */
    public void zoomToSelection(boolean animate) {
        refresh();
    }

    /** Draws the view again. */
    public void refresh() {
        repaint();
    }

    /** Lays the view out again. */
    public void refreshLayout() {
        revalidate();
    }

    /** @return the immediate-mode context of the view's canvas: none, the stand-in has no canvas */
    public GraphicsContext3D getGraphicsContext3D() {
        return null;
    }

    /** @return a plain appearance under the name (none when null) */
    public Appearance getAppearanceFor(String name) {
        Appearance appearance = new Appearance();
        appearance.setName(name);
        return appearance;
    }

    /** Copies the view direction, the eye and the up direction of the camera into the given vectors (null: skipped). */
    public void getViewVectors(Vector3 direction, Point3 eye, Vector3 up, ProjectInfo project) {
        Matrix2 m = getViewMatrix();
        if (direction != null)
            direction.set(-m.m02, -m.m12, -m.m22);
        if (eye != null) {
            Vector3 offset = new Vector3();
            m.get(offset);
            eye.set(offset);
        }
        if (up != null)
            up.set(m.m01, m.m11, m.m21);
    }

    public Vector3 getViewDirection() {
        Vector3 direction = new Vector3();
        getViewVectors(direction, null, null, null);
        return direction;
    }

    /** Puts the eye at the point and turns the camera to the target; a null up direction means +y. */
    public void moveView(Point3 eye, Vector3 up, Point3 target, ProjectInfo project, boolean animate, boolean notify) {
        Vector3 z = new Vector3();
        z.sub(eye, target);
        z.normalize();
        Vector3 y = up == null ? new Vector3(0, 1, 0) : new Vector3(up);
        Vector3 x = new Vector3();
        x.cross(y, z);
        x.normalize();
        y.cross(z, x);
        Matrix2 m = new Matrix2();
        m.setColumn(0, x);
        m.setColumn(1, y);
        m.setColumn(2, z);
        m.setTranslation(new Vector3(eye));
        center = new Point3(target);
        setViewMatrix(m, project, notify);
    }

    /** Turns the camera to the angles (radians, about x, y and z), keeping the eye where it is. */
    public void setViewRotation(double x, double y, double z, ProjectInfo project) {
        Matrix2 m = getViewMatrix();
        Vector3 eye = new Vector3();
        m.get(eye);
        Matrix3d rx = new Matrix3d(), ry = new Matrix3d(), rz = new Matrix3d();
        rx.rotX(x);
        ry.rotY(y);
        rz.rotZ(z);
        m.set(rz);
        m.mul(ry);
        m.mul(rx);
        m.setTranslation(eye);
        setViewMatrix(m, project, true);
    }

    /** Turns the camera to look at the point. */
    public void lookAt(Point3 point, ProjectInfo project) {
        Point3 eye = new Point3();
        getViewVectors(null, eye, null, project);
        moveView(eye, null, point, project, false, true);
    }

    /** Puts the eye at the offset from the position and looks at the position. */
    public void moveToConstraint(Point3 position, Vector3 offset, boolean animate) {
        Point3 eye = new Point3(position);
        eye.add(offset);
        moveView(eye, null, position, null, animate, true);
    }

    /** @return the point the camera turns around, null while none is set */
    public Point3 getCenterPoint(ProjectInfo project) {
        return center == null ? null : new Point3(center);
    }

    /** @return the distance from the eye to the point the camera turns around, 1 while none is set */
    public double getViewDistance() {
        if (center == null)
            return 1.0;
        Point3 eye = new Point3();
        getViewVectors(null, eye, null, null);
        return eye.distance(center);
    }

    /** @return the camera as a transform: its rotation and the eye as the offset */
    public Transform3D getTransform() {
        Matrix2 m = getViewMatrix();
        Vector3 eye = new Vector3();
        m.get(eye);
        return new Transform3D(m, eye, 1.0);
    }

    public float getViewScale() {
        return viewScale;
    }

    /** Sets the point the camera turns around. */
    public void setCenterPoint(Point3 point, ProjectInfo project) {
        center = point == null ? null : new Point3(point);
    }

    private boolean ready;
    private final java.util.List<Runnable> whenReady = new java.util.ArrayList<>();

    /** Makes the view ready to draw: the tasks waiting for it run. */
    public void initialize() {
        ready = true;
        java.util.List<Runnable> tasks = new java.util.ArrayList<>(whenReady);
        whenReady.clear();
        tasks.forEach(Runnable::run);
    }

    /**
     * Runs the task once the view is ready to draw: now if it is.
     *
     * @param later whether the task runs on the event thread after the events waiting there
     */
    public void runWhenReady(boolean later, Runnable task) {
        Runnable run = later ? () -> javax.swing.SwingUtilities.invokeLater(task) : task;
        if (ready)
            run.run();
        else
            whenReady.add(run);
    }

    /** Lets go of the view: it is no longer ready to draw. */
    public void dispose() {
        ready = false;
        whenReady.clear();
    }

    private RenderMode renderMode;
    private boolean pickingEnabled = true;

    /** Sets how the view draws its items (kept only: the stand-in draws nothing). */
    public void setRenderMode(RenderMode mode) {
        renderMode = mode;
    }

    /** Sets whether clicks in the view pick items (kept only: the stand-in picks nothing). */
    public void setPickingEnabled(boolean enabled) {
        pickingEnabled = enabled;
    }

    /** Turns the camera to the middle of the box, given in the frame of the transform. */
    public void zoomTo(Box2 box, geom.Matrix4 transform, boolean animate) {
        Point3 middle = new Point3((box.min().x + box.max().x) / 2, (box.min().y + box.max().y) / 2,
                (box.min().z + box.max().z) / 2);
        if (transform != null) {
            org.jogamp.vecmath.Point3f p = new org.jogamp.vecmath.Point3f(middle);
            transform.transform(p);
            middle = new Point3(p.x, p.y, p.z);
        }
        setCenterPoint(middle, null);
        lookAt(middle, null);
    }

    /** @return the scene graph of the view: the stand-in is its own */
    public View3D getSceneGraph() {
        return this;
    }

    private final java.util.Set<org.jogamp.java3d.BranchGroup> visibleGroups = new java.util.HashSet<>();

    /** Shows only the groups (kept only: the stand-in draws nothing); the rotation is the frame they are shown in. */
    public void setVisibleGroups(java.util.Collection<org.jogamp.java3d.BranchGroup> groups, geom.RotationProvider rotation) {
        visibleGroups.clear();
        visibleGroups.addAll(groups);
    }

    /** The switch that stops the views from updating what they show (kept only). */
    public static final java.util.concurrent.atomic.AtomicBoolean frozen = new java.util.concurrent.atomic.AtomicBoolean();
    private static volatile boolean showFrustum;
    private static volatile boolean colorizeNodes;
    private final MemoryBudget memoryBudget = new MemoryBudget();
    private CullMode cullMode = CullMode.BOUNDING_BOX_INTERSECTS_FRUSTUM;
    private ColorMode2 walkMethod = ColorMode2.DEFAULT;
    private boolean oldSort;
    private int rangeStart = 0;
    private int rangeEnd = 15;
    private final java.util.DoubleSummaryStatistics frameStats = new java.util.DoubleSummaryStatistics();
    private final java.util.DoubleSummaryStatistics renderStats = new java.util.DoubleSummaryStatistics();
    private final Renderer renderer = new Renderer();

    /** The renderer of the view's previews: the stand-in draws blank images. */
    public static class Renderer {
        /** @return a blank square image of the size */
        public java.awt.image.BufferedImage render(int size, Object filter, boolean points, int depth, double opacity,
                int start, long budget, boolean all) {
            return new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        }
    }

    public Renderer getRenderer() {
        return renderer;
    }

    /** @return how many points the view may keep loaded */
    public MemoryBudget getMemoryBudget() {
        return memoryBudget;
    }

    public CullMode getCullMode() {
        return cullMode;
    }

    /** Sets how the view culls its nodes (kept only); with refresh the view is drawn again. */
    public void setCullMode(CullMode mode, boolean refresh) {
        cullMode = mode;
        if (refresh)
            refresh();
    }

    public boolean isOldSort() {
        return oldSort;
    }

    public void setOldSort(boolean oldSort) {
        this.oldSort = oldSort;
    }

    public static boolean isShowFrustum() {
        return showFrustum;
    }

    public static void setShowFrustum(boolean show) {
        showFrustum = show;
    }

    public static boolean isColorizeNodes() {
        return colorizeNodes;
    }

    public static void setColorizeNodes(boolean colorize) {
        colorizeNodes = colorize;
    }

    /** @return the order the view walks its nodes in */
    public ColorMode2 getWalkMethod() {
        return walkMethod;
    }

    public void setWalkMethod(ColorMode2 method) {
        walkMethod = method;
    }

    /** @return the first node level the view draws */
    public int getRangeStart() {
        return rangeStart;
    }

    public void setRangeStart(int start) {
        rangeStart = start;
    }

    /** @return the last node level the view draws */
    public int getRangeEnd() {
        return rangeEnd;
    }

    public void setRangeEnd(int end) {
        rangeEnd = end;
    }

    /** @return the frame rates of the view: none, the stand-in draws no frames */
    public java.util.DoubleSummaryStatistics getFrameStats() {
        return frameStats;
    }

    /** @return the render times of the view: none, the stand-in renders nothing */
    public java.util.DoubleSummaryStatistics getRenderStats() {
        return renderStats;
    }
}
