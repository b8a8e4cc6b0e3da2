/*
 * A 3D view panel that shows the single selected element through a SelectionRenderer and aims an
 * orthographic camera at it. Selection changes arrive in onChange, which stores the first selected
 * Element3 and refreshes the renderer, camera, toolbar and info panel before telling the mediator.
 * The view, display and projection modes pick a render-mode string that both the renderer and
 * CameraResolver use, so updateSelectionRenderer and updateCamera are called as a pair after a
 * mode change. Edit actions pass the selection to the Session2 mediator only after null and
 * editability checks.
 */
package unnamed;

import geom.Vector3;
import geom.Vector3f;
import geom.Point3;
import geom.Point32;
import geom.Coordinate;
import geom.Matrix2;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.TransformGroup;

public class SceneView extends DeviceInfo
    implements ActionListener, ChangeListener3, SelectionListener3
{

	public static final int DEFAULT_INSET = 5;
	/**
	 * Compared in getRenderMode to choose between the display-mode branch and the projection-mode
	 * branch.
	 */
	public static final int VIEW_MODE_PRIMARY = 1;
	public static final int VIEW_MODE_SECONDARY = 2;
	public static final int PROJECTION_PRIMARY = 1;
	public static final int PROJECTION_SECONDARY = 2;
	public static final double SCREEN_SCALE = 0.25D;

	/**
	 * Distance along the transformed frame Z axis by which updateCamera moves the eye away from
	 * the target.
	 */
	private static final double CAMERA_OFFSET = 10D;

	/**
	 * Window x and y; replaced from settings in the constructor, and setBounds reads indices 0 and
	 * 1.
	 */
	private int[] windowBounds = new int[2];
    private int windowWidth;
    private int windowHeight;
    private TransformGroup sceneGroup;
    private BranchGroup branchGroup;
    private SelectionRenderer selectionRenderer;
    /**
     * Receives setItem with the current selection; it may be null, and each use checks for that.
     */
    InfoPanel2 selectionListener;
    private MainToolBar toolBarHandler;
    private Session2 mediator;
    private MouseHandler mouseHandler;
    private Element3 selectedItem;
    private int displayMode;
    private int viewMode;
    private int projectionMode;
    private boolean showGrid;
    private boolean showAxes;
    private boolean showLabels;
    private boolean showHighlights;
    private boolean outlineVisible;

    public boolean isOutlineVisible()
    {
        return outlineVisible;
    }

    public void setOutlineVisible(boolean visible)
    {
        // An unchanged value returns early, so the renderer and camera are not rebuilt.
        if(outlineVisible == visible)
        {
            return;
        } else
        {
            outlineVisible = visible;
            updateSelectionRenderer();
            updateCamera();
            return;
        }
    }

    public int getProjectionMode()
    {
        return projectionMode;
    }

    public Element3 getSelectedItem()
    {
        return selectedItem;
    }

    public boolean isSceneReady()
    {
        // ViewFlags.sceneReady is static, so every SceneView shares this flag.
        return ViewFlags.sceneReady;
    }

    public boolean isShowGrid()
    {
        return showGrid;
    }

    public boolean isShowAxes()
    {
        return showAxes;
    }

    public boolean isShowLabels()
    {
        return showLabels;
    }

    public boolean isShowHighlights()
    {
        return showHighlights;
    }

    public int getDisplayMode()
    {
        return displayMode;
    }

    public int getViewMode()
    {
        return viewMode;
    }

    public void setShowGrid(boolean value)
    {
        showGrid = value;
    }

    public void setShowAxes(boolean value)
    {
        showAxes = value;
    }

    public void setShowLabels(boolean value)
    {
        showLabels = value;
    }

    public void setShowHighlights(boolean value)
    {
        showHighlights = value;
    }

    public void setDisplayMode(int i)
    {
        displayMode = i;
    }

    public void setViewMode(int i)
    {
        viewMode = i;
    }

    public void setSelectionListener(InfoPanel2 listener)
    {
        selectionListener = listener;
    }

    /**
     * Writes the shared flag, invalidates the selected element if there is one, then asks the
     * mediator to update even when the selection is null.
     */
    public void setSceneReady(boolean ready)
    {
        ViewFlags.sceneReady = ready;
        if(selectedItem != null)
        {
            selectedItem.invalidate();
        }
        mediator.update(selectedItem);
    }

    public boolean hasSelectionRenderer()
    {
        // True only when a renderer exists and reports itself active.
        if(selectionRenderer != null && selectionRenderer.isActive())
        {
            return true;
        } else
        {
            return false;
        }
    }

    public SelectionRenderer getSelectionRenderer()
    {
        return selectionRenderer;
    }

    public SceneView(Session2 mediator, Workspace3 settings, final boolean showToolbar)
    {
        // Settings are loaded and the bounds read before initScene builds the graph, and setBounds
        // runs only after initScene has added the canvas.
        super(settings, false, true, PanelType.VIEW3D);
        selectedItem = null;
        // Display mode 1 with VIEW_MODE_PRIMARY makes getRenderMode start on strings[10].
        displayMode = 1;
        viewMode = VIEW_MODE_PRIMARY;
        projectionMode = PROJECTION_SECONDARY;
        showGrid = true;
        showAxes = true;
        showLabels = false;
        showHighlights = false;
        outlineVisible = false;
        // Placeholders; the settings read below overwrite them, with 500 as the fallback.
        windowWidth = 500;
        windowHeight = 500;
        setDoubleBufferedView(false);
        setAutoRepaint(false);
        keysEnabled = false;
        setFocusableView(false);
        setTransparent(false);
        setLightweight(false);
        mapMode = MapMode.MANUAL;
        setViewName(strings[14]);
        setViewTitle(strings[12]);
        owner = null;
        this.mediator = mediator;

        final PropertyMap props = getSettings().load();
        // Unlike width and height this key has no fallback, yet setBounds below indexes the array.
        windowBounds = props.get(SceneView.strings[0], int[].class);
		windowWidth = props.getInt(SceneView.strings[2], 500);
		windowHeight = props.getInt(SceneView.strings[8], 500);

        getView().setScaleMode(RenderOption.ESON);
        getView().setInputEnabled(false);
		setPickable(true);
        setTitleVisible(false);
        setAutoResize(true);
        setRotatable(false);
		setScaleMode(ScaleOption.CHANGE_SCREEN_SCALE);
        mouseHandler = new MouseHandler(this);
        // The handler listens on the shared Workspace3 instance, not on the settings object passed
        // in.
        Workspace3.getInstance().addListener(mouseHandler);

        initScene(showToolbar);
        setBounds(windowBounds[0], windowBounds[1], windowWidth, windowHeight);
        setPreset(ViewPreset.BIRDS_EYE);
    }

    private void initScene(boolean showToolbar)
    {
    	// Builds the chain worker root, sceneGroup, branchGroup, selectionRenderer. The Java 3D
    	// capability bits let the transform and children be changed after the graph is live.
    	final TransformGroup group = worker.getRoot();
    	sceneGroup = NodeFactory.createGroup(strings[9], true);
    	sceneGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    	group.addChild(sceneGroup);
        branchGroup = new BranchGroup();
        // Read before the toolbar is created, and consulted only when the toolbar is shown.
        final int layoutFlag = MainToolBar.getOffset();
        branchGroup.setPickable(true);
        branchGroup.setCapability(BranchGroup.ALLOW_DETACH);
        branchGroup.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        branchGroup.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        sceneGroup.addChild(branchGroup);
        selectionRenderer = new SelectionRenderer();
        branchGroup.addChild(selectionRenderer);
        worker.setNear(0.01D);
        worker.setFar(1000D);
        worker.setOrigin(ViewFlags.DEFAULT_ZOOM);
        worker.setProjection(ProjectionType.ORTHOGRAPHIC);
        worker.getView().setScreenScale(SCREEN_SCALE);
        getView().setAntialiasing(false);
        getView().refresh();
        toolBarHandler = new MainToolBar(this);
        if(showToolbar)
        {
            setLayout(new BorderLayout());
            JToolBar toolbar = toolBarHandler.getToolBar();
            add(strings[16], toolbar);
            add(strings[17], getView());
            toolBarHandler.refreshState();
            // a non-zero flag falls back to the plain canvas layout
            if(layoutFlag != 0)
            {
                setLayout(new BorderLayout());
				add(strings[4], getView());
            }
        } else
        {
            setLayout(new BorderLayout());
            add(strings[4], getView());
        }
        if(getHeaderPanel() != null)
        {
            getHeaderPanel().setVisible(false);
        }
        // Runs in both layout branches, so with the toolbar shown refreshState is called twice.
        toolBarHandler.refreshState();
        // The panel takes the canvas's mouse, motion and wheel events; resolveTool maps any
        // non-null input to TRANSLATE.
        worker.addMouseListener(this);
        worker.addMouseMotionListener(this);
        worker.addMouseWheelListener(this);
        final Geometry2 frame = new Geometry2();
        frame.setFrame(new Vector3(1.0D, 0.0D, 0.0D), new Vector3(0.0D, 0.0D, -1D), false, false);
        // Sets an initial view transform from a frame built from two fixed vectors before the
        // camera is read back.
        worker.setViewTransform(frame.getTransform(), null, false);
        final Point3 cameraPos = new Point3();
        final Vector3 translateVec = new Vector3();
        final Vector3 frontVec = new Vector3();
        // fills the vectors with the current camera frame
        worker.readView(frontVec, cameraPos, translateVec, null);
        // The target is one frontVec beyond the camera, e.g. a camera at (0,0,5) with front
        // (0,0,-1) gives (0,0,4). Only the z of translateVec is forced to 1 before moveView; x and
        // y keep the values read back.
        final Point3 translatePt = new Point3(cameraPos);
        translatePt.add(frontVec);
        translateVec.z = 1.0D;
        worker.moveView(cameraPos, null, translatePt, null, translateVec, null, true, true);
    }

    @Override
    public ToolType getDefaultTool()
    {
        return ToolType.TRANSLATE;
    }

    @Override
    protected ToolType resolveTool(MouseInput input)
    {
        if(input == null)
        {
            return null;
        } else
        {
            return ToolType.TRANSLATE;
        }
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
    }

    /**
     * Same three guards as addSelected and removeSelected: a selection, a mediator, and isEditable
     * with flag 2. Only then is the single element wrapped in a list for addToGroup.
     */
    public void addSelectedToGroup()
    {
        if(selectedItem == null)
        {
            return;
        }
        if(mediator == null)
        {
            return;
        }
        if(!selectedItem.isEditable((byte) 2))
        {
            return;
        } else
        {
            final ArrayList<Element3> list = new ArrayList<Element3>();
            list.add(selectedItem);
            mediator.addToGroup(list);
            return;
        }
    }

    public void addSelected()
    {
        if(selectedItem == null)
        {
            return;
        }
        if(mediator == null)
        {
            return;
        }
        if(!selectedItem.isEditable((byte) 2))
        {
            return;
        } else
        {
            mediator.add(selectedItem);
            return;
        }
    }

    public void removeSelected()
    {
        if(selectedItem == null)
        {
            return;
        }
        if(mediator == null)
        {
            return;
        }
        if(!selectedItem.isEditable((byte) 2))
        {
            return;
        } else
        {
            mediator.remove(selectedItem);
            return;
        }
    }

    public void ungroupSelected()
    {
        if(selectedItem == null)
        {
            return;
        }
        // Non-group selections are left alone; the mediator is not involved.
        if(selectedItem.isGroup())
        {
            selectedItem.ungroup();
        }
    }

    public void confirmDeleteSelected()
    {
        if(selectedItem == null)
        {
            return;
        }
        final Messages confirmation = new Messages(strings[1]);
        final Messages title = new Messages(strings[7]);
        // The element is marked deleted only on OK; Cancel or closing the dialog leaves it
        // untouched.
        final int choice = JOptionPane.showConfirmDialog(this, confirmation.toString(), title.toString(), JOptionPane.OK_CANCEL_OPTION);
        if(choice == JOptionPane.OK_OPTION)
        {
            selectedItem.setDeleted(true);
        }
    }

    public void setModes(int viewMode, int displayMode, int projectionMode)
    {
        this.viewMode = viewMode;
        this.displayMode = displayMode;
        this.projectionMode = projectionMode;
        // The projection is set to orthographic whatever projectionMode says; that field only
        // changes the render-mode string.
        worker.setProjection(ProjectionType.ORTHOGRAPHIC);
        updateSelectionRenderer();
        updateCamera();
        if(selectionListener != null)
        {
            selectionListener.setItem(selectedItem);
        }
    }

    public void refreshView()
    {
        updateSelectionRenderer();
        updateCamera();
    }

    public void updateSelectionRenderer()
    {
        // Lighter than rebuildSelectionRenderer, which also refreshes the toolbar and info panel
        // and re-selects the element in the session holder.
        selectionRenderer.setFrom(selectedItem, getRenderMode(), isShowAxes(), isShowHighlights(), isShowLabels(), isOutlineVisible());
    }

    public void rebuildSelectionRenderer()
    {
        selectionRenderer.rebuild(selectedItem, getRenderMode(), isShowAxes(), isShowHighlights(), isShowLabels(), isOutlineVisible());
        toolBarHandler.refreshState();
        if(selectionListener != null)
        {
            selectionListener.setItem(selectedItem);
        }
        if(selectedItem != null)
        {
            SessionHolder.get().select(selectedItem);
        }
    }

    public String getRenderMode()
    {
        // With viewMode 1, displayMode 1 gives strings[10] and any other value gives strings[5].
        // Any other viewMode uses projection: 2 gives strings[6], and anything else gives
        // strings[3].
        if(viewMode == VIEW_MODE_PRIMARY)
        {
            return displayMode != 1 ? strings[5] : strings[10];
        } else
        {
            return projectionMode != PROJECTION_SECONDARY ? strings[3] : strings[6];
        }
    }

    /**
     * Does nothing when there is no selection, no resolved frame, or computeViewTransform returns
     * null; the frame extent bounds the fitted view.
     */
    private void moveViewTo(Point3 eye, Point3 target)
    {
        if(selectedItem == null)
        {
            return;
        }
        Geometry2 frame = CameraResolver.resolve(selectedItem, getRenderMode(), isOutlineVisible());
        if(frame == null)
        {
            return;
        }
        Vector3f extent = frame.getExtent();
        Matrix2 transform = worker.computeViewTransform(eye, null, target, null, new Vector3(extent), selectedItem.getTransform());
        if(transform == null)
        {
            return;
        } else
        {
            worker.setViewTransform(transform, null, false);
            return;
        }
    }

    public void updateCamera()
    {
        if(selectedItem == null)
        {
            return;
        }
        Geometry2 frame = CameraResolver.resolve(selectedItem, getRenderMode(), isOutlineVisible());
        if(frame == null)
        {
            return;
        }
        // The target and the eye both start at the frame origin mapped by the element transform.
        // The eye is then pushed CAMERA_OFFSET along the mapped Z axis: origin (1,2,3) with
        // direction (0,0,1) gives eye (1,2,13). The direction is not normalised, so the distance
        // scales with its length.
        Point32 origin = frame.getOrigin();
        Vector3f localDirection = frame.getAxisZ();
        Point3 start = new Point3(origin);
        Point3 targetPoint = TransformUtil.transform(origin, selectedItem.getTransform());
        Point3 eyePoint = TransformUtil.transform(start, selectedItem.getTransform());
        Vector3 direction = TransformUtil.transform(localDirection, selectedItem.getTransform());
        eyePoint.x += CAMERA_OFFSET * direction.x;
        eyePoint.y += CAMERA_OFFSET * direction.y;
        eyePoint.z += CAMERA_OFFSET * direction.z;
        moveViewTo(eyePoint, new Point3(targetPoint));
    }

    @Override
    public void stateChanged(ChangeEvent3 event)
    {
    }

    @Override
    public RouteItem pick(int x, int y, RenderContext context,
            boolean toggle, boolean extend, int tolerance, boolean preview)
    {
        // Picking needs a ready resolver plus both a renderer and a selection; any missing piece
        // returns null.
        CameraResolver resolver = new CameraResolver(worker);
        if(!resolver.isReady())
        {
            return null;
        }
        Coordinate screenPoint = new Coordinate(x, y);
        if(selectionRenderer != null && selectedItem != null)
        {
        	final PropertyMap hit = selectionRenderer.pick(getView(), x, y);
        	// A null result and a missing hit flag both count as a miss.
        	final boolean hasHit = hit == null ? false : hit.getBoolean(strings[11], false);
            if(!hasHit)
            {
                return null;
            } else
            {
                Point3 point3 = (Point3)hit.get(strings[13]);
                TransformUtil.transform(point3, selectedItem.getTransform());
                return new RouteItem(new Estimator(point3));
            }
        } else
        {
            return null;
        }
    }

    @Override
    protected void onShown()
    {
        super.onShown();
        // Queued with invokeLater, so the initializer runs after the current event has finished.
        SwingUtilities.invokeLater(new SceneInitializer(this));
    }

    @Override
    public void onChange(ChangeEvent4 event)
    {
        EventType type = event.getType();
        switch(type)
        {
        case SELECTION_CHANGED:
        	// Only the first selected component counts; a non-Element3 clears the selection.
        	ActiveComponent item = CollectionUtil.first(event.getSelection());
            selectedItem = item instanceof Element3 ? (Element3)item : null;
            updateSelectionRenderer();
            updateCamera();
            toolBarHandler.refreshState();
            if(selectionListener != null)
            {
                selectionListener.setItem(selectedItem);
            }
            // Called on every selection change; unlike the edit actions, the mediator is not
            // null-checked here.
            mediator.refresh();
            return;
        default:
            return;
        }
    }

    @Override
    public void valueChanged(DetectionEvent event)
    {
    	final Element3 element = event.getOwner();
        // Identity check: events owned by any other element are ignored.
        if(selectedItem != element)
        {
            return;
        }
        switch(event.getHandler())
        {
        case DETECTION_FINISHED:
            // Rebuilds the renderer and recentres the camera, but, unlike
            // rebuildSelectionRenderer, it leaves the toolbar and info panel alone.
            selectionRenderer.rebuild(selectedItem, getRenderMode(), isShowAxes(), isShowHighlights(), isShowLabels(), isOutlineVisible());
            updateCamera();
            return;
        default:
            return;
        }
    }

	/**
	 * Both are taken from the decoded table at the end of the static block: entry 15 and entry 12.
	 */
	public static final String VIEW_KEY;
	public static final String VIEW_TITLE;
	private static final String[] strings;

	// Decodes the packed string table: two blocks of length-prefixed segments.
	static
	{
		// Fills an 18-slot table from two packed blocks. Each segment's characters are XORed with
		// key ^ mask, where mask cycles seven constants by position. The first block starts with
		// length 25 and key 1, and the second with length 5 and key 45.
		String[] decoded = new String[18];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = 25;
		int pos = -1;
		int key = 1;
		boolean lastBlock = false;
		while (true)
		{
			// Steps over the length character that follows the previous segment; pos starts at -1
			// so the first step lands on 0.
			pos++;
			char[] cs = packed.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do
			{
				int mask;
				switch (j % 7)
				{
				case 0:
					mask = 2;
					break;
				case 1:
					mask = 75;
					break;
				case 2:
					mask = 54;
					break;
				case 3:
					mask = 37;
					break;
				case 4:
					mask = 79;
					break;
				case 5:
					mask = 1;
					break;
				default:
					mask = 51;
					break;
				}
				cs[j] = (char) (cs[j] ^ (key ^ mask));
				j++;
			} while (j < cs.length);
			decoded[count++] = new String(cs).intern();
			pos += segmentLength;
			if (pos < packedLength)
			{
				// The character after a segment gives the next segment's length.
				segmentLength = packed.charAt(pos);
				continue;
			}
			// Running out of the second block ends the loop; running out of the first switches to
			// the second.
			if (lastBlock)
			{
				break;
			}
			lastBlock = true;
			packed = "";
			packedLength = packed.length();
			segmentLength = 5;
			pos = -1;
			key = 45;
		}
		strings = decoded;
		VIEW_KEY = strings[15];
		VIEW_TITLE = strings[12];
	}
	
}
