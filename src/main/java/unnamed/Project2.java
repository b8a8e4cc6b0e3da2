package unnamed;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * A project: its account groups and the windows that hold the focus.
 */
public class Project2 {

	private final ArrayList<AccountGroup> accountGroups = new ArrayList<AccountGroup>();
	private final Collection<Window> focusTracker = new LinkedHashSet<Window>();

	public ArrayList<AccountGroup> getAccountGroups() {
		return accountGroups;
	}

	/**
	 * @return the windows of this project that have the focus
	 */
	public Collection<Window> getFocusTracker() {
		return focusTracker;
	}

	private final ArrayList<SceneObject> objects = new ArrayList<SceneObject>();
	private final Constraint scene = new Constraint();

	/** The objects of the project's scene. */
	public ArrayList<SceneObject> getObjects() {
		return objects;
	}

	public Constraint getScene() {
		return scene;
	}

	private final ArrayList<Document3> entries = new ArrayList<Document3>();

	/** The project's entry documents. */
	public ArrayList<Document3> getEntries() {
		return entries;
	}

	public void addEntry(Document3 entry) {
		entries.add(entry);
	}

	/** Keeps the entry in the project (adding it if it is not there yet) with its points built from its rows. */
	public void saveEntry(Document3 entry) {
		entry.commit();
		if (!entries.contains(entry))
			entries.add(entry);
	}

	private final ArrayList<PropertyMap> pages = new ArrayList<PropertyMap>();
	private final ArrayList<AccountGroup> shots = new ArrayList<AccountGroup>();
	private final ArrayList<Window> dialogs = new ArrayList<Window>();

	/** The project's pages (named values each). */
	public ArrayList<PropertyMap> getPages() {
		return pages;
	}

	/**
	 * Reads the pages of a page file in the project data format (as {@link #loadPages} does) and appends them to
	 * those already there.
	 *
	 * @param into the list that takes the pages, null for the project's pages
	 * @return whether any page was read
	 */
	public boolean importPages(InputReader2 in, java.util.List<PropertyMap> into) throws java.io.IOException {
		return loadPages(in, into);
	}

	/**
	 * Writes a report of the project as one object: its title, kind, time range, the names of its account
	 * groups and its pages.
	 *
	 * @param pagesShown the pages reported, null for all of the project's
	 * @param from       start of the reported time, null for none
	 * @param to         end of the reported time, null for none
	 */
	public void writeReport(java.io.ObjectOutputStream out, String title, String kind,
			java.util.List<PropertyMap> pagesShown, boolean withEntries, java.util.Date from, java.util.Date to)
			throws java.io.IOException {
		PropertyMap report = new PropertyMap();
		report.put("title", title);
		report.put("kind", kind);
		report.put("from", from);
		report.put("to", to);
		ArrayList<String> groups = new ArrayList<String>();
		for (AccountGroup group : accountGroups)
			groups.add(group.getName());
		report.put("groups", groups);
		report.put("pages", new ArrayList<PropertyMap>(pagesShown != null ? pagesShown : pages));
		if (withEntries) {
			ArrayList<String> entryIds = new ArrayList<String>();
			for (Document3 entry : entries)
				entryIds.add(entry.getIdentifier());
			report.put("entries", entryIds);
		}
		out.writeObject(report);
		out.flush();
	}

	/** Ends the editing of a table cell in the focused window, so that the value typed is kept. */
	public static void captureState() {
		java.awt.Component focused = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		javax.swing.JTable table = focused == null ? null
				: focused instanceof javax.swing.JTable ? (javax.swing.JTable) focused
						: (javax.swing.JTable) javax.swing.SwingUtilities.getAncestorOfClass(javax.swing.JTable.class, focused);
		if (table != null && table.getCellEditor() != null)
			table.getCellEditor().stopCellEditing();
	}

	/** The project's camera shots. */
	public ArrayList<AccountGroup> getShots() {
		return shots;
	}

	public void addShot(AccountGroup shot) {
		shots.add(shot);
	}

	/** Keeps the changed shot in the project (adding it when it is not there yet). */
	public void updateShot(AccountGroup shot) {
		if (!shots.contains(shot))
			shots.add(shot);
	}

	/** Keeps the changed account group in the project (adding it when it is not there yet). */
	public void updateGroup(AccountGroup group) {
		if (!accountGroups.contains(group))
			accountGroups.add(group);
		fire(ActivityModelListener::resourceUpdated);
	}

	/** Tells the listeners that the activity changed. */
	public void updateActivity(ActivityNode activity) {
		fire(ActivityModelListener::activityUpdated);
	}

	/** Keeps the open editor dialog of the project. */
	public void addDialog(Window dialog) {
		dialogs.add(dialog);
	}

	/** @return the workspace that keeps the settings */
	public Workspace3 getSettings() {
		return Workspace3.getInstance();
	}

	// ---- the project as the main window shows it: its models, listeners, pages, selection and time ----

	private AppContext2 app;
	private final java.util.List<ActivityModelListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<ActivityModelListener>();
	private ProjectModel projectModel;
	private ColumnTreeModel statsModel;
	private ReportModel reportModel;
	private CounterModel counterModel;
	private ActivityEventSource objectModel;
	private TreeModelImpl contextModel;
	private ItemTreeModel relatedModel;
	private ItemModel stateModel;
	private ActivityEventSource valuePanelModel;
	private boolean swapped;
	private final ArrayList<String[]> pageRows = new ArrayList<String[]>();
	private String[] pageNames;
	private ActivityChange currentChange;
	private final ArrayList<Object> selection = new ArrayList<Object>();
	private java.util.Calendar currentTime;

	public Project2() {
	}

	/** A project shown in the main window of the application instance. */
	public Project2(AppContext2 app) {
		this.app = app;
	}

	/** The listener is told of the changes of the project. */
	public void addListener(ActivityModelListener listener) {
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	/** The table is told of the changes of the project. */
	public void addTable(ActivityModelListener table) {
		addListener(table);
	}

	/** The model is told of the changes of the project. */
	public void addModel(ActivityModelListener model) {
		addListener(model);
	}

	private void fire(java.util.function.BiConsumer<ActivityModelListener, ChangeContext> event) {
		ChangeContext context = new ChangeContext();
		context.put("project", this);
		for (ActivityModelListener listener : listeners)
			event.accept(listener, context);
	}

	/** @return the model of the project's pages (the activity table's) */
	public synchronized ProjectModel getProjectModel() {
		if (projectModel == null)
			projectModel = new ProjectModel(this);
		return projectModel;
	}

	/** @return the model whose sections are saved as the project's data: that of its pages */
	public ProjectModel getModel() {
		return getProjectModel();
	}

	/** @return the model of the pairs of keyframes that follow each other in the project's shots */
	public synchronized ColumnTreeModel getStatsModel() {
		if (statsModel == null) {
			ArrayList<Item5> pairs = new ArrayList<Item5>();
			for (AccountGroup shot : shots)
				for (int i = 1; i < shot.getKeyframes().size(); i++)
					pairs.add(new Item5(shot.getKeyframes().get(i - 1), shot.getKeyframes().get(i)));
			statsModel = new ColumnTreeModel(pairs);
		}
		return statsModel;
	}

	/** @return the model of the project's entry documents */
	public synchronized ReportModel getReportModel() {
		if (reportModel == null)
			reportModel = new ReportModel(this);
		return reportModel;
	}

	/** @return the model of the project's camera shots */
	public synchronized CounterModel getCounterModel() {
		if (counterModel == null)
			counterModel = new CounterModel(this);
		return counterModel;
	}

	/** @return the model of the project's account groups */
	public synchronized ActivityEventSource getObjectModel() {
		if (objectModel == null)
			objectModel = new ActivityEventSource(this, app, accountGroups);
		return objectModel;
	}

	/** @return the model of the objects of the project's scene */
	public synchronized TreeModelImpl getContextModel() {
		if (contextModel == null)
			contextModel = new TreeModelImpl(this);
		return contextModel;
	}

	/** @return the model of the project's documents */
	public synchronized ItemTreeModel getRelatedModel() {
		if (relatedModel == null)
			relatedModel = new ItemTreeModel(this, app, entries);
		return relatedModel;
	}

	/** @return the model of the project's account groups (the state table's) */
	public synchronized ItemModel getStateModel() {
		if (stateModel == null)
			stateModel = new ItemModel(this);
		return stateModel;
	}

	/** @return the model of the project's camera shots and their keyframes */
	public synchronized ActivityEventSource getValuePanelModel() {
		if (valuePanelModel == null)
			valuePanelModel = new ActivityEventSource(this, app, shots);
		return valuePanelModel;
	}

	/** @return whether the pages are shown last first */
	public boolean isSwapped() {
		return swapped;
	}

	public void setSwapped(boolean swapped) {
		this.swapped = swapped;
	}

	/**
	 * Builds the rows of the page list anew: per page (the last first when swapped) its values under the
	 * given names.
	 */
	public synchronized void refreshPages(String... names) {
		pageNames = names;
		pageRows.clear();
		for (PropertyMap page : pages) {
			String[] row = new String[names.length];
			for (int i = 0; i < names.length; i++) {
				Object value = names[i] == null ? null : page.get(names[i]);
				row[i] = value == null ? "" : value.toString();
			}
			if (swapped)
				pageRows.add(0, row);
			else
				pageRows.add(row);
		}
	}

	/** @return the rows of the page list, as {@link #refreshPages} built them */
	public synchronized java.util.List<String[]> getPageRows() {
		return new ArrayList<String[]>(pageRows);
	}

	/** Sets the change the detail panel shows; null for none. */
	public void setCurrentChange(ActivityChange change) {
		this.currentChange = change;
	}

	public ActivityChange getCurrentChange() {
		return currentChange;
	}

	/** @return the selected elements (accounts, account groups...) */
	public ArrayList<Object> getSelection() {
		return selection;
	}

	/** @return the earliest time of the selected accounts and groups; now when they have none */
	public java.util.Date getSelectionStart() {
		java.util.Date start = null;
		for (Object element : selection) {
			java.util.Date time = timeOf(element);
			if (time != null && (start == null || time.before(start)))
				start = time;
		}
		return start != null ? start : new java.util.Date();
	}

	/** @return the latest time of the selected accounts and groups; now when they have none */
	public java.util.Date getSelectionEnd() {
		java.util.Date end = null;
		for (Object element : selection) {
			java.util.Date time = timeOf(element);
			if (time != null && (end == null || time.after(end)))
				end = time;
		}
		return end != null ? end : new java.util.Date();
	}

	private static java.util.Date timeOf(Object element) {
		if (element instanceof Account)
			return ((Account) element).getCalendar().getTime();
		if (element instanceof AccountGroup)
			return ((AccountGroup) element).getCalendar().getTime();
		return null;
	}

	/** @return whether the named setting of the workspace is on ("true") */
	public boolean evaluate(String name) {
		return Boolean.parseBoolean(String.valueOf(getSettings().getSettings().get(name)));
	}

	/** @return the time the project was last shown at (see {@link #refresh(java.awt.Component)}); null before */
	public synchronized java.util.Calendar getCurrentTime() {
		return currentTime;
	}

	/**
	 * Reads the pages of a project data file (as the main window saves it: its header, then a section per
	 * page), builds the rows of the page list anew (with the names last given) and tells the listeners that the
	 * project was loaded.
	 *
	 * @param into the list that takes the pages, null for the project's pages
	 * @return whether any page was read
	 */
	public boolean loadPages(InputReader2 in, java.util.List<PropertyMap> into) throws java.io.IOException {
		java.util.List<PropertyMap> target = into != null ? into : pages;
		int before = target.size();
		AmountFormat.readHeader(in);
		while (in.available() > 0)
			target.add(DataSection.readFrom(in).getValues());
		if (pageNames != null)
			refreshPages(pageNames);
		fire(ActivityModelListener::modelLoaded);
		return target.size() > before;
	}

	/**
	 * Shows the project anew in the window: brings the entries up to date, tells the listeners that the project
	 * was loaded and that its time was reset to now, and repaints the window.
	 */
	public void refresh(java.awt.Component frame) {
		refresh();
		synchronized (this) {
			currentTime = java.util.Calendar.getInstance();
		}
		fire(ActivityModelListener::modelLoaded);
		fire(ActivityModelListener::timeReset);
		frame.repaint();
	}

	/** Brings the points of every entry up to date with its rows. */
	public void refresh() {
		for (Document3 entry : entries)
			entry.commit();
	}

	// ---- the timeline that a calendar view shows: rows of labels with the items under them ----

	private static int[] flags;
	private boolean showAll;

	/** @return the switches of the calendar view's drawing, or null while none are set */
	public static int[] getFlags() {
		return flags;
	}

	public static void applyFlags(int[] values) {
		flags = values;
	}

	/** @return the rows of the timeline, in order: a label per account group of the project, its activities under it */
	public ArrayList<LabelNode> getNodes() {
		ArrayList<LabelNode> nodes = new ArrayList<LabelNode>();
		for (AccountGroup group : accountGroups)
			nodes.add(new GroupLabel(group));
		return nodes;
	}

	/** The label of an account group on the timeline: the group's name, with the group's activities under it. */
	private static class GroupLabel extends ModelItem implements LabelNode {
		private final AccountGroup group;

		GroupLabel(AccountGroup group) {
			super(group.getName(), null);
			this.group = group;
		}

		@Override
		public ArrayList<ModelItem> getChildren() {
			ArrayList<ModelItem> children = new ArrayList<ModelItem>();
			for (GroupMember member : group.getMembers())
				if (member instanceof ActivityNode)
					children.add((ActivityNode) member);
			return children;
		}

		@Override
		public String toString() {
			return group.toString();
		}
	}

	/** @return whether the timeline shows every row, also those that are not visible */
	public boolean isShowAll() {
		return showAll;
	}

	/** @return the link of the first activity of the timeline that runs on the component, null for none */
	public PathSet findPathSet(ActiveComponent component) {
		for (LabelNode node : getNodes()) {
			if (node.getChildren() == null)
				continue;
			for (ModelItem item : node.getChildren()) {
				PathSet link = item instanceof ActivityNode ? ((ActivityNode) item).getPathSet() : null;
				if (link != null && link.getResource() == component)
					return link;
			}
		}
		return null;
	}

	/** Makes the component the selection; the listeners are told. */
	public void select(ActiveComponent component) {
		selection.clear();
		selection.add(component);
		fire(ActivityModelListener::selectionChanged);
	}

	/** The listeners are told of each of the items that was changed (see {@link #notifyChanged(ModelItem)}). */
	public void updateActivities(java.util.List<ModelItem> items) {
		for (ModelItem item : items)
			notifyChanged(item);
	}

	/**
	 * @param firstOnly  whether the search stops at the first entry found
	 * @param savedOnly  whether only entries whose points were built (saved) count
	 * @return the other entries of the project that hold rows of the document
	 */
	public ArrayList<Document3> findUsages(Document3 document, boolean firstOnly, boolean savedOnly) {
		ArrayList<Document3> usages = new ArrayList<Document3>();
		for (Document3 entry : entries) {
			if (entry == document || (savedOnly && entry.getPoints().isEmpty()))
				continue;
			for (Balance balance : entry.getBalances()) {
				if (balance.getDocument() == document) {
					usages.add(entry);
					break;
				}
			}
			if (firstOnly && !usages.isEmpty())
				break;
		}
		return usages;
	}

	/** @return a node of the project's document tree for the document */
	public ItemNode nodeFor(Document3 document) {
		ItemNode node = new ItemNode(getRelatedModel());
		node.setDocument(document);
		return node;
	}

	/**
	 * Takes the node's document out of the project.
	 *
	 * @param notify whether the listeners are told
	 */
	public void deleteNode(ItemNode node, boolean notify) {
		Document3 document = node.getDocument();
		if (document == null || !entries.remove(document) || !notify)
			return;
		ChangeContext context = new ChangeContext();
		context.put("project", this);
		context.put("document", document);
		for (ActivityModelListener listener : listeners)
			listener.reportRemoved(context);
	}

	/** Takes the document out of the project; the listeners are told. */
	public void removeDocument(Document3 document) {
		deleteNode(nodeFor(document), true);
	}

	/** The item was changed in place: if it is marked changed, the listeners are told and the mark is cleared. */
	public void notifyChanged(ModelItem item) {
		if (!item.isDirty())
			return;
		ChangeContext context = new ChangeContext();
		context.put("project", this);
		context.put("item", item);
		for (ActivityModelListener listener : listeners)
			listener.activityUpdated(context);
		item.setDirty(false);
	}

	/** One row of the timeline as it is laid out: its label or item and the top of the row. */
	private interface RowVisitor {
		boolean visit(LabelNode node, ModelItem item, int top, int height);
	}

	/** Lays out the rows shown (each label's row, then its items' rows) from the top of the content on. */
	private boolean visitRows(RowVisitor visitor) {
		boolean result = false;
		int top = CalendarView.contentTop;
		for (LabelNode node : getNodes()) {
			if (!showAll && !node.isVisible())
				continue;
			result |= visitor.visit(node, null, top, CalendarView.rowHeaderHeight);
			top += CalendarView.rowHeaderHeight;
			if (node.getChildren() == null)
				continue;
			for (ModelItem item : node.getChildren()) {
				result |= visitor.visit(node, item, top, CalendarView.rowHeight);
				top += CalendarView.rowHeight;
			}
		}
		return result;
	}

	private static int xOf(java.util.Calendar time, java.util.Calendar focus, ViewModel model, int width) {
		return CalendarView.leftMargin
				+ CalendarView.toPixels(time, focus, model.unit, width - CalendarView.leftMargin);
	}

	/**
	 * Draws each label's row (when drawing) and takes the label whose row heading lies under the point as the
	 * selection's header.
	 *
	 * @return whether a label lies under the point
	 */
	public boolean paintRows(boolean draw, geom.Point2 point, java.awt.Graphics2D g, java.util.Calendar focus,
			ViewModel model, Ledger selection, int width) {
		return visitRows((node, item, top, height) -> {
			if (item != null)
				return false;
			if (draw && g != null) {
				IconLoader2.fillRect(g, new geom.Point2d(0, top), width, height, FillStyle.FILLED_AND_HEDGE,
						new java.awt.Color(235, 235, 245), new java.awt.Color(180, 180, 200), new java.awt.BasicStroke(1f),
						null, null, null);
				IconLoader2.drawText(g, node.describe(), new geom.Point2d(8, top + 0.7 * height),
						g.getFont().deriveFont(java.awt.Font.BOLD), false, null, java.awt.Color.BLACK, 2, 0f, null);
			}
			if (point.y >= top && point.y < top + height) {
				selection.header = node;
				return true;
			}
			return false;
		});
	}

	/**
	 * Draws each item as a bar from its start to its end (when drawing) and takes the item whose bar lies under
	 * the point as the selection's item (and, for an activity, as its footer too).
	 *
	 * @return whether an item lies under the point
	 */
	public boolean paintItems(boolean draw, geom.Point2 point, java.awt.Graphics2D g, java.util.Calendar focus,
			ViewModel model, Ledger selection, int width) {
		return visitRows((node, item, top, height) -> {
			if (item == null)
				return false;
			int left = Math.max(CalendarView.leftMargin, xOf(item.getStart(), focus, model, width));
			int right = xOf(item.getEnd(), focus, model, width);
			if (right < left)
				return false;
			int barTop = top + (height - CalendarView.rowTextHeight) / 2;
			if (draw && g != null) {
				IconLoader2.fillRect(g, new geom.Point2d(left, barTop), Math.max(1, right - left),
						CalendarView.rowTextHeight, FillStyle.FILLED_AND_HEDGE,
						item.isEditable() ? new java.awt.Color(120, 160, 230) : new java.awt.Color(190, 190, 190),
						new java.awt.Color(40, 60, 120), new java.awt.BasicStroke(1f), null, null, null);
			}
			if (point.x >= left && point.x <= right && point.y >= barTop && point.y < barTop + CalendarView.rowTextHeight) {
				selection.layout = item;
				if (item instanceof ActivityNode)
					selection.footer = (ActivityNode) item;
				return true;
			}
			return false;
		});
	}

	/** Draws the time the project was last shown at as a line over the rows, when drawing and when it is in view. */
	public boolean paintMarkers(boolean draw, geom.Point2 point, java.awt.Graphics2D g, java.util.Calendar focus,
			ViewModel model, Ledger selection, int width) {
		java.util.Calendar now = getCurrentTime();
		if (!draw || g == null || now == null)
			return false;
		int x = xOf(now, focus, model, width);
		if (x >= CalendarView.leftMargin && x <= width)
			IconLoader2.drawLine(g, new geom.Point2d(x, CalendarView.contentTop), new geom.Point2d(x, g.getClipBounds() != null
					? g.getClipBounds().getMaxY() : CalendarView.contentTop), java.awt.Color.RED, new java.awt.BasicStroke(2f), null);
		return false;
	}

	/** Draws each item's label in the left margin of its row, when drawing. */
	public boolean paintLabels(boolean draw, geom.Point2 point, java.awt.Graphics2D g, java.util.Calendar focus,
			ViewModel model, Ledger selection, int width) {
		if (!draw || g == null)
			return false;
		return visitRows((node, item, top, height) -> {
			if (item != null && item.getLabel() != null)
				IconLoader2.drawText(g, item.getLabel(), new geom.Point2d(24, top + 0.7 * height), g.getFont(), false, null,
						java.awt.Color.BLACK, 2, 0f, null);
			return false;
		});
	}
}
