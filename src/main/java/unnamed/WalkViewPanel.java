/*
 * A 3D walk-through view panel: it sets itself up from workspace settings, moves the camera in fly
 * or walk mode, restores and stores the camera in XML, and contributes a scene branch to other
 * panels. The constructor reads size, position, zoom and clipping from the settings, builds the
 * layout and ends in fly mode through setMode, which calls resetCamera to place the worker's
 * camera. loadFromXml and saveToXml share one axis convention, negating x and swapping y and z, so
 * a saved view reads back onto the same axes. buildScene, reached through createBranch, draws a
 * disc with an outline and a marker under a transform set above the eye, and only while the shared
 * static switch behind isGlobalEnabled is on. snapToFloor, findFloorHeight and findProbeHeight
 * cast rays straight down to find the floor below a point.
 */
package unnamed;

import app.bench.ClContext;

import com.jogamp.opengl.GL;
import com.jogamp.opengl.GLContext;
import com.jogamp.opengl.GLException;

import geom.ClipboardItem;
import geom.Matrix2;
import geom.Matrix4;
import geom.Point3;
import geom.Point32;
import geom.Rgb;
import geom.Vector3;
import geom.Vector3f;

import annotation.Handler2;
import annotation.Nullable;
import annotation.Tracked;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.GraphicsContext3D;
import org.jogamp.java3d.PickRay;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.utils.geometry.GeometryInfo;
import org.jogamp.java3d.utils.geometry.NormalGenerator;
import org.jogamp.java3d.utils.geometry.Stripifier;
import org.jogamp.java3d.utils.geometry.Triangulator;
import org.jogamp.vecmath.Tuple3d;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WalkViewPanel extends DeviceInfo implements ActionListener, SceneContributor, ViewListener {
	/**
	 * Tool entries for the panel's toolbar, built once in the static block and shared by every
	 * instance; getToolModes returns this same list in the order it was filled.
	 */
	private static final List<ViewTool> toolModes;

	private String title;
	/**
	 * Defaults to white; replaced from the settings in the constructor when present.
	 */
	private Rgb lightColor;
	/**
	 * Screen x and y of the panel, zero until the settings supply them; used with width and height
	 * in setBounds.
	 */
	private int[] position;
	private int width;
	private int height;
	/**
	 * Three scale factors, 2.0 each unless the settings supply an array.
	 */
	private double[] scale;
	private boolean active;
	List<Point32> shapes;
	/**
	 * Per-panel boolean switches written by putSetting and read by isSettingEnabled.
	 */
	private PropertyMap settings;
	/**
	 * Only FLY or WALK once setMode has run; setMode rejects every other mode.
	 */
	private MovementMode movementMode;
	private static final String[] strings;
	
	static {
		// decodes the string table
		String[] decoded = new String[45];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char partLength = '\t';
		int offset = -1;
		int key = 94;
		boolean lastPart = false;

		while (true) {
			offset++;
			String part = data.substring(offset, offset + partLength);
			char[] chars = part.toCharArray();
			int index = 0;

			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 89;
					break;
				case 1:
					mask = 33;
					break;
				case 2:
					mask = 55;
					break;
				case 3:
					mask = 78;
					break;
				case 4:
					mask = 112;
					break;
				case 5:
					mask = 68;
					break;
				default:
					mask = 38;
					break;
				}

				// Each character is XORed with the current key combined with a mask chosen by its
				// position modulo 7, so the masks repeat every seven characters.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);

			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) < dataLength) {
				partLength = data.charAt(offset);
				continue;
			}

			if (lastPart) {
				break;
			}

			// The second pass runs once with its own key and lengths; lastPart stops the loop
			// after it.
			data = "";
			dataLength = "".length();
			partLength = '\b';
			offset = -1;
			key = 107;
			lastPart = true;
		}

		strings = decoded;
		// The order of these entries is the order getToolModes hands out.
		toolModes = new ArrayList<>();
		toolModes.add(ViewTool.MOVE_AROUND);
		toolModes.add(ViewTool.MOVE_LEGACY);
		toolModes.add(ViewTool.FLY_WALK);
		toolModes.add(ViewTool.HUMAN_HEIGHT);
		toolModes.add(ViewTool.PROJECTION_CAMERA);
		toolModes.add(ViewTool.RESET_VIEW);
		toolModes.add(ViewTool.SEPARATOR);
		toolModes.add(ViewTool.DISPLAY_POINT_CLOUD);
		toolModes.add(ViewTool.DISPLAY_STATIONS);
		toolModes.add(ViewTool.DISPLAY_AUTOLOAD);
	}
	
	public WalkViewPanel(final Workspace3 workspace, final MapMode mapMode, final boolean standalone, final String title) {
		super(workspace, false, standalone, PanelType.VIEW3D);
		// The title is first reset and then overwritten by the argument a few lines later, so the
		// argument wins.
		this.title = "";
		this.lightColor = new Rgb(1.0F, 1.0F, 1.0F);
		this.position = new int[2];
		this.width = 500;
		this.height = 500;
		this.scale = new double[]{2.0, 2.0, 2.0};
		this.shapes = new ArrayList<>();
		this.settings = new PropertyMap();
		this.active = false;
		this.getView().setInputFocus(true);
		this.setDockable(false);
		this.mapMode = mapMode;
		this.title = title;
		// With no workspace an empty map is used, so each lookup below falls back to its default
		// value.
		PropertyMap config;
		if (workspace != null) {
			config = this.getWorkspace().getSettings();
		} else {
			config = new PropertyMap();
		}

		if (config.contains(strings[16])) {
			this.lightColor = config.get(strings[9], Rgb.class);
		}

		if (config.contains(strings[13])) {
			this.position = config.get(strings[32], int[].class);
		}

		if (config.contains(strings[23])) {
			this.scale = config.get(strings[24], double[].class);
		}

		if (config.contains(strings[5])) {
			this.setOption((Boolean) config.get(strings[6]));
		}

		// Width and height fall back to 500 when the settings lack them; zoom likewise falls back
		// to 500.0.
		this.width = config.getInt(strings[26], 500);
		this.height = config.getInt(strings[15], 500);
		double zoom = config.getDouble(strings[31], 500.0);
		this.getView().setZoom(zoom);
		this.getView().getTransformSettings().setEnabled(false);
		// The typed lookup falls back to 1.6 and is unboxed here; the same value is then given to
		// both the near and the far clip.
		double clip = config.getTyped(strings[2], double.class, 1.6).doubleValue();

		try {
			this.getView().setNearClip(clip);
			this.getView().setFarClip(clip);
			this.getView().setLighting(false);
			// Rotation and panning are enabled here while zoom and translation stay off;
			// setInteractive switches all four together.
			this.setRotationEnabled(true);
			this.setPanEnabled(true);
			this.setZoomEnabled(false);
			this.setTranslationEnabled(false);
			this.applyCameraAction(CameraAction.CHANGE_CAMERA_POSITION);
			this.getView().setClipping(false);
			this.getView().setClipping(false);
			// The layout must hold the view before setBounds sizes the panel from the stored
			// position and size.
			this.initLayout();
			this.setBounds(this.position[0], this.position[1], this.width, this.height);
			// setMode stores FLY and calls resetCamera, so the camera is placed once during
			// construction.
			this.setMode(MovementMode.FLY);
			if (ObservableHolder.getDefaultKey() != null) {
				// A fresh four-element array holds only zeros, so the render-phase flags become
				// non-null from here on.
				RenderPhase.setFlags(new int[4]);
			}
		} catch (GLException e) {
			throw e;
		}
	}
	
	/** Shows the components of the source in the view (hides them when not active). */
	public void applyToSet(java.util.Set<ActiveComponent> components, ViewSource source, boolean active) {
		// The worker applies the set first and is then marked not busy.
		worker.applySet(components, source, active);
		worker.setBusy(false);
	}

	@Override
	protected List<ViewTool> getToolModes() {
		return toolModes;
	}
	
	private void initLayout() {
		this.getView().setOpaque(false);
		this.getView().refreshLayout();
		BorderLayout layout = new BorderLayout();

		try {
			this.setLayout(layout);
			// The view is added under a layout constraint taken from the string table, filling the
			// panel; the toolbar, if there is one, is hidden.
			this.add(strings[8], this.getView());
			if (this.getToolbar() != null) {
				this.getToolbar().setVisible(false);
			}

		} catch (GLException e) {
			throw e;
		}

		// The GL handle is only used in the debug line below; when no context is current it stays
		// null and is logged as null.
		GL gl = null;
		try {
			gl = GLContext.getCurrentGL();
		} catch (GLException e) {
			// no GL context is current on this thread
		}

		GraphicsContext3D graphicsContext = this.getView().getGraphicsContext3D();
		Log.logger.debug(strings[11] + graphicsContext + strings[35] + gl);
	}

	@Override
	public Vector3 getUpVector() {
		// Positive Y is up, matching the vertical axis that the direction clamps in loadFromXml
		// and snapToFloor work against.
		return new Vector3(0.0, 1.0, 0.0);
	}

	public void setActive(final boolean active) {
		this.active = active;
		// For a physical panel the worker stops updating whichever value is passed.
		if (this.isPhysical()) {
			worker.setUpdating(false);
		}

	}

	@Override
	public boolean isActive() {
		return this.active;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
	}

	public void putSetting(final String key) {
		// Stores true under the key; isSettingEnabled reads it back with false as the default.
		this.settings.put(key, true);
	}

	@Override
	public String getTitle() {
		return this.title;
	}

	@Override
	@Handler2
	public String getTypeName() {
		return strings[34];
	}

	@Override
	protected boolean isInteractive(final RenderPhase phase) {
		// Non-short-circuit | makes worker.update run on every call, even when the panel is
		// already interactive.
		boolean interactive = super.isInteractive(phase) || SimulationEngine.getInstance().isPaused();
		return interactive | worker.update(ClContext.getInstance());
	}

	@Override
	public void setLocked(final boolean locked) {
		// A locked panel disables its walk control before the base class applies the lock.
		if (this.walkControl != null) {
			this.walkControl.setEnabled(!locked);
		}

		super.setLocked(locked);
	}

	public void loadFromXml(final Element element, @Nullable final BackgroundTask task) {
		if (element == null) {
			return;
		}

		// Only a text equal to the table's value locks the panel; any other text present unlocks
		// it, and a missing element leaves the lock unchanged.
		String locked = XmlElements.getText(element, strings[21]);
		if (locked != null) {
			this.setLocked(locked.equals(strings[29]));
		}

		String text = XmlElements.getText(element, strings[30]);
		if (text != null) {
			this.setTextValue(text, true);
		}

		String directionText = XmlElements.getText(element, strings[0]);
		Vector3 direction = null;
		if (directionText != null) {
			// The file stores x, z, y with x negated: a text "-0.5 0.8 0.2" becomes (0.5, 0.2,
			// 0.8). Fewer than three parts or a non-number throws to the caller, as nothing here
			// catches it.
			String[] parts = directionText.split(" ");
			double x = -Double.parseDouble(parts[0].trim());
			double y = Double.parseDouble(parts[2].trim());
			double z = Double.parseDouble(parts[1].trim());
			// Keeps the direction off the vertical: y = 1.0 becomes 0.9 and z becomes sqrt(1 -
			// 0.81) ≈ 0.436, then the vector is normalized.
			if (Math.abs(y) > 0.99) {
				y = 0.9F;
				z = Math.sqrt(1.0 - y * y);
			}

			direction = new Vector3(x, y, z);
			direction.normalize();
		}

		String positionText = XmlElements.getText(element, strings[4]);
		Point3 eye = null;
		if (positionText != null) {
			String[] parts = positionText.split(" ");
			double x = -Double.parseDouble(parts[0].trim());
			double y = Double.parseDouble(parts[2].trim());
			double z = Double.parseDouble(parts[1].trim());
			eye = new Point3(x, y, z);
		}

		// The camera moves only when both direction and position were read; the target lies one
		// unit ahead of the eye along the normalized direction.
		if (eye != null && direction != null) {
			Point3 target = new Point3(eye.x + direction.x, eye.y + direction.y, eye.z + direction.z);
			this.getView().moveView(eye, null, target, null, true, true);
		}

		String rotationText = XmlElements.getText(element, strings[17]);
		if (rotationText != null) {
			String[] parts = rotationText.split(" ");
			double x = -Double.parseDouble(parts[0].trim());
			double y = Double.parseDouble(parts[2].trim());
			double z = Double.parseDouble(parts[1].trim());
			// Rotation uses the same axis swap and x negation as direction and position.
			this.getView().setViewRotation(x, y, z, null);
		}

		String scaleText = XmlElements.getText(element, strings[19]);
		if (scaleText == null) {
			return;
		}

		try {
			// Only the scale's parse failure is caught: it is logged with its stack trace and the
			// rest of the load is kept.
			this.getView().setViewScale((float) Double.parseDouble(scaleText.trim()));
			return;
		} catch (NumberFormatException e) {
			Log.logger.error(strings[42]);
			Log.logger.error(Log.stackTraceOf(e));
		}
	}

	public void saveToXml(final Document document, final Element parent) {
		// The flags are read once and then steer which mode value is written below.
		int[] flags = RenderPhase.getFlags();
		Element viewElement = document.createElement(strings[10]);
		// The view element is attached to the parent first and then filled with one child element
		// per saved value.
		parent.appendChild(viewElement);
		Element heightElement = document.createElement(strings[36]);
		// Eye height is written unrounded, unlike the vectors and zoom below.
		heightElement.appendChild(document.createTextNode(String.valueOf(this.eyeHeight)));
		viewElement.appendChild(heightElement);
		if (this.getTitle() != null && !this.getTitle().equals("")) {
			Element titleElement = document.createElement(strings[25]);
			titleElement.appendChild(document.createTextNode(String.valueOf(this.getTitle())));
			viewElement.appendChild(titleElement);
		}

		String mode;
		// A physical panel keeps the first mode value only when the flags are null; with flags it
		// first updates the shared default key and falls through, so it writes the second value
		// like a non-physical panel.
		modeChosen: {
			if (this.isPhysical()) {
				mode = strings[40];
				if (flags == null) {
					break modeChosen;
				}

				ObservableHolder.setDefaultKey("");
			}

			mode = strings[37];
		}

		Element modeElement = document.createElement(strings[3]);
		modeElement.appendChild(document.createTextNode(mode));
		viewElement.appendChild(modeElement);
		Vector3 direction = new Vector3();
		Vector3 upDirection = new Vector3();
		Point3 eye = new Point3();
		this.getView().getViewVectors(direction, eye, upDirection, null);
		// Each component keeps three decimals: Math.round(1.23456 * 1000) is 1235, divided by
		// 1000F gives 1.235.
		float dirX = Math.round(direction.x * 1000.0) / 1000.0F;
		float dirY = Math.round(direction.y * 1000.0) / 1000.0F;
		float dirZ = Math.round(direction.z * 1000.0) / 1000.0F;
		// A z beyond ±0.99 becomes 0.9 and y is recomputed so that y² + z² = 1, here y ≈ 0.436.
		if (Math.abs(dirZ) > 0.99) {
			dirZ = 0.9F;
			dirY = (float) Math.sqrt(1.0F - dirZ * dirZ);
		}

		// Written as -x, z, y, which loadFromXml reverses: a direction (0.5, 0.2, 0.8) is stored
		// as "-0.5 0.8 0.2".
		String directionText = String.valueOf(-dirX) + " " + String.valueOf(dirZ) + " " + String.valueOf(dirY);
		Element directionElement = document.createElement(strings[12]);
		directionElement.appendChild(document.createTextNode(directionText));
		viewElement.appendChild(directionElement);
		float eyeX = Math.round(eye.x * 1000.0) / 1000.0F;
		float eyeY = Math.round(eye.y * 1000.0) / 1000.0F;
		float eyeZ = Math.round(eye.z * 1000.0) / 1000.0F;
		String positionText = String.valueOf(-eyeX) + " " + String.valueOf(eyeZ) + " " + String.valueOf(eyeY);
		Element positionElement = document.createElement(strings[43]);
		positionElement.appendChild(document.createTextNode(positionText));
		viewElement.appendChild(positionElement);
		// The center point is optional; with no center no element is written for it.
		Point3 center = this.getView().getCenterPoint((ProjectInfo) null);
		if (center != null) {
			float centerX = Math.round(center.x * 1000.0) / 1000.0F;
			float centerY = Math.round(center.y * 1000.0) / 1000.0F;
			float centerZ = Math.round(center.z * 1000.0) / 1000.0F;
			String centerText = String.valueOf(-centerX) + " " + String.valueOf(centerZ) + " " + String.valueOf(centerY);
			Element centerElement = document.createElement(strings[18]);
			centerElement.appendChild(document.createTextNode(centerText));
			viewElement.appendChild(centerElement);
		}

		// Zoom is rounded to three decimals like the vectors.
		String zoomText = String.valueOf(Math.round(this.getView().getZoom() * 1000.0) / 1000.0F);
		Element zoomElement = document.createElement(strings[41]);
		zoomElement.appendChild(document.createTextNode(zoomText));
		viewElement.appendChild(zoomElement);
	}

	@Override
	public boolean accepts(final DeviceInfo panel) {
		// The static switch and this panel's own physical state are both checked before the panel
		// argument is looked at.
		if (!SettingsManager.verticalSync) {
			return false;
		}

		if (!this.isPhysical()) {
			return false;
		}

		// Beyond what the base class accepts, any top-view panel is accepted.
		return super.accepts(panel) || panel.getPanelType() == PanelType.TOP_VIEW;
	}

	@Override
	public BranchGroup createBranch(final DeviceInfo panel, final BranchGroup group) {
		// Only Document4 panels receive a scene; for any other panel no branch is contributed.
		return panel instanceof Document4 ? this.buildScene((Document4) panel, group) : null;
	}

	public void setMode(final MovementMode mode) {
		try {
			// Any mode other than FLY or WALK, null included, is rejected before anything is
			// stored.
			if (mode != MovementMode.FLY && mode != MovementMode.WALK) {
				throw new UnsupportedOperationException(strings[1]);
			} else {
				this.movementMode = mode;
				// Every accepted mode change re-places the camera through resetCamera.
				this.resetCamera();
			}
		} catch (GLException e) {
			throw e;
		}
	}

	public BranchGroup buildScene(Document4 document, BranchGroup group) {
		SceneSettings sceneSettings = document.getSceneSettings();
		// Each early null below means no branch for this pass: missing scene settings, a rejected
		// panel, the switch off, a hidden perspective view that is grounded, or a view with no
		// size yet.
		if (sceneSettings == null) {
			return null;
		}

		if (!this.accepts(document)) {
			return null;
		}

		boolean enabled = SettingsManager.verticalSync;
		boolean showable = this.getProjection() == ProjectionType.ORTHOGRAPHIC || this.isVisible() || !this.isGrounded();
		if (!enabled || !showable) {
			return null;
		}

		// The radius defaults to 25.0 from the host settings; an altitude other than -1 in the
		// scene settings overrides it.
		double radius = this.host.getSettings().getDouble(strings[38], 25.0);
		if (sceneSettings.getAltitude() != -1.0F) {
			radius = sceneSettings.getAltitude();
		}

		Vector3f up = GeometryUtil.up();
		int width = this.getView().getWidth();
		int height = this.getView().getHeight();
		if (width == 0 || height == 0) {
			return null;
		}

		BranchGroup root = new BranchGroup();
		root.setCapability(BranchGroup.ALLOW_DETACH);
		Vector3 viewDirection = new Vector3();
		Point3 eye = new Point3();
		Vector3 upDirection = new Vector3();
		this.getView().getViewVectors(viewDirection, eye, upDirection, null);
		double viewDistance = this.getView().getViewDistance();
		// For a positive radius the normalized axis is (0, 0, 1); the side vector is the up vector
		// crossed with it.
		Vector3 axis = new Vector3(0.0, 0.0, radius);
		axis.normalize();
		Vector3 side = GeometryUtil.cross(up, axis);
		Color outlineColor = Color.yellow;
		// Same RGB as Color.yellow, built as its own instance for the marker appearance.
		Color markerColor = new Color(255, 255, 0);
		Appearance fillAppearance = EventDispatcher.createAppearance(SelectionState2.UNSELECTED, strings[44], "", null, outlineColor, document.getView(), true);
		Appearance markerAppearance = EventDispatcher.createAppearance(SelectionState2.UNSELECTED, strings[28], "", null, markerColor, document.getView(), true);
		Appearance lineAppearance = EventDispatcher.createAppearance(SelectionState2.UNSELECTED, "", "", null, outlineColor, document.getView(), false);
		// The point strip is built from the origin, the axis and side vectors, half the view
		// distance, the radius and a count of 180; without points no branch is built.
		Point32[] points = GeometryFactory.buildStrip(new Point32(), true, new Vector3f(axis), new Vector3f(side), (float) (0.5 * viewDistance), (float) radius, 180);
		if (points == null) {
			return null;
		}

		Shape3D marker = ShapeLoader.createShape(ShapeLoader.load(strings[33]), markerAppearance);
		TransformGroup markerGroup = new TransformGroup();
		markerGroup.addChild(marker);
		Transform3D markerScale = new Transform3D();
		// The loaded marker shape is shown at a quarter of its size.
		markerScale.setScale(0.25);
		markerGroup.setTransform(markerScale);
		Shape3D disc = new Shape3D();
		GeometryInfo info = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
		info.setCoordinates(points);
		// One strip holding every point makes the whole point list a single polygon.
		int[] stripCounts = new int[1];
		stripCounts[0] = points.length;
		info.setStripCounts(stripCounts);
		// The polygon is triangulated before normals are generated and strips formed, as those
		// steps work on the triangles it produces.
		new Triangulator().triangulate(info);
		new NormalGenerator().generateNormals(info);
		new Stripifier().stripify(info);
		disc.addGeometry(info.getGeometryArray());
		disc.setAppearance(fillAppearance);
		Shape3D outline = new Shape3D(GeometryFactory.createOutline(points, true, new Rgb(outlineColor), 0.0F));
		outline.setAppearance(lineAppearance);
		// The frame's first axis is the up vector crossed with the view direction.
		Vector3 lookDirection = GeometryUtil.cross(upDirection, viewDirection);
		Geometry2 camera = new Geometry2();
		// The group's transform puts the disc, outline and marker 100 units above the eye,
		// oriented by the camera's frame.
		camera.setOrigin((Tuple3d) new Point3(eye.x, eye.y + 100.0, eye.z));
		camera.setFrame(lookDirection, upDirection, false, false);
		Matrix4 matrix = camera.getMatrix();
		TransformGroup transformGroup = new TransformGroup();
		transformGroup.setTransform(new Transform3D(matrix));
		transformGroup.addChild(disc);
		transformGroup.addChild(outline);
		transformGroup.addChild(markerGroup);
		// The panel is stored as user data so a pick on this group can lead back to it.
		transformGroup.setUserData(this);
		root.setPickable(true);
		root.addChild(transformGroup);
		if (showMarker) {
			MarkerFactory markers = this.host.getMarkers();
			Point3 pivot = this.viewState.state.pivot;
			// The pivot marker is added only when markers are shown and the view state follows its
			// target.
			if (this.viewState.state.followTarget) {
				root.addChild(markers.create(outlineColor, this.getView().getAppearanceFor(null), pivot));
			}
		}

		return root;
	}

	public void toggleWalk() {
		int[] flags = RenderPhase.getFlags();
		// From walk it switches to fly and stops there only when the flags are null; every other
		// path ends in walk mode.
		if (this.isWalking()) {
			this.setMode(MovementMode.FLY);
			if (flags == null) {
				return;
			}
		}

		this.setMode(MovementMode.WALK);
	}

	public boolean isWalking() {
		try {
			// False until setMode has stored a mode.
			return this.movementMode == MovementMode.WALK;
		} catch (GLException e) {
			throw e;
		}
	}

	public boolean isLocked() {
		return false;
	}

	public static boolean isGlobalEnabled() {
		return SettingsManager.verticalSync;
	}

	public static void setGlobalEnabled(final boolean enabled) {
		// The switch is static, so it acts for every panel; each panel in each workspace then gets
		// an orientation-change event and the workspace refreshes.
		SettingsManager.verticalSync = enabled;
		Workspace3.forEachWorkspace((Consumer<Workspace3>) workspace -> {
			workspace.updateAll(panel -> panel.handleEvent(EventType.EVT_TYPE_ORIENT_CHANGE), true);
			workspace.refresh();
		});
	}

	public void resetCamera() {
		// The worker is unfrozen before the camera action and movement mode are applied.
		this.worker.setFrozen(false);
		int[] flags = RenderPhase.getFlags();
		this.cameraAction = CameraAction.CHANGE_CAMERA_POSITION;
		// Walk mode is applied when walking; the labeled block leaves it there only when the flags
		// are null, otherwise fly mode is applied after it.
		modeApplied: {
			if (this.isWalking()) {
				super.applyMovementMode(MovementMode.WALK);
				if (flags == null) {
					break modeApplied;
				}
			}

			super.applyMovementMode(MovementMode.FLY);
		}

		// The eye height is written back as a float through the worker's setter.
		this.worker.setEyeHeight((float) this.worker.getEyeHeight());
		Vector3 direction = new Vector3();
		Point3 eye = new Point3();
		this.worker.readView(direction, eye, null, null);
		// The worker is placed one speed step ahead of the eye along the view direction, then
		// takes the view's transform before redrawing.
		Point3 target = GeometryUtil.offsetPoint(eye, direction, this.worker.getSpeed());
		this.worker.setPosition(target.x, target.y, target.z, null);
		this.worker.setTransform(this.getView().getTransform());
		this.updateView();
	}

	public boolean snapToFloor() {
		EventDispatcher view = this.getView();
		Matrix2 matrix = view.getViewMatrix();
		Point3 eye = Angles.position(matrix);
		Float floor = findFloorHeight(eye, view);
		// Without a floor below the eye the matrix is left as it was and false is returned.
		if (floor == null) {
			return false;
		}

		float floorOffset = PathResolver.getFloorOffset();
		// The eye keeps its x and z and is set to the floor height raised along +Y by the floor
		// offset: floor 2.0 with offset 1.7 puts the eye at y 3.7.
		Angles.setRotation(matrix, (ClipboardItem) GeometryUtil.offsetPoint(new Point3(eye.x, floor.floatValue(), eye.z), new Vector3(0.0, 1.0, 0.0), floorOffset));
		view.setViewMatrix(matrix, null, true);
		return true;
	}

	public static Float findFloorHeight(@Tracked final Point3 point, @Tracked final EventDispatcher view) {
		Vector3 down = new Vector3(0.0, -1.0, 0.0);
		RouteItem hit = view.getPicker().pick(point, down);
		// The picked height is the y of the hit node's point; no hit leaves it null.
		Float pickedHeight = hit != null ? new Float(hit.getNode().getPoint().y) : null;
		Float probedHeight = findProbeHeight(point, down, view);
		if (probedHeight == null && pickedHeight == null) {
			Log.logger.warn(strings[14] + Coordinates.format(point));
			return null;
		}

		Float height;
		if (probedHeight == null) {
			height = pickedHeight;
		} else if (pickedHeight == null) {
			height = probedHeight;
		} else {
			// With both values, the one nearer the point's own y wins: for y 5, probed 1.5 and
			// picked 4 give 3.5 against 1, so 4 is used.
			height = Math.abs(probedHeight.floatValue() - point.y) < Math.abs(pickedHeight.floatValue() - point.y) ? probedHeight : pickedHeight;
		}

		Log.logger.debug(String.format(strings[39], height));
		return height;
	}

	@Override
	protected void moveTo(final Point3 point, final Constraint constraint, final boolean focus) {
		int[] flags = RenderPhase.getFlags();
		// The base move gets no constraint and no focus; the focused camera moves are done here
		// instead.
		super.moveTo(point, null, false);
		moved: {
			if (!focus) {
				break moved;
			}

			// Without a constraint the camera is set back from the point by 1.5 times the offset
			// from GeometryUtil.direction and aimed at the point.
			if (constraint == null) {
				Vector3 offset = GeometryUtil.direction(point, this.getView().getViewDirection());
				offset.scale(1.5);
				Point3 from = GeometryUtil.offsetPoint(point, offset, 1.0);
				this.getView().moveView(from, null, point, null, false, false);
				if (flags == null) {
					break moved;
				}
			}

			this.getView().moveToConstraint(constraint.getPosition(), constraint.getOffset(), false);
		}

		// Every call ends looking at the point, focused or not.
		this.getView().lookAt(point, null);
	}

	@Nullable
	public static Float findProbeHeight(@Tracked final Point3 point, @Tracked final Vector3 direction, @Tracked final EventDispatcher view) {
		float total = 0.0F;
		int hits = 0;
		float spacing = 0.15F;
		// casts a 3x3 grid of rays around the point and averages the hit distances
		for (int stepX = -1; stepX < 2; stepX++) {
			for (int stepZ = -1; stepZ < 2; stepZ++) {
				// Origins are offset by -0.15, 0 and 0.15 in x and z, giving nine rays from the
				// same height.
				Point3 origin = new Point3(point.x + stepX * spacing, point.y, point.z + stepZ * spacing);
				RouteItem hit = view.pick(new PickRay(origin, direction), 2, false, 0, false);
				// Only hits with pick info count: distances 1.0, 1.2 and 1.4 from three hits
				// average to 1.2, and no hit at all gives null.
				if (hit != null && hit.getInfo() != null) {
					total += hit.getInfo().getDistance();
					hits++;
				}
			}
		}

		if (hits == 0) {
			return null;
		}

		return total / hits;
	}

	@Override
	protected boolean onDrop(final DropTargetDropEvent event) {
		Transferable transferable = event.getTransferable();

		ContextItem item;
		try {
			// Any failure reading the dropped data is logged at debug level and rejects the drop.
			item = (ContextItem) transferable.getTransferData(ContextItem.FLAVOR);
		} catch (Exception e) {
			Log.logger.debug(Log.stackTraceOf(e));
			return false;
		}

		if (!item.isValid()) {
			return false;
		}

		Workspace3 workspace = Workspace3.current();
		if (workspace == null) {
			return false;
		}

		Filter filter = item.getFilter();
		// A filter that is a FilterAcceptor receives this panel; with any other filter the valid
		// drop is still reported as taken.
		if (filter instanceof FilterAcceptor) {
			FilterAcceptor acceptor = (FilterAcceptor) filter;
			acceptor.accept(this);
		}

		return true;
	}

	@Override
	public boolean isSettingEnabled(final String key) {
		// A null settings map counts every key as disabled.
		if (this.settings == null) {
			return false;
		}

		return this.settings.getBoolean(key, false);
	}

	@Override
	public List<Node2> getMenuItems(final Object target) {
		// The menu query sees the panel, the mouse position and the clicked target through this
		// map.
		PropertyMap context = new PropertyMap();
		context.put(strings[27], this);
		Point mouse = new Point();
		mouse.setLocation(this.getMousePosition());
		context.put(strings[22], mouse);
		context.put(strings[7], target);
		MenuSource source = this.host.getMenuSource();
		if (source != null) {
			MenuQuery query = new MenuQuery(strings[20], source);
			// Items are collected only when the query matches; with no menu source or no match the
			// result is null.
			if (query.matches(source, context) != null) {
				return (ArrayList) query.collect(context);
			}
		}

		return null;
	}

	/** Whether the user may turn, pan, zoom and move the camera. */
	public void setInteractive(final boolean interactive) {
		setRotationEnabled(interactive);
		setPanEnabled(interactive);
		setZoomEnabled(interactive);
		setTranslationEnabled(interactive);
	}

	/**
	 * Image qualities the view shows; an EnumSet makes repeated adds or removes of one quality
	 * harmless.
	 */
	private final java.util.Set<ImageQuality> qualities = java.util.EnumSet.noneOf(ImageQuality.class);

	/** Sets whether the view shows images of the quality; with update, it is drawn again. */
	public void setQualityEnabled(final ImageQuality quality, final boolean enabled, final boolean update) {
		if (enabled)
			qualities.add(quality);
		else
			qualities.remove(quality);
		// Without update the change shows at the next redraw.
		if (update)
			updateView();
	}

	/** The view has no status bar: there is none to show or hide. */
	public void setStatusBarVisible(final boolean visible) {
	}

	/** Whether the user may change items in the view: one that is not editable takes no drop. */
	public void setEditable(final boolean editable) {
		// A view without a drop target ignores the call.
		if (getView().getDropTarget() != null)
			getView().getDropTarget().setActive(editable);
	}

	/** how the view is shown: embedded in another window, detachable; its help key */
	private boolean embedded;
	private boolean detachable = true;
	private String helpKey;
	/** whether the view compares its source with the elements shown in it */
	private boolean compareMode;
	private Filter2 filter;

	/** The view's menu is its context menu. */
	public void setMenuVisible(final boolean visible) {
		setPopupEnabled(visible);
	}

	public void setToolBarVisible(final boolean visible) {
		// A panel without a toolbar ignores the call.
		if (getToolbar() != null)
			getToolbar().setVisible(visible);
	}

	public void setEmbedded(final boolean embedded) {
		this.embedded = embedded;
	}

	public void setDetachable(final boolean detachable) {
		this.detachable = detachable;
	}

	public void setHelpKey(final String helpKey) {
		this.helpKey = helpKey;
	}

	public void setCompareMode(final boolean compareMode) {
		this.compareMode = compareMode;
	}

	/** Sets the node tree whose points the view shows and draws the view again. */
	public void setFilter(final Filter2 filter) {
		this.filter = filter;
		updateView();
	}

	/** Shows the elements of the source in the view (hides them when not active). */
	public void showElements(final java.util.Set<ActiveComponent> elements, final DataSource source, final boolean active) {
		applyToSet(elements, source, active);
	}

	/**
	 * -1 until setIconId is called.
	 */
	private int iconId = -1;

	public void setIconId(final int iconId) {
		this.iconId = iconId;
	}

	public int getIconId() {
		return iconId;
	}

	/** Sets the view up once its options are set: it is active and shows the camera. */
	public void initView() {
		// The panel becomes active before the first redraw.
		setActive(true);
		updateView();
	}

	/** Switches the view between the orthographic and the perspective projection. */
	public void toggleDisplayMode() {
		// Orthographic switches to perspective; any other projection switches to orthographic.
		getView().setProjectionType(getProjection() == ProjectionType.ORTHOGRAPHIC ? ProjectionType.PERSPECTIVE
				: ProjectionType.ORTHOGRAPHIC);
		updateView();
	}

	private DataSource dataSource;

	/** Sets the data the view shows. */
	public void setDataSource(final DataSource source) {
		this.dataSource = source;
		updateView();
	}

	/** Lets go of the data the view shows: it is no longer active. */
	public void unload() {
		this.dataSource = null;
		// The view is deactivated but not redrawn.
		setActive(false);
	}

	/**
	 * Boxed, so setRenderFlag can also store null.
	 */
	private Boolean renderFlag = true;

	/** @return whether the view draws its scene */
	public Boolean getRenderFlag() {
		return renderFlag;
	}

	public void setRenderFlag(final Boolean renderFlag) {
		this.renderFlag = renderFlag;
		updateView();
	}

	/** @return the parts of the view's title: the way the camera moves and the projection */
	public List<String> getTitleParts() {
		final List<String> parts = new ArrayList<>();
		// String.valueOf yields "null" for a mode not yet set, so the list has two entries in
		// every case.
		parts.add(String.valueOf(this.movementMode));
		parts.add(String.valueOf(getProjection()));
		return parts;
	}

	/** A view event shows in the view: it is drawn again. */
	@Override
	public void onViewEvent(final EventRecord event) {
		// Each view event redraws the whole view, whatever its kind.
		updateView();
	}
}
