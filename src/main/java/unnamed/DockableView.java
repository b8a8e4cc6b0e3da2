/*
 * Hosts a WebPageView as a dockable panel, with the view's component placed in the centre of a
 * BorderLayout either directly or inside a JScrollPane, and with the panel title following the
 * view's label. Construction registers the panel with EventHub for node events. Of those events,
 * only opening and selecting ItemList nodes have an effect. Construction also fills a dock action
 * source with an edit button that opens an EditorDialog on the view's editor. activate and
 * deactivate pass the active flag on to the view and to its editor.
 */
package unnamed;

import annotation.Marked;
import annotation.Tracked;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockAction;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.util.Path;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.nio.file.Paths;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;

public class DockableView extends BaseDockable implements NodeListener, StateSaveable {

	/**
	 * Starts null and is set by the constructor's setContent call; getContentComponent checks it
	 * for null, while getEditor, activate and deactivate dereference it directly.
	 */
	@Marked
	private WebPageView content = null;
	@Deprecated
	private boolean wrapped = false;
	/**
	 * setContent replaces this with a fresh pane around a scrollable component, while
	 * refreshContent reuses whichever pane is current and sets its viewport.
	 */
	@Tracked
	private JScrollPane scrollPane = new JScrollPane();

	/**
	 * Filled once by the static block below; entries are read by index for the debug message, the
	 * edit action's text and icon, and the settings path.
	 */
	private static final String[] strings;
	// Расшифровка строковых ресурсов
	static {
		String[] result = new String[6];
		int resultIndex = 0;
		String value = "";
		int valueLength = "".length();
		int length = 3;
		int seed = 60;
		boolean lastPart = false;
		int i = -1;
		while (true) {
			i++;
			char[] originalChars = value.substring(i, i + length).toCharArray();
			int j = 0;
			do {
				int key;
				switch (j % 7) {
				case 0:
					key = 5;
					break;
				case 1:
					key = 110;
					break;
				case 2:
					key = 17;
					break;
				case 3:
					key = 95;
					break;
				case 4:
					key = 103;
					break;
				case 5:
					key = 12;
					break;
				default:
					key = 21;
					break;
				}
				originalChars[j] = (char) (originalChars[j] ^ (seed ^ key));
				j++;
			} while (j < originalChars.length);
			result[resultIndex++] = new String(originalChars).intern();
			if ((i += length) < valueLength) {
				length = value.charAt(i);
				continue;
			}
			if (lastPart) {
				break;
			}
			value = "";
			valueLength = "".length();
			length = 20;
			seed = 92;
			lastPart = true;
			i = -1;
		}
		strings = result;
    }

	@Marked
	public WebPageView getContent() {
		return content;
	}

	@Marked
	public JComponent getContentComponent() {
		// Null when there is no content, so getViewComponent can return null too.
		return content == null ? null : content.getComponent();
	}

	@Tracked
	public Workspace3 getActiveWorkspace() {
		return getWorkspace();
	}

	public Document4 getEditor() {
		// Requires a non-null content; the editor returned may be null, which activate,
		// deactivate, onNodeSelected and showEditorDialog check for.
		return getContent().getEditor();
	}

	@Override
	@Tracked
	protected final DefaultDockActionSource createActionSource() {
		// Builds a new, empty source on every call, hinted to sit right of all other actions; the
		// constructor calls it once and keeps that instance.
		return new DefaultDockActionSource(new LocationHint(LocationHint.ACTION_GUARD, LocationHint.RIGHT_OF_ALL),
				new DockAction[0]);
	}
	
	public DockableView(AppHost appHost, Path path) {
		super(appHost, path);
		EventHub.getInstance().addListener(this);
		// BorderLayout is set before setContent, so the plain add calls there put the content in
		// the centre region.
		setLayout(new BorderLayout());
		initComponents();
		DefaultDockActionSource source = createActionSource();
		addActions(source);
		// The source is filled before it is handed over as this panel's action offers.
		setActionOffers(source);
		setContent(new WebPageView(null, getWorkspace()));
	}

	private void addActions(DefaultDockActionSource source) {
		// на сенсорном экране кнопки не добавляются
		if (CheckType.TOUCH_SCREEN.isEnabled()) {
			return;
		}
		// The edit button goes in ahead of the default actions.
		addEditAction(source);
		addDefaultActions(source);
	}

	public void setContent(WebPageView content) {
		ObservableHolder[] holders = BaseDockable.getHolders();
		// Stored first, because getContentComponent below reads the field; a null component adds
		// nothing and leaves the title unchanged.
		this.content = content;
		if (getContentComponent() == null) {
			return;
		}
		if (getContentComponent() instanceof Scrollable) {
			// A scrollable component gets a new JScrollPane, which replaces the pane field and is
			// added as the panel's child.
			scrollPane = new JScrollPane(getContentComponent());
			add(scrollPane);
			if (holders == null) {
				add(getContentComponent());
			}
		} else {
			add(getContentComponent());
		}
		updateTitle();
	}

	/** Показать содержимое напрямую или через панель прокрутки */
	public void refreshContent() {
		ObservableHolder[] holders = BaseDockable.getHolders();
		JComponent component = content.getComponent();
		JComponent shown;
		JComponent hidden;
		// For scrollable content, the pane is shown with the component as its viewport view and
		// the editor is the one to hide; otherwise the bare component is shown and the pane is
		// hidden.
		if (content.isScrollable()) {
			shown = this.scrollPane;
			hidden = content.getEditor();
			this.scrollPane.setViewportView(component);
		} else {
			shown = component;
			hidden = this.scrollPane;
		}
		// When both are the same object nothing is removed, so the remove below cannot undo the
		// add.
		if (shown == hidden) {
			hidden = null;
		}
		Log.LOGGER.debug(strings[1]);
		boolean shownFound = false;
		boolean hiddenFound = false;
		boolean skipCheck = holders == null;
		// Walks the children from last to first and only records whether the shown and hidden
		// components are already present.
		for (int index = getComponentCount() - 1; skipCheck || index >= 0; index--) {
			skipCheck = false;
			Component child = getComponent(index);
			if (child == hidden) {
				hiddenFound = true;
				if (holders != null) {
					continue;
				}
			}
			if (child == shown) {
				shownFound = true;
			}
		}
		// Adds only what is missing and removes only what is present, so a second call with the
		// same scrollability changes nothing.
		if (shown != null && !shownFound) {
			add(shown);
		}
		if (hidden != null && hiddenFound) {
			remove(hidden);
		}
	}

	public void updateTitle() {
		ObservableHolder[] holders = BaseDockable.getHolders();
		// Uses the content's label as the title; with no content the title is cleared.
		if (content != null) {
			setTitleText(content.getLabel());
			if (holders != null) {
				return;
			}
		}
		setTitleText("");
	}

	private void addEditAction(DefaultDockActionSource source) {
		SimpleButtonAction action = new SimpleButtonAction();
		action.setText(Messages.get(strings[5]));
		action.setIcon(IconLoader.loadIconFromParts(strings[4], strings[3], 18));
		// The editor is looked up when the button is pressed, not when the button is built.
		action.addActionListener(this::showEditorDialog);
		source.add(new DockAction[]{action});
	}

	@Override
	public void deactivate() {
		// The base class is deactivated first, then the content and, if present, its editor are
		// marked inactive.
		super.deactivate();
		content.setActive(false);
		if (getEditor() != null) {
			getEditor().setActive(false);
		}
	}

	@Override
	public void activate() {
		super.activate();
		// Registers this panel as the host's active view before marking the content and its editor
		// active.
		getHost().setActiveView(this);
		content.setActive(true);
		if (getEditor() != null) {
			getEditor().setActive(true);
		}
	}

	/**
	 * Only open and select events for ItemList nodes are acted on; this and the other empty
	 * handlers ignore their events.
	 */
	@Override
	public void onNodeAdded(NodeEvent event) {
	}

	@Override
	public void onNodeRemoved(NodeEvent event) {
	}

	@Override
	public void onNodeChanged(NodeEvent event) {
	}

	@Override
	public void onNodeRenamed(NodeEvent event) {
	}

	@Override
	public void onNodeMoved(NodeEvent event) {
	}

	@Override
	public void onNodeOpened(NodeEvent event) {
		ObservableHolder[] holders = BaseDockable.getHolders();
		if (!(event.getNode() instanceof ItemList)) {
			return;
		}
		// A panel that is not showing is activated first and stops there when holders exist;
		// otherwise, and whenever it is already showing, it is brought to the front of its dock
		// parent.
		if (!isDockableShowing()) {
			activate();
			if (holders != null) {
				return;
			}
		}
		getDockParent().setFrontDockable(this);
	}

	@Override
	public void onNodeSelected(NodeEvent event) {
		// Passes the selected ItemList to the editor; other node types, or a missing editor, leave
		// the selection alone.
		if (getEditor() == null || !(event.getNode() instanceof ItemList)) {
			return;
		}
		getEditor().setSelection((ItemList) event.getNode());
	}

	@Override
	public void onNodeDeselected(NodeEvent event) {
	}

	@Override
	public void onNodeExpanded(NodeEvent event) {
	}

	@Override
	public void onNodeCollapsed(NodeEvent event) {
	}

	@Override
	public void onNodeLocked(NodeEvent event) {
	}

	@Override
	public void onNodeUnlocked(NodeEvent event) {
	}

	@Override
	public void onNodeHidden(NodeEvent event) {
	}

	@Override
	public void onNodeShown(NodeEvent event) {
	}

	@Override
	public void onNodeCopied(NodeEvent event) {
	}

	@Override
	public void onNodePasted(NodeEvent event) {
	}

	@Override
	public void onNodeSaved(NodeEvent event) {
	}

	@Override
	public void onNodeLoaded(NodeEvent event) {
	}

	@Override
	public void onNodeValidated(NodeEvent event) {
	}

	@Override
	public void onNodeRefreshed(NodeEvent event) {
	}

	@Override
	public void onNodeSwapped(NodeEvent event) {
	}

	@Override
	public void onNodeUpdated(NodeEvent event) {
	}

	@Override
	public void onNodeTagged(NodeEvent event) {
	}

	@Override
	public void onNodeUntagged(NodeEvent event) {
	}

	@Override
	public void onNodeFlagged(NodeEvent event) {
	}

	@Override
	public void onNodeCleared(NodeEvent event) {
	}

	@Override
	public void onNodeReset(NodeEvent event) {
	}

	@Override
	public void onNodeFocused(NodeEvent event) {
	}

	@Override
	public void onNodeBlurred(NodeEvent event) {
	}

	@Override
	public void onNodeDragged(NodeEvent event) {
	}

	@Override
	protected java.nio.file.Path getSettingsPath() {
		// Joins two table entries, strings[2] as the parent segment and strings[0] as the child.
		return Paths.get(strings[2], strings[0]);
	}

	@Override
	public NodeSelector getNodeSelector() {
		// The editor doubles as the node selector, so this is null whenever the content has no
		// editor.
		return getEditor();
	}

	@Override
	public Component getViewComponent() {
		return getContentComponent();
	}

	private void showEditorDialog(ActionEvent event) {
		Document4 editor = getEditor();
		// Without an editor the press does nothing; otherwise a new dialog is built on the
		// workspace frame each time.
		if (editor != null) {
			new EditorDialog(getWorkspace().getFrame(), editor, getWorkspace()).setVisible(true);
		}
	}
	
}
