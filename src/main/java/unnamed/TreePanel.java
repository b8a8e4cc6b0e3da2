/*
 * A tree panel that connects tree selection to the 3D workspace. Picking a node whose context
 * filter is a `SceneNode2` passes it to the controller's `select`, with the panel marked busy
 * meanwhile. Change events repaint the panel unless it is read-only. `SELECTION_CHANGED` events
 * from the other listener are re-sent through `EventDispatcher` with the single event type 3202.
 * The remaining key, action and change callbacks do nothing.
 */
package unnamed;

import annotation.NonNull;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreeCellRenderer;

public class TreePanel extends BasePanel implements SceneChangeListener, ChangeListener2, ActionListener,
		ChangeListener3 {
	public static final String[] names;
	@NonNull
	private final Workspace3 controller;
	private static final String[] messageKeys;

	static {
		messageKeys = new String[]{"", ""};
		names = new String[]{messageKeys[1]};
	}

	public Workspace3 getController() {
		return controller;
	}

	public TreePanel(@NonNull Workspace3 controller, TreeTableModel2 treeModel, TreeCellRenderer treeCellRenderer, int flags) {
		super(treeModel, treeCellRenderer, flags);
		this.controller = controller;
	}

	private boolean readOnly;

	@Override
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	@Override
	public boolean isReadOnly() {
		return readOnly;
	}

	@Override
	public void onStart(ChangeEvent2 event) {
	}

	@Override
	public void onChange(ChangeEvent2 event) {
		// In read-only mode change events leave the panel as it is.
		if (isReadOnly()) return;
		repaint();
	}

	@Override
	public void onStop(ChangeEvent2 event) {
	}

	@Override
	public void valueChanged(TreeSelectionEvent event) {
		selectedPath = event.getNewLeadSelectionPath();
		// A cleared selection resets the selected node and skips the controller.
		if (selectedPath == null) {
			selectedNode = null;
			return;
		}
		selectedNode = (TreePathNode) selectedPath.getLastPathComponent();
		Filter filter = selectedNode.getContextItem().getFilter();
		// Nodes without a filter are selected in the tree only; the controller is not told.
		if (filter == null) {
			return;
		}
		setBusy(true);
		// Only filters that are `SceneNode2` are sent to the controller; other filters just toggle
		// the busy flag.
		if (filter instanceof SceneNode2 sceneNode2) {
			controller.select(sceneNode2);
		}

		setBusy(false);
	}

	@Override
	public void keyPressed(KeyEvent event) {
		switch (event.getKeyCode()) {
			default:
				break;
		}
	}

	@Override
	public void keyReleased(KeyEvent event) {
	}

	@Override
	public void keyTyped(KeyEvent event) {
	}

	@Override
	public void actionPerformed(ActionEvent event) {
	}

	@Override
	protected void releaseResources() {
		// Refreshes the current application context when the panel releases its resources, if a
		// context exists.
		if (AppContext3.current() != null) AppContext3.current().refresh();
	}

	@Override
	public void onChange(ChangeEvent4 event) {
		EventType eventType = event.getType();
		switch (eventType) {
			case HOVER_CHANGED:
				break;
			case SELECTION_CHANGED:
				// The dispatch gets a one-element list holding only event type 3202, with the
				// first message key.
				List<Integer> eventTypes = new ArrayList<>();
				eventTypes.add(3202);
				EventDispatcher.dispatch(event, this, eventTypes, messageKeys[0]);
				break;
			case VIEW_CHANGED:
				break;
			case UNDEFINED:
				break;
		}
	}

	@Override
	protected Runnable createIdleTask() {
		return () -> {
		};
	}
}
