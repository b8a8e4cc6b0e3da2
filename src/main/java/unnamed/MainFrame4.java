/*
 * Builds the application's single main window and wires it to a new Project2 controller, which is
 * registered with both application contexts and given this frame as its activity-model listener.
 * Eight tree-table tabs, plus a ninth when CheckType.MY4D_EXTENDED is enabled, each follow the
 * same pattern: a controller model and its tree root, column settings from SettingsRegistry and
 * ConfigParser, a TreeTableModel2, the table, icons, a row sorter and a FilterPanel2. A page-list
 * tab, a detail tab, a toolbar of action buttons and an IntervalListener clock, run by a scheduled
 * executor, complete the frame. Of the controller's events, only timeChanged and timeReset change
 * anything, by syncing the page list's calendar and height. All text and keys are read from the
 * strings table filled in the static initializer.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class MainFrame4 extends JFrame implements ActivityModelListener
{
	/**
	 * Pixels scrolled per wheel or arrow step in the page-list and detail scroll panes; the field
	 * is read again on each time event, so a later change applies from the next event.
	 */
	public static int scrollIncrement = 30;

	/**
	 * Holds every text constant and resource key used below, filled once by the static initializer
	 * that follows; each index used in this class refers to this table.
	 */
	private static final String[] strings;

	// Decodes the string table: two blobs of segments, each segment after the first
	// prefixed by its length, every character XOR-ed with the blob key and a position mask.
	static
	{
		// One array of 204 slots serves both blobs; count carries on from the first blob into the
		// second, so indexes in the second blob start where the first ended, and more segments
		// than slots would throw ArrayIndexOutOfBoundsException.
		String[] decoded = new String[204];
		int count = 0;
		for (int blobIndex = 0; blobIndex < 2; blobIndex++)
		{
			// Each blob has its own key and its own length for the first segment; every later
			// length comes from the blob itself.
			String blob = blobIndex == 0 ? "" : "";
			int key = blobIndex == 0 ? 48 : 78;
			int length = blobIndex == 0 ? 8 : 13;
			int pos = 0;
			while (true)
			{
				// Takes the current segment of the given length starting at pos.
				char[] chars = blob.substring(pos, pos + length).toCharArray();
				for (int i = 0; i < chars.length; i++)
				{
					int mask;
					switch (i % 7)
					{
					case 0:
						mask = 59;
						break;
					case 1:
						mask = 125;
						break;
					case 2:
						mask = 87;
						break;
					case 3:
						mask = 64;
						break;
					case 4:
						mask = 107;
						break;
					case 5:
						mask = 119;
						break;
					default:
						mask = 41;
						break;
					}
					// The mask is chosen by the character's position within its segment modulo 7,
					// then combined with the blob key, so the same character value maps
					// differently at different positions.
					chars[i] = (char) (chars[i] ^ (key ^ mask));
				}
				// Interning lets the decoded keys be shared with equal strings elsewhere in the
				// VM.
				decoded[count++] = new String(chars).intern();
				pos += length;
				if (pos >= blob.length())
				{
					break;
				}
				// The character after a segment is read as a number and used as the next segment's
				// length, and pos then steps over that character.
				length = blob.charAt(pos);
				pos++;
			}
		}
		strings = decoded;
	}

	/**
	 * These filters can use strings because static initializers run in textual order, so the table
	 * is filled before this line runs.
	 */
	public static final FileFilter primaryFileFilter = new FileNameExtensionFilter(strings[41], strings[50]);
	public static final FileFilter secondaryFileFilter = new FileNameExtensionFilter(strings[162], strings[107],
			strings[132]);
	public static final FileFilter tertiaryFileFilter = new FileNameExtensionFilter(strings[105], strings[179]);
	public static final FileFilter quaternaryFileFilter = new FileNameExtensionFilter(strings[113], strings[33]);
	public static final FileFilter quinaryFileFilter = new FileNameExtensionFilter(strings[64], strings[90]);
	public static final FileFilter senaryFileFilter = new FileNameExtensionFilter(strings[168], strings[107]);

	/**
	 * Created in the constructor after all tables; until then evaluateFlag skips its page refresh
	 * because this is null.
	 */
	PageListPanel pageList = null;

	/**
	 * Replaced by the constructor argument; the controller is built from this context.
	 */
	private AppContext2 app = null;

	/**
	 * Created in the constructor and shared with every table, model and toolbar action built here.
	 */
	Project2 controller = null;

	JRadioButton alwaysOnTopButton = null;

	/**
	 * The empty map is replaced in the constructor; lastSegment and joinSegments read icon paths
	 * from the replacement.
	 */
	private PropertyMap resourceBundle = new PropertyMap();

	boolean ready = false;

	private TreeTableView firstDataTable;

	private SecondTable secondDataTable;

	private ColumnTree thirdDataTable;

	private DataTree fourthDataTable;

	private FourthTable fifthDataTable;

	private FolderTree sixthDataTable;

	private SeventhTable seventhDataTable;

	private DialogTree eighthDataTable;

	private JTabbedPane tabbedPane;

	/**
	 * Maps a tab key to its position in tabbedPane, filled in the same order as the addTab calls;
	 * lastTitle looks up the selected tab here.
	 */
	private HashMap<String, Integer> tabIndexes = new HashMap<String, Integer>();

	JButton actionButton;

	DetailPanel detailPanel;

	/**
	 * Drives periodic repaints of the page list, the detail panel and, when present, the
	 * simulation engine.
	 */
	private IntervalListener clock;

	private JScrollPane scrollPane = null;

	/**
	 * Created last in the constructor from the clock and this frame.
	 */
	IntervalFrame refresher;

	/**
	 * Starts at about one sixtieth of a second, but the constructor overwrites it through
	 * setRefreshRate(30) before the clock is built.
	 */
	private long refreshPeriodNanos = 16666667L;

	/**
	 * Reassigned while the data and report tables are built, so after construction it holds the
	 * report table's model.
	 */
	private TreeTableModel2 treeModel;

	public PageListPanel getPageList()
	{
		return pageList;
	}

	/**
	 * The rate goes through CollectionUtil.clamp with bounds 0.1 and 60, and the period is one
	 * billion nanoseconds divided by it; for 30 this is about 33,333,333 ns, which the constructor
	 * turns into 33 ms. The scheduler reads the period once in the constructor, so a later call
	 * only changes this field.
	 */
	public void setRefreshRate(float newFrameRate)
	{
		float newFrameRateChecked = CollectionUtil.clamp(newFrameRate, 0.1f, 60f);
		refreshPeriodNanos = (long) ((1 / newFrameRateChecked) * 1000000000f);
	}

	/**
	 * Reads the resource value for path, splits it on strings[57] and returns the last piece; the
	 * value must be a non-null String because replace is called on it directly, and a value
	 * without the separator is returned whole.
	 */
	public String lastSegment(String path)
	{
		String[] segments = ((String) resourceBundle.getValue(path)).replace("", "").split(strings[57]);
		return segments[segments.length - 1];
	}

	/**
	 * Uses the same resource values as lastSegment but keeps everything except the last piece, so
	 * the two together give the toolbar a path head and an icon name from one entry.
	 */
	public String joinSegments(String path)
	{
		String[] segments = ((String) resourceBundle.getValue(path)).replace("", "").split(strings[171]);
		String mainImagePath = segments[0];

		// Runs from the second piece to the one before last; for four pieces it adds the second
		// and third to the first and drops the fourth, and for one piece the loop is skipped and
		// that piece is returned.
		for (int i = 1; i < segments.length - 1; i++)
		{
			mainImagePath += "" + segments[i];
		}

		return mainImagePath + "";
	}

	/**
	 * Fallback filter columns for the activity table, used when the config has no entry for
	 * strings[135].
	 */
	protected static final String[] defaultColumnNames = new String[] { strings[153], strings[196] };

	/**
	 * Fallback filter columns shared by every other table when its own config entry is missing.
	 */
	protected static final String[] secondaryColumnNames = new String[] { strings[143] };

	/**
	 * Set by the constructor and never reset in this class.
	 */
	private static MainFrame4 instance;

	public AppContext2 getApp()
	{
		return app;
	}

	public Project2 getController()
	{
		return controller;
	}

	public PropertyMap getResources()
	{
		return resourceBundle;
		
	}

	public JScrollPane getScrollPane()
	{
		return scrollPane;
	}

	public HashMap<String, Integer> getTabIndexes()
	{
		return tabIndexes;
	}

	public TreeTableView getFirstDataTable()
	{
		return firstDataTable;
	}

	public SecondTable getSecondDataTable()
	{
		return secondDataTable;
	}

	public ColumnTree getThirdDataTable()
	{
		return thirdDataTable;
	}

	public DataTree getFourthDataTable()
	{
		return fourthDataTable;
	}

	public FourthTable getFifthDataTable()
	{
		return fifthDataTable;
	}

	public FolderTree getSixthDataTable()
	{
		return sixthDataTable;
	}

	public DetailPanel getDetailPanel()
	{
		return detailPanel;
	}

	public IntervalListener getClock()
	{
		return clock;
	}

	/** @return the resource path of the named toolbar icon */
	static String getIcon(String name)
	{
		return "/icons/" + name + ".png";
	}

	/** @return the text of the key, translated */
	static String getText(String key)
	{
		return Messages.get(key);
	}

	public SeventhTable getSeventhDataTable()
	{
		return seventhDataTable;
	}

	public DialogTree getEighthDataTable()
	{
		return eighthDataTable;
	}

	public JTabbedPane getTabbedPane()
	{
		return tabbedPane;
	}

	public boolean isReady()
	{
		return ready;
	}

	/**
	 * Returns null until the constructor has run, and then the one frame that was built.
	 */
	public static MainFrame4 getInstance()
	{
		return instance;
	}

	/**
	 * Takes the application context and the resource map used for toolbar icons, and builds the
	 * whole window; a second call throws IllegalStateException.
	 */
	public MainFrame4(AppContext2 app, PropertyMap resourceBundle)
	{
		// The check and the assignment share a lock on the class, so two threads cannot both pass
		// the null check; because instance is set before any other setup, an exception later in
		// this constructor still leaves it set.
		synchronized (MainFrame4.class)
		{
			if (instance != null)
			{
				throw new IllegalStateException(strings[1]);
			}
			instance = this;
		}
		// The resource map must be stored before createToolBar runs at the end, because
		// lastSegment and joinSegments read it.
		this.resourceBundle = resourceBundle;
		this.app = app;

		// The controller is created here and set both on the passed context and on the AppContext
		// singleton, then told to report model changes to this frame, which is how timeChanged and
		// timeReset get called.
		this.controller = new Project2(this.app);
		this.app.setController(this.controller);
		AppContext.getInstance().setController(this.controller);
		this.controller.addListener((ActivityModelListener) this);

		this.setBounds(0, 0, 1000, 1000);
		this.setTitle(strings[163]);
		URL imageUrl = ResourceLocator.locateUrl(strings[154]);
		setIconImage(Toolkit.getDefaultToolkit().getImage(imageUrl));
		// Closing disposes only this window; the static instance stays set and the clock executor
		// keeps its own thread.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setRefreshRate(30f);

		// First table: the project model's tree, with its column list, grid lines, resize mode,
		// column types, defaults, renderers and features from the first group of SettingsRegistry
		// and ConfigParser.
		ProjectModel activityModel = this.controller.getProjectModel();
		ContextBuilder activityModelBuilder = activityModel.getTreeRoot();
		String[] columnNames = SettingsRegistry.getFirstItems();
		boolean showGridLines = SettingsRegistry.isFirstEnabled();

		int autoResizeMode = SettingsRegistry.getFirstLimit();
		SettingsRegistry.getFirstName();

		PropertyMap columnTypes = ConfigParser.getColumnTypes(columnNames);
		PropertyMap columnDefaults = ConfigParser.getColumnDefaults(columnNames);
		ArrayList columnRenderers = SettingsRegistry.getFirstList();
		PropertyMap columnFeatures = SettingsRegistry.getFirstSettings();

		TreeTableModel2 tableModel = new TreeTableModel2(activityModelBuilder, columnNames);
		tableModel.addTreeModelListener(new TreeListener());

		// Owner is a local table; the tab at index 2 and the controller hold the only references
		// to it.
		Owner dataTable = new Owner(activityModel, tableModel, columnNames,
				SettingsRegistry.config, showGridLines, autoResizeMode,
				columnTypes, columnDefaults, columnRenderers, columnFeatures);

		// A match index of -1 means there is no column to decorate; otherwise a HeaderRenderer for
		// this table is set on that column.
		int linkIndex = dataTable.getMatchIndex();

		if (linkIndex != -1)
		{
			HeaderRenderer headerRenderer = new HeaderRenderer(dataTable);
			try
			{
				dataTable.getColumnModel().getColumn(linkIndex).setCellRenderer(headerRenderer);
			}
			catch (Exception e)
			{
				// A failure to reach the column is only logged at debug level, so setup of the
				// remaining tables goes on.
				Log.logger.debug(Log.describe(e));
			}
		}

		// The controller keeps this table in its list of tables.
		this.controller.addTable(dataTable);
		PropertyMap typeMappings = this.app.getResources();

		// This table alone reads its expand and collapse icon paths from strings[124] and
		// strings[27]; every later table uses strings[65] and strings[53]. Icons are loaded at
		// size 20.
		dataTable.setExpandedIcon(
				IconLoader2.loadIcon(
						ResourceLocator.locateUrl((String) typeMappings.getValue(strings[124])),
						20));

		dataTable.setCollapsedIcon(
				IconLoader2.loadIcon(
						ResourceLocator.locateUrl((String) this.app.getResources().getValue(strings[27])),
						20));
		// Adds a row sorter so clicking a header sorts rows.
		dataTable.setAutoCreateRowSorter(true);
		// The filter panel's columns come from the config value split into pieces when present,
		// and from the class default otherwise.
		String[] activityColumnNames = defaultColumnNames;
		String dataColumnSetting = (String) SettingsRegistry.config.getValue(strings[135]);
		if (dataColumnSetting != null)
		{
			activityColumnNames = dataColumnSetting.split("");
		}
		FilterPanel2 activityFilterPanel = new FilterPanel2(app, activityColumnNames);
		activityFilterPanel.setTable(dataTable);
		// The filter panel and the scrolled table go into a BorderLayout panel, with placement
		// keys from the table; the same layout is used for each table below.
		JPanel activityTablePanel = new JPanel(new BorderLayout());
		activityTablePanel.add(activityFilterPanel, strings[42]);
		activityTablePanel.add(new JScrollPane(dataTable), strings[148]);

		// Second table, on the controller's stats model, with the second settings group and no
		// renderers or features.
		ColumnTreeModel dataModel = this.controller.getStatsModel();
		ContextBuilder dataModelBuilder = dataModel.getTreeRoot();
		String[] dataColumnNames = SettingsRegistry.getSecondItems();
		boolean showDataGridLines = SettingsRegistry.isSecondEnabled();
		int dataTableAutoResizeMode = SettingsRegistry.getSecondLimit();
		SettingsRegistry.getSecondName();
		PropertyMap dataColumnTypes = ConfigParser.getColumnTypes(dataColumnNames);
		PropertyMap dataColumnDefaults = ConfigParser.getColumnDefaults(dataColumnNames);
		SettingsRegistry.getSecondList();
		SettingsRegistry.getFirstSettings();

		treeModel = new TreeTableModel2(dataModelBuilder, dataColumnNames);
		tableModel.addTreeModelListener(new TreeListener());

		// Gets the stats model and its tree model; only the header renderer, icons, sorter and
		// filter panel are added below.
		thirdDataTable = new ColumnTree(dataModel, treeModel, dataColumnNames,
				SettingsRegistry.config, showDataGridLines, dataTableAutoResizeMode,
				dataColumnTypes, dataColumnDefaults, null, null);

		int thirdDataTableLinkIndex = thirdDataTable.getMatchIndex();

		if (thirdDataTableLinkIndex != -1)
		{
			HeaderRenderer headerRenderer = new HeaderRenderer(thirdDataTable);
			try
			{
				thirdDataTable.getColumnModel().getColumn(thirdDataTableLinkIndex).setCellRenderer(headerRenderer);
			}
			catch (Exception e)
			{
				Log.logger.debug(Log.describe(e));
			}
		}

		// Like the first table, this one is registered in the controller's table list rather than
		// as a model listener.
		this.controller.addTable(thirdDataTable);
		thirdDataTable.setExpandedIcon(
				IconLoader2.loadIcon(
						ResourceLocator.locateUrl((String) this.app.getResources().getValue(strings[65])),
						20));

		thirdDataTable.setCollapsedIcon(
				IconLoader2.loadIcon(
						ResourceLocator.locateUrl((String) this.app.getResources().getValue(strings[53])),
						20));
		thirdDataTable.setAutoCreateRowSorter(true);
		// Filter columns come from strings[138] in the config, falling back to
		// secondaryColumnNames.
		String[] dataTableColumnNames = secondaryColumnNames;
		String dataColumnSetting2 = (String) SettingsRegistry.config.getValue(strings[138]);
		if (dataColumnSetting2 != null)
		{
			dataTableColumnNames = dataColumnSetting2.split("");
		}
		FilterPanel2 dataFilterPanel = new FilterPanel2(app, dataTableColumnNames);
		dataFilterPanel.setTable(thirdDataTable);
		JPanel thirdDataTablePanel = new JPanel(new BorderLayout());
		thirdDataTablePanel.add(dataFilterPanel, strings[116]);
		thirdDataTablePanel.add(new JScrollPane(thirdDataTable), strings[35]);

		// Third table, on the controller's report model, configured from the third settings group.
		ReportModel reportModel = this.controller.getReportModel();
		ContextBuilder reportModelBuilder = reportModel.getTreeRoot();
		String[] reportColumnNames = SettingsRegistry.getThirdItems();
		boolean showReportGridLines = SettingsRegistry.isThirdEnabled();
		int reportTableAutoResizeMode = SettingsRegistry.getThirdLimit();
		SettingsRegistry.getThirdName();
		PropertyMap reportColumnTypes = ConfigParser.getColumnTypes(reportColumnNames);
		PropertyMap reportColumnDefaults = ConfigParser.getColumnDefaults(reportColumnNames);
		SettingsRegistry.getSecondList();
		SettingsRegistry.getFirstSettings();

		// Overwrites the treeModel field set for the stats table.
		treeModel = new TreeTableModel2(reportModelBuilder, reportColumnNames);
		tableModel.addTreeModelListener(new TreeListener());

		secondDataTable = new SecondTable(reportModel, treeModel, reportColumnNames,
				SettingsRegistry.config, showReportGridLines, reportTableAutoResizeMode,
				reportColumnTypes, reportColumnDefaults, null, null);

		int reportTableLinkIndex = secondDataTable.getMatchIndex();

		if (reportTableLinkIndex != -1)
		{
			HeaderRenderer headerRenderer = new HeaderRenderer(secondDataTable);
			try
			{
				secondDataTable.getColumnModel().getColumn(reportTableLinkIndex).setCellRenderer(headerRenderer);
			}
			catch (Exception e)
			{
				Log.logger.debug(Log.describe(e));
			}
		}

		// Registered with the controller in the same way as the two tables before it.
		this.controller.addTable(secondDataTable);
		secondDataTable.setExpandedIcon(
				IconLoader2.loadIcon(
						ResourceLocator.locateUrl((String) this.app.getResources().getValue(strings[65])),
						20));

		secondDataTable.setCollapsedIcon(
				IconLoader2.loadIcon(
						ResourceLocator.locateUrl((String) this.app.getResources().getValue(strings[53])),
						20));
		secondDataTable.setAutoCreateRowSorter(true);
		String[] reportTableColumnNames = secondaryColumnNames;
		// Filter columns come from strings[84] in the config, falling back to
		// secondaryColumnNames.
		String reportColumnSetting2 = (String) SettingsRegistry.config.getValue(strings[84]);
		if (reportColumnSetting2 != null)
		{
			reportTableColumnNames = reportColumnSetting2.split("");
		}
		FilterPanel2 reportFilterPanel = new FilterPanel2(app, reportTableColumnNames);
		reportFilterPanel.setTable(secondDataTable);
		JPanel secondDataTablePanel = new JPanel(new BorderLayout());
		secondDataTablePanel.add(reportFilterPanel, strings[116]);
		secondDataTablePanel.add(new JScrollPane(secondDataTable), strings[35]);

		// Fourth table, on the counter model, which is also added to the controller's model list
		// before its tree root is read.
		CounterModel counterModel = this.controller.getCounterModel();
		this.controller.addModel(counterModel);
		ContextBuilder counterModelBuilder = counterModel.getTreeRoot();
		String[] targetColumnNames = SettingsRegistry.getFourthItems();
		boolean showTargetGridLines = SettingsRegistry.isFourthEnabled();
		int targetTableAutoResizeMode = SettingsRegistry.getFourthLimit();
		SettingsRegistry.getFourthName();
		PropertyMap targetColumnTypes = ConfigParser.getColumnTypes(targetColumnNames);
		PropertyMap targetColumnDefaults = ConfigParser.getColumnDefaults(targetColumnNames);
		ArrayList targetColumnRenderers = SettingsRegistry.getFourthList();
		SettingsRegistry.getFirstSettings();

		TreeTableModel2 targetTableModel = new TreeTableModel2(counterModelBuilder, targetColumnNames);
		tableModel.addTreeModelListener(new TreeListener());

		// Takes the renderers from the fourth settings group but no features.
		firstDataTable = new TreeTableView(counterModel, targetTableModel, targetColumnNames,
				SettingsRegistry.config, showTargetGridLines, targetTableAutoResizeMode,
				targetColumnTypes, targetColumnDefaults, targetColumnRenderers, null);

		int targetTableLinkIndex = firstDataTable.getMatchIndex();

		if (targetTableLinkIndex != -1)
		{
			HeaderRenderer headerRenderer = new HeaderRenderer(firstDataTable);
			try
			{
				firstDataTable.getColumnModel().getColumn(targetTableLinkIndex).setCellRenderer(headerRenderer);
			}
			catch (Exception e)
			{
				Log.logger.debug(Log.describe(e));
			}
		}

		// Unlike the tables above, this one is handed to its model through setTable instead of
		// being added to the controller's table list.
		counterModel.setTable(firstDataTable);

		firstDataTable.setExpandedIcon(
				IconLoader2.loadIcon(
						ResourceLocator.locateUrl((String) this.app.getResources().getValue(strings[65])),
						20));

		firstDataTable.setCollapsedIcon(
				IconLoader2.loadIcon(
						ResourceLocator.locateUrl((String) this.app.getResources().getValue(strings[53])),
						20));
		firstDataTable.setAutoCreateRowSorter(true);
		String[] targetTableColumnNames = secondaryColumnNames;
		String targetColumnSetting2 = (String) SettingsRegistry.config.getValue(strings[21]);
		if (targetColumnSetting2 != null)
		{
			targetTableColumnNames = targetColumnSetting2.split("");
		}
		FilterPanel2 targetFilterPanel = new FilterPanel2(app, targetTableColumnNames);
		targetFilterPanel.setTable(firstDataTable);
		JPanel firstDataTablePanel = new JPanel(new BorderLayout());
		firstDataTablePanel.add(targetFilterPanel, strings[116]);
		firstDataTablePanel.add(new JScrollPane(firstDataTable), strings[35]);

		// Fifth table, on the object model, which is registered with the controller like the
		// counter model.
		ActivityEventSource objectModel = this.controller.getObjectModel();
		this.controller.addModel(objectModel);
		// This model supplies its tree through createContext rather than getTreeRoot.
		ContextBuilder objectModelBuilder = objectModel.createContext();
		String[] objectColumnNames = SettingsRegistry.getFifthItems();
		boolean showObjectGridLines = SettingsRegistry.isFifthEnabled();
		int objectTableAutoResizeMode = SettingsRegistry.getFifthLimit();
		SettingsRegistry.getFifthName();
		PropertyMap objectColumnTypes = ConfigParser.getColumnTypes(objectColumnNames);
		PropertyMap objectColumnDefaults = ConfigParser.getColumnDefaults(objectColumnNames);
		ArrayList objectColumnRenderers = SettingsRegistry.getFifthList();
		PropertyMap objectColumnFeatures = SettingsRegistry.getFifthSettings();

		TreeTableModel2 objectTableModel = new TreeTableModel2(objectModelBuilder, objectColumnNames);
		tableModel.addTreeModelListener(new TreeListener());

		// Gets the full fifth settings group, including renderers and features.
		fourthDataTable = new DataTree(objectModel, objectTableModel, objectColumnNames,
				SettingsRegistry.config, showObjectGridLines, objectTableAutoResizeMode,
				objectColumnTypes, objectColumnDefaults, objectColumnRenderers, objectColumnFeatures);

		// The decorated column comes from getDefaultIndex here, not getMatchIndex, with the same
		// -1 meaning no column.
		int objectTableLinkIndex = fourthDataTable.getDefaultIndex();

		if (objectTableLinkIndex != -1)
		{
			HeaderRenderer headerRenderer = new HeaderRenderer(fourthDataTable);
			try
			{
				fourthDataTable.getColumnModel().getColumn(objectTableLinkIndex).setCellRenderer(headerRenderer);
			}
			catch (Exception e)
			{
				Log.logger.debug(Log.describe(e));
			}
		}

		// The table listens to the object model for changes.
		objectModel.addListener(fourthDataTable);
		fourthDataTable.setExpandedIcon(
				IconLoader2.loadIcon(
						ResourceLocator.locateUrl((String) this.app.getResources().getValue(strings[65])),
						20));

		fourthDataTable.setCollapsedIcon(
				IconLoader2.loadIcon(
						ResourceLocator.locateUrl((String) this.app.getResources().getValue(strings[53])),
						20));
		fourthDataTable.setAutoCreateRowSorter(true);
		String[] objectTableColumnNames = secondaryColumnNames;
		String objectColumnSetting2 = (String) SettingsRegistry.config.getValue(strings[47]);
		if (objectColumnSetting2 != null)
		{
			objectTableColumnNames = objectColumnSetting2.split("");
		}
		FilterPanel2 objectFilterPanel = new FilterPanel2(app, objectTableColumnNames);
		objectFilterPanel.setTable(fourthDataTable);
		JPanel fourthDataTablePanel = new JPanel(new BorderLayout());
		fourthDataTablePanel.add(objectFilterPanel, strings[116]);
		fourthDataTablePanel.add(new JScrollPane(fourthDataTable), strings[35]);
		// Sixth table, on the context model, handed back to its model through setTable after the
		// header renderer is set.
		TreeModelImpl contextModel = this.controller.getContextModel();
		this.controller.addModel(contextModel);
		ContextBuilder contextModelBuilder = contextModel.getTreeRoot();
		String[] contextColumnNames = SettingsRegistry.getSixthItems();
		boolean showContextGridLines = SettingsRegistry.isSixthEnabled();
		int contextTableAutoResizeMode = SettingsRegistry.getSixthLimit();
		SettingsRegistry.getSixthName();
		PropertyMap contextColumnTypes = ConfigParser.getColumnTypes(contextColumnNames);
		PropertyMap contextColumnDefaults = ConfigParser.getColumnDefaults(contextColumnNames);
		ArrayList contextColumnRenderers = SettingsRegistry.getSixthList();
		SettingsRegistry.getFirstSettings();

		TreeTableModel2 contextTableModel = new TreeTableModel2(contextModelBuilder, contextColumnNames);
		tableModel.addTreeModelListener(new TreeListener());

		// Takes renderers from the sixth settings group and no features.
		fifthDataTable = new FourthTable(contextModel, contextTableModel, contextColumnNames,
				SettingsRegistry.config, showContextGridLines, contextTableAutoResizeMode,
				contextColumnTypes, contextColumnDefaults, contextColumnRenderers, null);

		int contextTableLinkIndex = fifthDataTable.getMatchIndex();

		if (contextTableLinkIndex != -1)
		{
			HeaderRenderer headerRenderer = new HeaderRenderer(fifthDataTable);
			try
			{
				fifthDataTable.getColumnModel().getColumn(contextTableLinkIndex).setCellRenderer(headerRenderer);
			}
			catch (Exception e)
			{
				Log.logger.debug(Log.describe(e));
			}
		}

		contextModel.setTable(fifthDataTable);

		fifthDataTable.setExpandedIcon(
				IconLoader2.loadIcon(
						ResourceLocator.locateUrl((String) this.app.getResources().getValue(strings[65])),
						20));

		fifthDataTable.setCollapsedIcon(
				IconLoader2.loadIcon(
						ResourceLocator.locateUrl((String) this.app.getResources().getValue(strings[53])),
						20));
		fifthDataTable.setAutoCreateRowSorter(true);
		String[] contextTableColumnNames = secondaryColumnNames;
		String contextColumnSetting2 = (String) SettingsRegistry.config.getValue(strings[200]);
		if (contextColumnSetting2 != null)
		{
			contextTableColumnNames = contextColumnSetting2.split("");
		}
		FilterPanel2 contextFilterPanel = new FilterPanel2(app, contextTableColumnNames);
		contextFilterPanel.setTable(fifthDataTable);
		JPanel fifthDataTablePanel = new JPanel(new BorderLayout());
		fifthDataTablePanel.add(contextFilterPanel, strings[116]);
		fifthDataTablePanel.add(new JScrollPane(fifthDataTable), strings[35]);

		// Seventh table, on the related model, added as a tree listener of that model.
		ItemTreeModel relatedModel = this.controller.getRelatedModel();
		this.controller.addModel(relatedModel);
		ContextBuilder relatedModelBuilder = relatedModel.getTreeRoot();
		String[] relatedColumnNames = SettingsRegistry.getSeventhItems();
		boolean showRelatedGridLines = SettingsRegistry.isSeventhEnabled();
		int relatedTableAutoResizeMode = SettingsRegistry.getSeventhLimit();
		SettingsRegistry.getSeventhName();
		PropertyMap relatedColumnTypes = ConfigParser.getColumnTypes(relatedColumnNames);
		PropertyMap relatedColumnDefaults = ConfigParser.getColumnDefaults(relatedColumnNames);
		ArrayList relatedColumnRenderers = SettingsRegistry.getSeventhList();
		SettingsRegistry.getFirstSettings();

		TreeTableModel2 relatedTableModel = new TreeTableModel2(relatedModelBuilder, relatedColumnNames);
		tableModel.addTreeModelListener(new TreeListener());

		// Takes renderers from the seventh settings group and no features.
		sixthDataTable = new FolderTree(relatedModel, relatedTableModel, relatedColumnNames,
				SettingsRegistry.config, showRelatedGridLines, relatedTableAutoResizeMode,
				relatedColumnTypes, relatedColumnDefaults, relatedColumnRenderers, null);

		int relatedTableLinkIndex = sixthDataTable.getMatchIndex();

		if (relatedTableLinkIndex != -1)
		{
			HeaderRenderer headerRenderer = new HeaderRenderer(sixthDataTable);
			try
			{
				sixthDataTable.getColumnModel().getColumn(relatedTableLinkIndex).setCellRenderer(headerRenderer);
			}
			catch (Exception e)
			{
				Log.logger.debug(Log.describe(e));
			}
		}

		relatedModel.addTreeListener(sixthDataTable);

		sixthDataTable.setExpandedIcon(
				IconLoader2.loadIcon(
						ResourceLocator.locateUrl((String) this.app.getResources().getValue(strings[65])),
						20));

		sixthDataTable.setCollapsedIcon(
				IconLoader2.loadIcon(
						ResourceLocator.locateUrl((String) this.app.getResources().getValue(strings[53])),
						20));
		sixthDataTable.setAutoCreateRowSorter(true);
		String[] relatedTableColumnNames = secondaryColumnNames;
		String relatedColumnSetting2 = (String) SettingsRegistry.config.getValue(strings[79]);
		if (relatedColumnSetting2 != null)
		{
			relatedTableColumnNames = relatedColumnSetting2.split("");
		}
		FilterPanel2 relatedFilterPanel = new FilterPanel2(app, relatedTableColumnNames);
		relatedFilterPanel.setTable(sixthDataTable);
		JPanel sixthDataTablePanel = new JPanel(new BorderLayout());
		sixthDataTablePanel.add(relatedFilterPanel, strings[116]);
		sixthDataTablePanel.add(new JScrollPane(sixthDataTable), strings[35]);

		// Eighth table, on the state model, with renderers and features from the eighth settings
		// group.
		ItemModel stateModel = this.controller.getStateModel();
		this.controller.addModel(stateModel);
		ContextBuilder stateModelBuilder = stateModel.getTreeRoot();
		String[] stateColumnNames = SettingsRegistry.getEighthItems();
		SettingsRegistry.isEighthEnabled();
		int stateTableAutoResizeMode = SettingsRegistry.getEighthLimit();
		SettingsRegistry.getEighthName();
		PropertyMap stateColumnTypes = ConfigParser.getColumnTypes(stateColumnNames);
		PropertyMap stateColumnDefaults = ConfigParser.getColumnDefaults(stateColumnNames);
		ArrayList stateColumnRenderers = SettingsRegistry.getEighthList();
		PropertyMap stateColumnFeatures = SettingsRegistry.getEighthSettings();

		TreeTableModel2 stateTableModel = new TreeTableModel2(stateModelBuilder, stateColumnNames);
		tableModel.addTreeModelListener(new TreeListener());

		// The grid line flag passed here is the related table's value, since the result of
		// isEighthEnabled is not kept.
		seventhDataTable = new SeventhTable(stateModel, stateTableModel, stateColumnNames,
				SettingsRegistry.config, showRelatedGridLines, stateTableAutoResizeMode,
				stateColumnTypes, stateColumnDefaults, stateColumnRenderers, stateColumnFeatures);

		int stateTableLinkIndex = seventhDataTable.getMatchIndex();

		if (stateTableLinkIndex != -1)
		{
			HeaderRenderer headerRenderer = new HeaderRenderer(seventhDataTable);
			try
			{
				seventhDataTable.getColumnModel().getColumn(stateTableLinkIndex).setCellRenderer(headerRenderer);
			}
			catch (Exception e)
			{
				Log.logger.debug(Log.describe(e));
			}
		}

		// The table is handed to the state model through setTable.
		stateModel.setTable(seventhDataTable);

		seventhDataTable.setExpandedIcon(
				IconLoader2.loadIcon(
						ResourceLocator.locateUrl((String) this.app.getResources().getValue(strings[65])),
						20));

		seventhDataTable.setCollapsedIcon(
				IconLoader2.loadIcon(
						ResourceLocator.locateUrl((String) this.app.getResources().getValue(strings[53])),
						20));
		seventhDataTable.setAutoCreateRowSorter(true);
		// Only this table turns on horizontal scrolling.
		seventhDataTable.setHorizontalScrollEnabled(true);
		String[] stateTableColumnNames = secondaryColumnNames;
		String stateColumnSetting2 = (String) SettingsRegistry.config.getValue(strings[82]);
		if (stateColumnSetting2 != null)
		{
			stateTableColumnNames = stateColumnSetting2.split("");
		}
		FilterPanel2 stateFilterPanel = new FilterPanel2(app, stateTableColumnNames);
		stateFilterPanel.setTable(seventhDataTable);
		JPanel seventhDataTablePanel = new JPanel(new BorderLayout());
		seventhDataTablePanel.add(stateFilterPanel, strings[116]);
		seventhDataTablePanel.add(new JScrollPane(seventhDataTable), strings[35]);

		// Stays null unless the extended check below passes; the tab for it is added under the
		// same check, so a null panel is never added.
		JPanel eighthDataTablePanel = null;

		// Built only when CheckType.MY4D_EXTENDED is enabled; otherwise eighthDataTable stays null
		// and getEighthDataTable returns null.
		if (CheckType.MY4D_EXTENDED.isEnabled())
		{
			ActivityEventSource valuePanelModel = this.controller.getValuePanelModel();
			this.controller.addModel(valuePanelModel);
			ContextBuilder valuePanelModelBuilder = valuePanelModel.createContext();
			String[] valuePanelColumnNames = SettingsRegistry.getNinthItems();
			SettingsRegistry.isNinthEnabled();
			int messageTableAutoResizeMode = SettingsRegistry.getNinthLimit();
			SettingsRegistry.getNinthName();
			PropertyMap valuePanelColumnTypes = ConfigParser.getColumnTypes(valuePanelColumnNames);
			PropertyMap valuePanelColumnDefaults = ConfigParser.getColumnDefaults(valuePanelColumnNames);
			ArrayList valuePanelColumnRenderers = SettingsRegistry.getEighthList();
			PropertyMap valuePanelColumnFeatures = SettingsRegistry.getNinthSettings();

			TreeTableModel2 eighthTableModel = new TreeTableModel2(valuePanelModelBuilder, valuePanelColumnNames);
			tableModel.addTreeModelListener(new TreeListener());

			// Uses the ninth settings group for columns, resize mode and features, but the eighth
			// group's renderers and the related table's grid line flag.
			eighthDataTable = new DialogTree(valuePanelModel, eighthTableModel, valuePanelColumnNames,
					SettingsRegistry.config, showRelatedGridLines, messageTableAutoResizeMode,
					valuePanelColumnTypes, valuePanelColumnDefaults, valuePanelColumnRenderers, valuePanelColumnFeatures);

			int messageTableLinkIndex = eighthDataTable.getMatchIndex();

			if (messageTableLinkIndex != -1)
			{
				HeaderRenderer headerRenderer = new HeaderRenderer(eighthDataTable);
				try
				{
					eighthDataTable.getColumnModel().getColumn(messageTableLinkIndex).setCellRenderer(headerRenderer);
				}
				catch (Exception e)
				{
					Log.logger.debug(Log.describe(e));
				}
			}

			// The table listens to the value-panel model for changes.
			valuePanelModel.addListener(eighthDataTable);

			eighthDataTable.setExpandedIcon(
					IconLoader2.loadIcon(
							ResourceLocator.locateUrl((String) this.app.getResources().getValue(strings[65])),
							20));

			eighthDataTable.setCollapsedIcon(
					IconLoader2.loadIcon(
							ResourceLocator.locateUrl((String) this.app.getResources().getValue(strings[53])),
							20));
			eighthDataTable.setAutoCreateRowSorter(true);
			String[] messageTableColumnNames = secondaryColumnNames;
			String messageColumnSetting2 = (String) SettingsRegistry.config.getValue(strings[112]);
			if (messageColumnSetting2 != null)
			{
				messageTableColumnNames = messageColumnSetting2.split("");
			}
			FilterPanel2 messageFilterPanel = new FilterPanel2(app, messageTableColumnNames);
			messageFilterPanel.setTable(eighthDataTable);
			eighthDataTablePanel = new JPanel(new BorderLayout());
			eighthDataTablePanel.add(messageFilterPanel, strings[116]);
			eighthDataTablePanel.add(new JScrollPane(eighthDataTable), strings[35]);
		}

		// The page list gets this frame and is placed in the first tab; it must exist before
		// evaluateFlag can refresh pages.
		pageList = new PageListPanel(this);
		JPanel graphicsTabPanel = new JPanel();
		graphicsTabPanel.setLayout(new MigLayout("", strings[14], strings[150]));

		// The vertical bar is always shown and the horizontal bar never, so the page list scrolls
		// only up and down.
		scrollPane = new JScrollPane(pageList);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		// The page list gets its scroll pane before computeHeight is first called.
		pageList.setScrollPane(scrollPane);
		pageList.computeHeight();
		// The frame is 1000 by 1000 from setBounds at this point, so the initial page-list size is
		// 1000 by 1000.
		Dimension pageListDim = new Dimension(this.getWidth(), this.getHeight());
		scrollPane.getVerticalScrollBar().setUnitIncrement(scrollIncrement);
		scrollPane.setSize(pageListDim);
		graphicsTabPanel.add(scrollPane, strings[73]);

		JToolBar refreshToolBar = new JToolBar();
		refreshToolBar.setFloatable(false);
		JButton swapButton = new JButton(strings[129]);
		// Each click flips the controller's swapped flag and the button text, reloads pages with
		// the six PageListPanel labels, then resizes the page list to its new height at the
		// frame's width; inside the lambda this is the frame.
		swapButton.addActionListener((actionEvent) ->
		{
			if (controller.isSwapped())
			{
				controller.setSwapped(false);
				swapButton.setText(strings[46]);
			}
			else
			{
				controller.setSwapped(true);
				swapButton.setText(strings[159]);
			}

			controller.refreshPages(PageListPanel.labelA, PageListPanel.labelB, PageListPanel.labelC,
					PageListPanel.labelD, PageListPanel.labelE, PageListPanel.labelF);
			int pageListHeightNew = pageList.computeHeight();
			Dimension pageListDimNew = new Dimension(this.getWidth(), pageListHeightNew);
			pageList.setPreferredSize(pageListDimNew);
			this.repaint();
		});
		refreshToolBar.add(swapButton);
		graphicsTabPanel.add(refreshToolBar, strings[191]);
		pageList.setPreferredSize(pageListDim);
		detailPanel = null;
		// The current change is cleared before the DetailPanel is built, so the panel starts with
		// no change.
		this.controller.setCurrentChange((ActivityChange) null);
		// The detail panel is built in a scroll pane with the same scroll policies and step as the
		// page list.
		detailPanel = new DetailPanel(this, null);
		JScrollPane detailParentPane = new JScrollPane(detailPanel);
		detailParentPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		detailParentPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		detailPanel.setScrollPane(detailParentPane);
		// The panel's preferred height comes from its own computeHeight, at the frame's width.
		int detailPaneHeight = detailPanel.computeHeight();
		Dimension detailPanelDim = new Dimension(this.getWidth(), detailPaneHeight);
		detailParentPane.getVerticalScrollBar().setUnitIncrement(scrollIncrement);
		detailPanel.setPreferredSize(detailPanelDim);

		// Built here, after the resource map is set and before the tabs.
		JToolBar toolBar = createToolBar();
		// The FlowLayout is replaced at once by the MigLayout set on the next line.
		JPanel newPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		newPanel.setLayout(new MigLayout("", strings[24], strings[182]));
		// Tabs are added in a fixed order and each key is stored with its position, so tabIndexes
		// tells which index belongs to which tab: graphics 0, detail 1, activity table 2, and the
		// tables from 3 to 9.
		tabbedPane = new JTabbedPane();
		tabbedPane.addTab(strings[18], null, graphicsTabPanel, strings[156]);
		tabIndexes.put(strings[18], 0);
		tabbedPane.addTab(strings[165], null, detailParentPane, strings[72]);
		tabIndexes.put(strings[165], 1);
		tabbedPane.addTab(strings[175], null, activityTablePanel, strings[39]);
		tabIndexes.put(strings[175], 2);
		tabbedPane.addTab(strings[130], null, thirdDataTablePanel, strings[180]);
		tabIndexes.put(strings[130], 3);
		tabbedPane.addTab(strings[11], null, secondDataTablePanel, strings[22]);
		tabIndexes.put(strings[11], 4);
		tabbedPane.addTab(strings[3], null, firstDataTablePanel, strings[13]);
		tabIndexes.put(strings[3], 5);
		tabbedPane.addTab(strings[91], null, fifthDataTablePanel, strings[63]);
		tabIndexes.put(strings[91], 6);
		tabbedPane.addTab(strings[134], null, fourthDataTablePanel, strings[203]);
		tabIndexes.put(strings[134], 7);
		tabbedPane.addTab(strings[16], null, sixthDataTablePanel, strings[101]);
		tabIndexes.put(strings[16], 8);
		tabbedPane.addTab(strings[187], null, seventhDataTablePanel, strings[28]);
		tabIndexes.put(strings[187], 9);
		// With the extended check on, the value-panel tab is added last and index 10 is stored for
		// it.
		if (CheckType.MY4D_EXTENDED.isEnabled())
		{
			tabbedPane.addTab(strings[25], null, eighthDataTablePanel, strings[152]);
			tabIndexes.put(strings[161], 10);
		}

		// TabChangeListener gets this frame and is told of every tab switch.
		tabbedPane.addChangeListener(new TabChangeListener(this));
		newPanel.add(tabbedPane, strings[170]);

		// lastTitle runs here, so tabbedPane and tabIndexes must already be filled; at this point
		// the first tab added, the graphics tab, is the selected one.
		actionButton = ButtonFactory.createButton(null, strings[137], strings[137], strings[137], strings[137],
				strings[95], null, new NoOpAction3(this, ""), new Messages(null, lastTitle()), 32);
		actionButton.setSelected(false);

		newPanel.add(actionButton, strings[114]);
		// Integer division gives whole milliseconds; at 30 per second about 33,333,333 ns becomes
		// 33 ms.
		long refreshPeriodMillis = refreshPeriodNanos / 1000000;
		clock = new IntervalListener(refreshPeriodMillis);

		// The range is set before the clock is scheduled, so the first tick sees a valid start,
		// end and current time.
		updateClockRange();

		// A single named thread runs the clock at a fixed rate with no initial delay, so ticks can
		// start before the listeners below are added.
		Executors.newSingleThreadScheduledExecutor(task ->
		{
			Thread thread = new Thread(task);
			thread.setName(strings[9]);
			return thread;
		}).scheduleAtFixedRate(clock, 0, refreshPeriodMillis, TimeUnit.MILLISECONDS);
		refresher = new IntervalFrame(clock, this, strings[52]);
		// The page list and the detail panel are clock listeners, so each tick reaches both.
		clock.addListener(this.getPageList());
		clock.addListener(this.getDetailPanel());
		// The simulation engine gets ticks only when a simulation exists at construction time.
		if (AppContext3.instance().getSimulation() != null) {
            SimulationEngine engine = SimulationEngine.getInstance();
            clock.addListener(engine);
        }
		// The toolbar and the tab panel go into the content pane, with BorderLayout keys passed by
		// name.
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		contentPanel.add(strings[116], toolBar);
		contentPanel.add(strings[35], newPanel);
		setContentPane(contentPanel);
		tabbedPane.getSelectedIndex();
		// The preferred height is fixed at 4000 and the width is the frame's current width.
		Dimension tabAreaSize = new Dimension(this.getWidth(), 4000);
		this.setPreferredSize(tabAreaSize);

		this.setFocusable(true);
		requestFocusInWindow();
	}

	// Builds the message text for the currently selected tab.
	public String lastTitle()
	{
		// The title starts from a fixed prefix; the name part in the block below is added only
		// when that entry is non-null.
		String name = strings[144];

		String title = strings[142] + strings[0];

		if (name != null)
		{
			title += strings[15] + name + strings[93];
		}

		// Each branch compares the selected index with the index stored for one tab key; the first
		// match picks the text added, and a key missing from tabIndexes would make get return null
		// and throw on unboxing. If no branch matches, only the prefix and suffix are used.
		if (tabbedPane.getSelectedIndex() == tabIndexes.get(strings[188]))
		{
			title += strings[147];
			title += strings[40];
			title += strings[185];
			title += strings[92];
			title += strings[123];
			title += strings[157];
			title += strings[118];
			title += strings[199];
			title += strings[66];
			title += strings[157];
			title += strings[118];
			title += strings[12];
			title += strings[75];
			title += strings[26];
			title += strings[118];
			title += strings[67];
			title += strings[119];
			title += strings[118];
			title += strings[19];
			title += strings[189];
			title += strings[108];
			title += strings[118];

		}
		else if (tabbedPane.getSelectedIndex() == tabIndexes.get(strings[155]))
		{

			title += strings[54];
			title += strings[157];
			title += strings[118];
			title += strings[96];
			title += strings[164];
			title += strings[157];
			title += strings[118];
			title += strings[117];
			title += strings[183];
			title += strings[60];
			title += strings[118];
			title += strings[97];
			title += strings[126];
			title += strings[118];

		}
		else if (tabbedPane.getSelectedIndex() == tabIndexes.get(strings[174]))
		{
			title += strings[127];
			title += strings[71];
			title += strings[118];
			title += strings[145];
			title += strings[48];
			title += strings[118];

		}
		else if (tabbedPane.getSelectedIndex() == tabIndexes.get(strings[20]))
		{
			title += strings[109];
			title += strings[186];
			title += strings[118];
			title += strings[80];
			title += strings[102];
			title += strings[118];

		}
		else if (tabbedPane.getSelectedIndex() == tabIndexes.get(strings[201]))
		{
			title += strings[70];
			title += strings[115];
			title += strings[118];

		}
		else if (tabbedPane.getSelectedIndex() == tabIndexes.get(strings[49]))
		{
			title += strings[197];
			title += strings[45];
			title += strings[118];
			title += strings[61];
			title += strings[198];
			title += strings[118];
			title += strings[34];
			title += strings[83];
			title += strings[118];
		}
		else if (tabbedPane.getSelectedIndex() == tabIndexes.get(strings[111]))
		{
			title += strings[151];
			title += strings[121];
			title += strings[118];
			title += strings[23];
			title += strings[8];
			title += strings[118];
			title += strings[146];
			title += strings[190];
			title += strings[118];
		}
		else if (tabbedPane.getSelectedIndex() == tabIndexes.get(strings[37]))
		{
			title += strings[139];
			title += strings[166];
			title += strings[118];
			title += strings[31];
			title += strings[76];
			title += strings[118];
			title += strings[88];
			title += strings[10];
			title += strings[118];
			title += strings[29];
			title += strings[140];
			title += strings[118];
			title += strings[141];
			title += strings[136];
			title += strings[118];
		}
		else if (tabbedPane.getSelectedIndex() == tabIndexes.get(strings[128]))
		{
			title += strings[85];
			title += strings[98];
			title += strings[118];

		}
		else if (tabbedPane.getSelectedIndex() == tabIndexes.get(strings[202]))
		{
			title += strings[122];
			title += strings[110];
			title += strings[118];

		}

		// The same closing text is appended whatever tab is selected.
		title += strings[131];
		title += strings[81];
		return title;
	}

	/**
	 * Builds a fixed toolbar in which each action button gets four icon names from lastSegment and
	 * a path from joinSegments over the resource map, an action bound to this frame, a tooltip
	 * from Messages and size 32; every button is added in creation order.
	 */
	private JToolBar createToolBar()
	{
		JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
		toolBar.setFloatable(false);

		alwaysOnTopButton = ButtonFactory.createRadioButton(null,
				strings[86],
				strings[100],
				strings[69],
				strings[178],
				strings[176], 
				null,
				new AlwaysOnTopAction(this, "", this),
				new Messages(strings[78]),
				32);
		// The radio button starts in step with the frame's current always-on-top state.
		alwaysOnTopButton.setSelected(this.isAlwaysOnTop());
		toolBar.add(alwaysOnTopButton);

		// This button has no action or tooltip and is disabled, so it only takes up a place in the
		// toolbar.
		JButton filterButton = ButtonFactory.createButton(Messages.DEFAULT, "", "", "", "", "", "", null, null, 32);

		filterButton.setEnabled(false);
		toolBar.add(filterButton);

		String settingsPathSegment = lastSegment(strings[177]);
		String settingsPath = joinSegments(strings[181]);
		JButton settingsAction = ButtonFactory.createButton(Messages.DEFAULT, settingsPathSegment, settingsPathSegment,
				settingsPathSegment, settingsPathSegment, settingsPath, null, new FilterAction(this, "", this),
				new Messages(strings[87]),
				32);

		toolBar.add(settingsAction);

		String zoomPathSegment = lastSegment(strings[169]);
		String zoomPath = joinSegments(strings[44]);
		JButton zoomAction = ButtonFactory.createButton(Messages.DEFAULT, zoomPathSegment, zoomPathSegment,
				zoomPathSegment, zoomPathSegment, zoomPath, null, new ZoomAction(this, "", this),
				new Messages(strings[133]),
				32);

		toolBar.add(zoomAction);

		String clipPathSegment = lastSegment(strings[172]);
		String clipPath = joinSegments(strings[55]);
		JButton clipAction = ButtonFactory.createButton(Messages.DEFAULT, clipPathSegment, clipPathSegment,
				clipPathSegment, clipPathSegment, clipPath, null, new CopyAction(this, "", this),
				new Messages(strings[6]),
				32);

		toolBar.add(clipAction);

		String savePathSegment = lastSegment(strings[160]);
		String savePath = joinSegments(strings[74]);
		JButton saveAction = ButtonFactory.createButton(Messages.DEFAULT, savePathSegment, savePathSegment,
				savePathSegment, savePathSegment, savePath, null, new SaveDataAction(this, "", this),
				new Messages(strings[51]),
				32);

		toolBar.add(saveAction);

		String reportPathSegment = lastSegment(strings[2]);
		String reportPath = joinSegments(strings[193]);
		JButton reportAction = ButtonFactory.createButton(Messages.DEFAULT, reportPathSegment, reportPathSegment,
				reportPathSegment, reportPathSegment, reportPath, null, new ExportReportAction2(this, "", this),
				new Messages(strings[62]),
				32);

		toolBar.add(reportAction);

		String settingsPathSegment2 = lastSegment(strings[194]);
		String settingsPath2 = joinSegments(strings[32]);

		JButton settingsAction2 = ButtonFactory.createButton(Messages.DEFAULT, settingsPathSegment2,
				settingsPathSegment2, settingsPathSegment2, settingsPathSegment2, settingsPath2, null,
				new RefreshViewAction(this, ""), new Messages(strings[59]),
				32);
		toolBar.add(settingsAction2);

		String dataPathSegment = lastSegment(strings[103]);
		String dataPath = joinSegments(strings[77]);

		JButton dataAction = ButtonFactory.createButton(Messages.DEFAULT, dataPathSegment, dataPathSegment,
				dataPathSegment, dataPathSegment, dataPath, null, new DataAction(this, "", this),
				new Messages(strings[4]),
				32);
		toolBar.add(dataAction);

		// The load and import page buttons are added only in extended mode, between the data
		// button and the options button; both take their icons from strings[77].
		if (CheckType.MY4D_EXTENDED.isEnabled())
		{
			String importPathSegment = lastSegment(strings[77]);
			String importPath = joinSegments(strings[77]);

			JButton importAction = ButtonFactory.createButton(Messages.DEFAULT, importPathSegment, importPathSegment,
					importPathSegment, importPathSegment, importPath, null, new LoadPagesAction(this, "", this),
					new Messages(strings[192]),
					32);
			toolBar.add(importAction);

			String exportPathSegment = lastSegment(strings[77]);
			String exportPath = joinSegments(strings[77]);

			JButton exportAction = ButtonFactory.createButton(Messages.DEFAULT, exportPathSegment, exportPathSegment,
					exportPathSegment, exportPathSegment, exportPath, null, new ImportPagesAction(this, "", this),
					new Messages(strings[167]),
					32);
			toolBar.add(exportAction);
		}

		String syncPathSegment = lastSegment(strings[99]);
		String syncPath = joinSegments(strings[125]);

		JButton syncAction = ButtonFactory.createButton(Messages.DEFAULT, syncPathSegment, syncPathSegment,
				syncPathSegment, syncPathSegment, syncPath, null, new OpenOptionsAction(this, ""),
				new Messages(strings[5]),
				32);
		toolBar.add(syncAction);

		String newPathSegment = lastSegment(strings[195]);
		String newPath = joinSegments(strings[58]);

		JButton newAction = ButtonFactory.createButton(Messages.DEFAULT, newPathSegment, newPathSegment,
				newPathSegment, newPathSegment, newPath, null, new CreateDocumentAction(this, ""),
				new Messages(strings[17]),
				32);
		toolBar.add(newAction);

		String refreshPathSegment = lastSegment(strings[38]);
		String refreshPath = joinSegments(strings[184]);

		JButton refreshAction = ButtonFactory.createButton(Messages.DEFAULT, refreshPathSegment, refreshPathSegment,
				refreshPathSegment, refreshPathSegment, refreshPath, null, new RefreshAction2(this, ""),
				new Messages(strings[94]),
				32);
		toolBar.add(refreshAction);

		String filePathSegment = lastSegment(strings[7]);
		String filePath = joinSegments(strings[89]);

		JButton closeAction = ButtonFactory.createButton(Messages.DEFAULT, filePathSegment, filePathSegment,
				filePathSegment, filePathSegment, filePath, null, new ShowPanelAction(this, ""),
				new Messages(strings[43]),
				32);
		toolBar.add(closeAction);

		return toolBar;

	}

	private static JButton createButton(String text, String tooltip, ActionListener listener)
	{
		JButton button = new JButton(text);
		button.setToolTipText(tooltip);
		button.addActionListener(listener);
		return button;
	}

	/**
	 * Makes the clock span the controller's selection, or collapse to the clock's current time
	 * when nothing is selected, and rewinds the current and start times to the start of that
	 * range.
	 */
	public void updateClockRange()
	{
		ArrayList selection = getController().getSelection();
		// For an empty selection both start and end are clock.getNow(), which gives a range of
		// zero length.
		clock.setStart(selection.size() == 0 ? clock.getNow() : getController().getSelectionStart());
		clock.setEnd(selection.size() == 0 ? clock.getNow() : getController().getSelectionEnd());
		// Current time and start time are both set to the range start, so playback restarts from
		// the beginning of the selection.
		clock.setCurrentTime(clock.getStart().getTime());
		clock.setStartTime(clock.getStart().getTime());
		this.repaint();
	}

	/**
	 * Passes the method name to the controller and returns its result unchanged; pages are
	 * reloaded with the six PageListPanel labels only when the page list exists, which is false
	 * while the constructor is still building the tables.
	 */
	public boolean evaluateFlag(String method)
	{
		boolean flag = controller.evaluate(method);
		if (pageList != null)
			controller.refreshPages(PageListPanel.labelA,

					PageListPanel.labelB, PageListPanel.labelC,
					PageListPanel.labelD, PageListPanel.labelE,
					PageListPanel.labelF);
		return flag;
	}

	/**
	 * Opens a separate window listing the activity nodes in the map under strings[36], one row per
	 * node with a check box in the last column, and a button that opens the component of each
	 * ticked row.
	 */
	public void showRowsDialog(Object list)
	{
		System.out.println(strings[120]);
		// The value must be an ArrayList of ActivityNode; the unchecked cast lets a wrong type
		// through until an element is used.
		final ArrayList<ActivityNode> dataList = (ArrayList<ActivityNode>) ((PropertyMap) list).getValue(strings[36]);

		// Six columns: name, each endpoint as owner label plus label, two child component titles,
		// and the Boolean selection flag at index 5.
		String[] columns = { strings[30], strings[106], strings[56], strings[149], strings[68], strings[104], };

		final DefaultTableModel tableModel = new DefaultTableModel(null, columns);
		JFrame frame = new JFrame(strings[173]);
		JTable dataTable = new RowsTable(this, tableModel);
		dataTable.setPreferredScrollableViewportSize(dataTable.getPreferredSize());
		// This local scroll pane hides the field of the same name, so the page list's scroll pane
		// is not touched.
		JScrollPane scrollPane = new JScrollPane(dataTable);
		JButton openScreenshotButton = new JButton(strings[158]);
		// Rows are added in list order and read through the model, not the view, so row i always
		// refers to dataList element i even after sorting.
		openScreenshotButton.addActionListener(event ->
		{
			for (int i = 0; i < tableModel.getRowCount(); i++)
			{
				// Every row is created with false in column 5, so this cast sees a Boolean unless
				// the table stores another value.
				boolean selected = (Boolean) tableModel.getValueAt(i, 5);
				if (selected)
				{
					ActivityNode root = dataList.get(i);
					final DataNode child = root.getChildren().get(0);
					ActiveComponent component = child.getComponent();
					app.openComponent(component, null, false, SettingsManager.windowed);
					// The dialog is disposed after the first ticked row is opened; the loop still
					// goes on and opens the rest, and a second dispose has no further effect.
					frame.dispose();
				}
			}
		});
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(strings[35], scrollPane);
		panel.add(strings[116], openScreenshotButton);
		panel.setPreferredSize(new Dimension(1000, 1000));

		// Each node must have at least two endpoints and at least one child, or these get calls
		// throw IndexOutOfBoundsException.
		for (int i = 0; i < dataList.size(); i++)
		{

			ActivityNode data = dataList.get(i);

			ModelItem firstEnd = data.getEndpoints().get(0);

			ModelItem secondEnd = data.getEndpoints().get(1);

			// The fifth column shows the second child's title when there are two or more children
			// and repeats the first child's title otherwise; for one child both title columns
			// match.
			Object[] rowData = new Object[] { data.getName(),
					firstEnd.getOwner().getLabel() + " " + firstEnd.getLabel(),
					secondEnd.getOwner().getLabel() + " " + secondEnd.getLabel(),
					data.getChildren().get(0).getComponent().getTitle(),
					data.getChildren().size() >= 2 ? data.getChildren().get(1).getComponent().getTitle()
							: data.getChildren().get(0).getComponent().getTitle(),
					false };

			tableModel.addRow(rowData);

		}
		frame.add(panel);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setLocation(150, 150);
		frame.setVisible(true);

	}

	/**
	 * The frame only reacts to timeChanged and timeReset; this and the other listener callbacks
	 * below have empty bodies, so those events leave the frame unchanged.
	 */
	@Override
	public void activityAdded(ChangeContext event)
	{

	}

	/**
	 * Copies the controller's current date and time into the page list's own calendar, then
	 * resizes the page list to its new height at the frame's width.
	 */
	@Override
	public void timeChanged(ChangeContext event)
	{
		// No null check here, so the controller must already have a current time when this event
		// fires.
		Calendar cal = controller.getCurrentTime();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based and set expects the same, so the month carries over as is;
		// milliseconds in the page list calendar are not changed by this six-argument set.
		pageList.getCalendar().set(year, month, day, hour, minute, second);

		// revalidate after the new preferred size makes the scroll pane lay out again with the new
		// height.
		int pageListHeight = pageList.computeHeight();
		Dimension pageListDim = new Dimension(this.getWidth(), pageListHeight);
		scrollPane.getVerticalScrollBar().setUnitIncrement(scrollIncrement);
		pageList.setPreferredSize(pageListDim);
		pageList.revalidate();
	}

	@Override
	public void resourceAdded(ChangeContext event)
	{

	}

	@Override
	public void activityRemoved(ChangeContext event)
	{

	}

	@Override
	public void resourceRemoved(ChangeContext event)
	{

	}

	/**
	 * Same syncing as timeChanged, but falls back to the present moment when the controller has no
	 * current time.
	 */
	@Override
	public void timeReset(ChangeContext event)
	{
		Calendar cal = controller.getCurrentTime();
		// Calendar.getInstance gives the current time in the default zone, so a reset with no time
		// set shows now.
		if (cal == null)
		{
			cal = Calendar.getInstance();
		}
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		pageList.getCalendar().set(year, month, day, hour, minute, second);

		// Height, step and layout are refreshed the same way as in timeChanged.
		int pageListHeight = pageList.computeHeight();
		Dimension pageListDim = new Dimension(this.getWidth(), pageListHeight);
		scrollPane.getVerticalScrollBar().setUnitIncrement(scrollIncrement);
		pageList.setPreferredSize(pageListDim);
		pageList.revalidate();
	}

	@Override
	public void linkAdded(ChangeContext event)
	{

	}

	@Override
	public void resourceUpdated(ChangeContext event)
	{

	}

	@Override
	public void selectionChanged(ChangeContext event)
	{

	}

	@Override
	public void modelCleared(ChangeContext event)
	{

	}

	@Override
	public void modelLoaded(ChangeContext event)
	{

	}

	@Override
	public void linkRemoved(ChangeContext event)
	{

	}

	@Override
	public void reportAdded(ChangeContext event)
	{

	}

	@Override
	public void reportRemoved(ChangeContext event)
	{

	}

	@Override
	public void reportUpdated(ChangeContext event)
	{

	}

	@Override
	public void objectAdded(ChangeContext event)
	{

	}

	@Override
	public void linkUpdated(ChangeContext event)
	{

	}

	@Override
	public void activityUpdated(ChangeContext event)
	{

	}

	@Override
	public void objectRemoved(ChangeContext event)
	{

	}

	@Override
	public void objectUpdated(ChangeContext event)
	{

	}

	@Override
	public void stateAdded(ChangeContext event)
	{

	}

	@Override
	public void stateRemoved(ChangeContext event)
	{

	}

	@Override
	public void stateUpdated(ChangeContext event)
	{

	}

}
