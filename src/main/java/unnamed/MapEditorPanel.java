/*
 * Hosts a Document4 map canvas under a toolbar of four menu buttons and forwards most calls
 * straight to that canvas. The constructor builds and opens the canvas, titles it from the owner
 * or from defaults, and lays out two button rows above it. Each button sends its commands to
 * actionPerformed. That method resets the view, centers on the model's level, steps the zoom back
 * and forth, or logs and turns on fit mode. A static phase counter shared by all instances sets
 * the key mask, and a nonzero mask cuts several of those action chains short. All labels and keys
 * come from a static table filled when the class loads.
 */
package unnamed;

import annotation.Tracked;
import geom.Point3;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.Executors;

import javax.swing.JButton;
import javax.swing.JPanel;

public class MapEditorPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;
	private DeviceInfo owner;
	private JPanel panel;
	protected final Document4 canvas;
	private int buttonSize = 32;

	/**
	 * Zoom starts at 200 and moves in steps of 100 within 200 to 400.
	 */
	private int minZoom = 200, maxZoom = 400, zoom = minZoom;
	private int zoomStep = 100;
	/**
	 * The sign flips at each limit, so the zoom runs 200, 300, 400, 300, 200 and so on.
	 */
	private int zoomDelta = zoomStep;

	@Tracked
	public Document4 getCanvas() {
		return this.canvas;
	}

	public void setReadOnly(boolean b) {
		this.canvas.setReadOnly(b);
	}

	public void setGridVisible(boolean b) {
		this.canvas.setGridVisible(b);
	}

	public void draw(Point3 p, ActionEvent2 e, float width, float height) {
		if (this.canvas == null) {
			return;
		}
		// Sizes are scaled by the view's factor first: with a factor of 2, a 10 by 5 request
		// reaches the canvas as 20 by 10.
		float scale = this.canvas.getView().getScaleFactor();
		this.canvas.draw(p, e, width * scale, height * scale);
	}

	public void setModel(DeviceInfo model) {
		this.canvas.setModel(model);
	}

	public DeviceInfo getModel() {
		return this.canvas.getModel();
	}

	public ItemList getSelection() {
		return this.canvas.getSelection();
	}

	public double getScale() {
		return this.canvas.getScale();
	}

	public void setSelection(ItemList selection) {
		this.canvas.setSelection(selection);
	}

	public void applyNode(ItemList selection) {
		int phase = getPhase();
		if (this.canvas != null) {
			// The result is compared by identity with the cached Boolean false instance. Only that
			// exact object sends the action to a new single-thread executor. When phase is 0 the
			// method then returns; otherwise the action is also performed on the calling thread.
			Object result = owner.getActions().check(ActionType.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, selection);
			PropertyMap params = new PropertyMap();
			params.put(strings[3], this.canvas);
			params.put(strings[9], selection);
			if (result == Boolean.valueOf(false)) {
				Executors.newSingleThreadExecutor().submit(
						() -> owner.getActions().perform(ActionType.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, params));
				if (phase == 0)
					return;
			}
			owner.getActions().perform(ActionType.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, params);
		}
	}

	public MapEditorPanel(Workspace3 workspace, ItemList items, DeviceInfo owner) {
		super();
		// Phase is read before construction and written back incremented at the end.
		int phase = getPhase();
		Document4 view = new Document4(workspace, MapMode.AUTOMATIC, "");
		this.canvas = view;
		// Any exception here is logged and construction goes on, so owner, layout and buttons may
		// stay unset.
		try {
			// A separate Document4, not the one kept in canvas, is registered as the workspace
			// listener.
			workspace.addListener((EventSource) new Document4(workspace, MapMode.AUTOMATIC, ""));
			view.getController().initialize();
			view.open(items, null, null);

			// A null owner gets default name and path strings from the table.
			String name = (owner == null) ? strings[15] : owner.getName();
			String path = (owner == null) ? strings[5] : owner.getPath();
			view.setTitle(strings[17] + name);
			view.setInfo(strings[38] + path);
			view.setActive(true);
			workspace.addComponent(view);
			this.owner = owner;
			this.panel = this;
			Font font = new Font(strings[12], Font.PLAIN, 3);

			this.setLayout(new BorderLayout());
			JPanel mapPanel = new JPanel();
			mapPanel.setLayout(new BorderLayout(0, 0));

			JPanel mapPanelTop = new JPanel();
			mapPanelTop.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
			mapPanel.add(mapPanelTop, strings[16]);

			JPanel mapPanelRight = new JPanel();
			mapPanelRight.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 2));
			mapPanel.add(mapPanelRight, strings[35]);

			// Every button follows one pattern: a two-state list from two resource lookups, a
			// mouse listener for its menu, and this panel as action listener so its commands reach
			// actionPerformed.
			List layers = ButtonFactory.stateList(workspace.getResources().getString((Object) strings[1], strings[13]),
					workspace.getResources().getString((Object) strings[33], strings[0]));
			JButton openLayersMenu = ButtonFactory.create(Messages.DEFAULT, layers,
					"", strings[2], null, new Messages(strings[4]), buttonSize);
			openLayersMenu.addMouseListener(new LayersButtonMouseListener(this));
			openLayersMenu.addActionListener(this);
			mapPanelTop.add(openLayersMenu);

			layers = ButtonFactory.stateList(workspace.getResources().getString((Object) strings[25], strings[10]),
					workspace.getResources().getString((Object) strings[6], strings[30]));
			JButton openViewsMenu = ButtonFactory.create(Messages.DEFAULT, layers, "",
					strings[8], null, new Messages(strings[22]), buttonSize);
			openViewsMenu.addMouseListener(new ViewsButtonMouseListener(this));
			openViewsMenu.addActionListener(this);
			mapPanelTop.add(openViewsMenu);

			layers = ButtonFactory.stateList(workspace.getResources().getString((Object) strings[7], strings[31]),
					workspace.getResources().getString((Object) strings[34], strings[39]));
			JButton openSelectionMenu = ButtonFactory.create(Messages.DEFAULT, layers, "",
					strings[37], null, new Messages(strings[29]), buttonSize);
			openSelectionMenu.addMouseListener(new SelectionButtonMouseListener(this));
			openSelectionMenu.addActionListener(this);
			// The selection and settings buttons go in the right-aligned row; layers and views go
			// in the left one.
			mapPanelRight.add(openSelectionMenu);

			layers = ButtonFactory.stateList(workspace.getResources().getString((Object) strings[19], strings[11]),
					workspace.getResources().getString((Object) strings[23], strings[28]));
			JButton openSettingsMenu = ButtonFactory.create(Messages.DEFAULT, layers, "",
					strings[24], null, new Messages(strings[26]), buttonSize);
			openSettingsMenu.addMouseListener(new SettingsButtonMouseListener(this));
			openSettingsMenu.addActionListener(this);
			mapPanelRight.add(openSettingsMenu);

			// The toolbar and the canvas take BorderLayout positions named by entries in the
			// string table.
			this.add(mapPanel, strings[36]);
			this.add(view, strings[20]);

		} catch (Exception e) {
			Log.LOGGER.error(strings[32]);
			Log.LOGGER.debug(Log.stackTrace(e));
		}
		// Advances the shared phase only when an application context exists, so the next instance
		// sees a mask of 0.
		if (AppContext.current() != null) {
			phase++;
			setPhase(phase);
		}
	}

	final void setHandCursor() {
		this.owner.getView().setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	final void selectDefault() {
		this.owner.setCursorMode(CursorMode.DEFAULT);
	}

	// Actions

	@Override
	public void actionPerformed(ActionEvent e) {
		// Dispatch uses labeled blocks. The reset command falls through into centering and then
		// into zoom stepping. One command enters at zoom stepping, one jumps straight to logging,
		// the centering command starts at centering, and any other command is ignored.
		final DeviceInfo model = this.canvas.getModel();
		int mask = getKeyMask();
		String command = e.getActionCommand();
		log: {
			zoomStepping: {
				if (command.equals(strings[14])) {
					canvas.resetView();
					// With a nonzero mask, reset stops here before the status clear and the later
					// steps.
					if (mask != 0)
						return;
					AppContext.showStatus("");
				} else if (command.equals(strings[21])) {
					break zoomStepping;
				} else if (command.equals(strings[18])) {
					break log;
				} else if (!command.equals(strings[27])) {
					return;
				}
				// center the view on the current level
				if (model == null)
					return;
				Flags level = model.getView().getLevel();
				// Centering stops early if there is no level, the level has no position, or
				// centerOn returns false.
				if (level == null || level.getPosition() == null || !this.canvas.centerOn(level.getPosition().getX(),
						level.getPosition().getY(), this.canvas.getScale())) {
					return;
				}
				this.revalidate();
				this.canvas.refreshView();
				if (mask != 0)
					return;
			}
			// step the zoom back and forth between its limits
			if (model == null)
				return;
			// At 400 the delta becomes −100, giving 300; at 200 it becomes +100, giving 300. A
			// nonzero mask at the maximum skips the lower-limit test.
			limits: {
				if (this.zoom >= this.maxZoom) {
					this.zoomDelta = -this.zoomStep;
					if (mask != 0)
						break limits;
				}
				if (this.zoom <= this.minZoom) {
					this.zoomDelta = this.zoomStep;
				}
			}
			this.zoom += this.zoomDelta;
			model.resize(this.zoom, this.zoom);
			this.revalidate();
			if (mask != 0)
				return;
		}
		// Reached only through the labeled jumps; logs the command, turns on fit mode when a model
		// exists, and relayouts.
		Log.LOGGER.debug(command);
		if (model != null)
			model.setFitMode(true);
		this.revalidate();
	}
	/**
	 * Static, so every panel reads and advances the same counter.
	 */
	private static int phase = 0;
	
	public static void setPhase(int phase) {
		MapEditorPanel.phase = phase;
	}

	public static int getPhase() {
		return MapEditorPanel.phase;
	}
	
	public static int getKeyMask() {
		// Yields 59 only while phase is 0; any other phase gives 0, which lets the action chains
		// run in full.
		return getPhase() == 0 ? 59 : 0;
	}

	/**
	 * Forty entries, indexed directly throughout this class.
	 */
	private static final String[] strings;

	/*
	 * Decoded once when the class is loaded.
	 */
	static {
		// Cuts the literal into length-prefixed segments and XORs each character with the key and
		// a position-dependent value. Each result is interned into the next table slot. A second
		// pass then runs with a new literal, key 10 and a first segment length of 8, and strCount
		// ends the loop after it.
		String literal = "";
		int length = literal.length();
		char states = '\u001d';
		String[] results = new String[40];
		int offset = 0;
		// Phase starts at 0 at class load, so the key mask begins nonzero.
		setPhase(0);
		int type = -1;
		int strCount = -1;
		int key = 113;
		while (true) {
			String unit = literal.substring(++type, type + states);
			char[] tokens = unit.toCharArray();
			int i = 0;
			do {
				switch (i % 7) {
					case 0: tokens[i] = (char)(tokens[i] ^ (key ^ (int)'\n')); break;
					case 1: tokens[i] = (char)(tokens[i] ^ (key ^ (int)'{')); break;
					case 2: tokens[i] = (char)(tokens[i] ^ (key ^ (int)'>')); break;
					case 3: tokens[i] = (char)(tokens[i] ^ (key ^ (int)'A')); break;
					case 4: tokens[i] = (char)(tokens[i] ^ (key ^ (int)'\u0012')); break;
					case 5: tokens[i] = (char)(tokens[i] ^ (key ^ (int)'i')); break;
					default: tokens[i] = (char)(tokens[i] ^ (key ^ (int)'\u001a')); break;
				}
				i++;
			} while (i < tokens.length);
			results[offset++] = new String(tokens).intern();
			// The character right after a segment holds the next segment's length; the
			// pre-increment of type then skips past it.
			if ((type += states) < length) {
				// each following segment is preceded by its length
				states = literal.charAt(type);
				continue;
			}
			if (strCount == 0) {
				break;
			}
			literal = "";
			length = literal.length();
			strCount = 0;
			states = '\b';
			type = -1;
			key = 10;
		}
		strings = results;
	}
}
