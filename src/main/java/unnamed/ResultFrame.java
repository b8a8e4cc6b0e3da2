package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.net.URL;
import scan.ScanMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class ResultFrame extends JFrame implements GroupListener, KeyHandler,
		ChangeListener3, StateListener
{

	public static final double SCALE_RATIO = 0.5;
	public static final String TITLE;
	public static final int DEFAULT_TAB = 0;

	private static ResultFrame instance;
	Workspace3 workspace = null;
	Listener settings = new Listener();
	private String title = "";
	ProgressPanel events = new ProgressPanel();
	boolean keyNavEnabled = false;
	long startTime;

	private WalkViewPanel scanPanel;
	private ActiveComponent selection;
	private ActiveComponent parentSelection;
	private PropertyMap properties = new PropertyMap();

	private JRadioButton firstRadio = null;
	private JRadioButton secondRadio = null;
	private JRadioButton thirdRadio = null;
	public MapController controller;

	private boolean firstToggle = true;
	private boolean secondToggle = true;
	private boolean thirdToggle = true;

	public static ResultFrame getInstance()
	{
		return instance;
	}

	public ActiveComponent getSelection()
	{
		return selection;
	}

	public ActiveComponent getParentSelection()
	{
		return parentSelection;
	}

	public Workspace3 getWorkspace()
	{
		return workspace;
	}

	public String getWindowTitle()
	{
		return title;
	}

	public boolean isFirstToggle()
	{
		return firstToggle;
	}

	public boolean isSecondToggle()
	{
		return secondToggle;
	}

	public boolean isThirdToggle()
	{
		return thirdToggle;
	}

	public void setFirstToggle(boolean b)
	{
		this.firstToggle = b;
	}

	public void setSecondToggle(boolean b)
	{
		this.secondToggle = b;
	}

	public void setThirdToggle(boolean b)
	{
		this.thirdToggle = b;
	}

	/**
	 * Builds the frame with its result table, tool bar and optional scan
	 * panel.
	 * 
	 * @param w
	 *            The Workspace
	 * @param title
	 *            title text returned by {@link #getWindowTitle()}
	 * @param points
	 *            properties handed to the result table
	 */
	public ResultFrame(Workspace3 w, PropertyMap defaults, String title,
			PropertyMap points)
	{
		Persistence persistence = AppContext3.getDataSource().getPersistence();
		Log.LOGGER.info(strings[13]);

		instance = this;
		setAlwaysOnTop(false);
		this.workspace = w;
		this.title = title;
		this.properties = points;
		addWindowFocusListener(new FocusHandler(this));

		URL iconURL = ResourceLocator.getPrefixedUrl(strings[6]);
		ObservableHolder[] hooks = getHooks();
		setIconImage(Toolkit.getDefaultToolkit().getImage(iconURL));
		controller = new MapController(workspace, this);
		workspace.addController(controller);
		AppContext.getInstance().addControllerListener((ControllerListener) controller);
		controller.addStateListener(this);
		controller.setPersistence(persistence);

		ContextBuilder cb = controller.getContextBuilder();

		String[] defs = ShadowConfig.getEntries();
		String string = "";
		if (defs != null)
		{
			int length = defs.length;
			int i = 0;
			boolean section = true;
			if (hooks == null)
			{
				ObservableHolder.setDefaultKey("");
				section = false;
			}

			while (true)
			{
				if (section)
				{
					if (i >= length)
					{
						break;
					}
					section = false;
				} else
				{
					string += defs[i] + "\n";
					i++;
					section = true;
				}
			}
		}

		Log.LOGGER.info(strings[10] + string);

		boolean shadow = ShadowConfig.isEnabled();
		int shadowSize = ShadowConfig.getLimit();
		PropertyMap aliases = ConfigParser.parseAliases(defs);
		PropertyMap eliminate = ConfigParser.parseEliminations(defs);
		ArrayList custom = ShadowConfig.getItems();
		PropertyMap expectations = ShadowConfig.getSection();

		TreeTableModel2 model = new TreeTableModel2(cb, defs);
		model.addTreeModelListener(new TreeListener());
		ResultTable result = new ResultTable(controller, model, properties,
				shadow, shadowSize, aliases, eliminate, custom, expectations);
		controller.setResultTable(result);
		AppContext3.getResultTables().register(result);
		result.setColumnLayout(workspace.getColumnLayout());
		result.setAutoCreateRowSorter(true);

		String[] labels = workspace.getLabels();
		String categories = ShadowConfig.getLabel();
		if (categories != null)
		{
			labels = categories.split("");
		}

		FilterPanel2 panel = new FilterPanel2(workspace, labels);
		panel.setTable(result);
		JPanel layout = new JPanel(new BorderLayout());
		layout.add(panel, strings[26]);
		layout.add(new JScrollPane(result), strings[9]);
		JToolBar toolbar = createToolBar();
		getContentPane().add(strings[24], toolbar);

		if (ShadowConfig.debug)
		{
			initScanPanel();
			JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
					layout, this.scanPanel);
			split.setOneTouchExpandable(true);
			split.setDividerLocation(0.6);
			split.setResizeWeight(0.25);
			getContentPane().add(strings[5], split);

			if (hooks == null)
			{
				getContentPane().add(strings[5], layout);
			}
		} else
		{
			getContentPane().add(strings[5], layout);
		}

		setTitle(Messages.format(strings[2], new Object[0]));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setSize(1300, 800);
		setLocationRelativeTo(w.getFrame());
	}

	private void initScanPanel()
	{
		this.scanPanel = new TranslateTool(this, this.workspace,
				MapMode.MANUAL, true, null);
		this.scanPanel.putSetting(strings[11]);
		this.scanPanel.setStatusBarVisible(false);
		this.scanPanel.setQualityEnabled(ImageQuality.SCAN, false, true);
		this.scanPanel.setQualityEnabled(ImageQuality.UHD, false, true);
		this.scanPanel.setQualityEnabled(ImageQuality.SCANUHD, false, true);
		this.scanPanel.setMenuVisible(false);
		this.scanPanel.setToolBarVisible(false);
		this.scanPanel.setEmbedded(true);
		this.scanPanel.setDetachable(false);
		this.scanPanel.setMinimumSize(new Dimension(20, 20));
		this.scanPanel.setViewName(strings[14]);
		this.scanPanel.setHelpKey(strings[3]);
		this.scanPanel.setCompareMode(true);
		workspace.addEventSource((EventSource) this.scanPanel);
		this.scanPanel.getView().setScanMode(ScanMode.ESON);
		this.scanPanel.getView().setInteractive(false);
		workspace.addSelectionModel(this.scanPanel.getView().getSelectionModel());
		workspace.addComponent(this.scanPanel);
	}

	public void applyFilter(Filter2 newFilter)
	{
		if (this.scanPanel != null)
			this.scanPanel.setFilter(newFilter);
	}

	public void showPanel(boolean visible)
	{

		DataSource source = AppContext3.getDataSource();
		if (visible && this.scanPanel != null)
		{
			this.scanPanel.setLocked(visible);
			this.scanPanel.setDataSource(source);
		}
		setVisible(visible);
	}

	private JToolBar createToolBar()
	{
		JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);
		toolBar.setFloatable(false);
		String group = strings[7];
		Messages noMessages = null;
		int mode = 26;

		JToolBar toggleBar = new JToolBar();
		toggleBar.setBorder(BorderFactory.createCompoundBorder(
				new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));
		Messages messages = Messages.DEFAULT;
		String title = strings[0];
		String description = strings[22];
		JRadioButton button = ButtonFactory.createRadioButton(messages, title,
				description, description, description, group, null,
				new ToggleAction(this, ""), noMessages, mode);
		toggleBar.add(button);
		this.firstRadio = button;
		this.firstRadio.setSelected(isFirstToggle());

		String title1 = strings[23];
		String description1 = strings[23];
		JRadioButton button1 = ButtonFactory.createRadioButton(messages, title1,
				description1, description1, description1, group, null,
				new SecondToggleAction(this, ""), noMessages, mode);
		toggleBar.add(button1);
		this.secondRadio = button1;
		this.secondRadio.setSelected(isSecondToggle());

		JRadioButton button2 = ButtonFactory.createRadioButton(messages,
				strings[16], strings[21], strings[17], strings[19], group,
				null, new ThirdToggleAction(this, ""), noMessages, mode);
		toggleBar.add(button2);
		this.thirdRadio = button2;
		this.thirdRadio.setSelected(isThirdToggle());

		toolBar.add(toggleBar);
		toolBar.addSeparator();
		JToolBar exportBar = new JToolBar();
		exportBar.setBorder(BorderFactory.createCompoundBorder(
				new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));
		StatsExportAction action = new StatsExportAction(this, "");
		String[] options = new String[]
		{ strings[8] };
		exportBar.add(ButtonFactory
				.createButton(null, ButtonFactory.combine(options), group, null,
						action, noMessages, mode));
		toolBar.add(exportBar);
		toolBar.addSeparator();
		toolBar.invalidate();
		return toolBar;
	}

	@Override
	public void onDataChanged(DataEvent data)
	{
		PropertyMap properties = data.getProperties();
		TaskGroup group = (TaskGroup) properties.get(strings[1]);
		int numGroups = (Integer) properties.get(strings[18]);
		ObservableHolder[] hooks = getHooks();
		int stage = (Integer) properties.get(strings[15]);
		int tpLength = (Integer) properties.get(strings[20]);
		double percent = (Double) properties.get(strings[4]);

		if (events != null)
		{
			if (stage == 3)
			{
				SwingUtilities.invokeLater(new ShowPanelTask(this));

				if (hooks != null)
				{
					properties.put(strings[12], percent);
					return;
				}
			}

			SwingUtilities
					.invokeLater(new ResultRefreshTask(this));
			SwingUtilities
					.invokeLater(new ResultProgressTask(this,
							(int) (100 * percent)));
		}
		properties.put(strings[12], percent);
	}

	@Override
	public void setVisible(boolean visible)
	{
		ObservableHolder[] hooks = getHooks();
		if (visible)
		{
			Workspace3.getGroupEvents().addListener(this);
			if (hooks == null)
			{
				Workspace3.getGroupEvents().removeListener(this);
			}
		} else
		{
			Workspace3.getGroupEvents().removeListener(this);
		}
		super.setVisible(visible);
	}

	@Override
	public void dispose()
	{
		Workspace3.getGroupEvents().removeListener(this);
		super.dispose();
	}

	@Override
	public boolean isKeyConsumed(KeyEvent e)
	{
		if (this.keyNavEnabled)
		{
			switch (e.getKeyCode())
			{
			case KeyEvent.VK_HOME:
			case KeyEvent.VK_END:
			case KeyEvent.VK_UP:
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_DOWN:
			case KeyEvent.VK_RIGHT:
				return true;
			}
		}
		return false;
	}

	public void setSelection(ActiveComponent newSelection)
	{
		this.selection = (newSelection != null && newSelection
				.isSelectable()) ? newSelection : null;
		this.parentSelection = this.selection != null ? this.selection
				.getParentComponent() : null;
		refreshSelection(true);
	}

	public void refreshSelection(boolean zoom)
	{
		if (this.scanPanel == null)
			return;
		Set selectedElements = new HashSet<>();
		if (this.selection != null)
		{
			if (this.firstToggle && this.selection != null)
			{
				selectedElements.add(this.selection);
			}
			if (this.thirdToggle && this.parentSelection != null)
			{
				selectedElements.add(this.parentSelection);
			}
		}
		DataSource selectionSource = this.selection != null ? this.selection
				.getDocument() : AppContext3.getDataSource();
		this.scanPanel.showElements(selectedElements, selectionSource, false);
		if (zoom)
		{
			this.scanPanel.getView().zoomToSelection(true);
		}
	}

	@Override
	public void onChange(ChangeEvent4 event)
	{
		EventType type = event.getType();
		switch (type)
		{
		case SELECTION_CHANGED:
			ActiveComponent sel = CollectionUtil.first(event.getSelection());
			setSelection(sel);
			break;
		default:
			break;
		}
	}

	@Override
	public void onStateAdded(State state)
	{}

	@Override
	public void onStateRemoved(State state)
	{}

	@Override
	public void onStateChanged(State state)
	{}

	@Override
	public void onStateActivated(State state)
	{}

	@Override
	public void onStateDeactivated(State state)
	{}

	private static ObservableHolder[] hooks;
	private static final String[] strings;

	public static void setHooks(ObservableHolder[] hooks) {
		ResultFrame.hooks = hooks;
	}

	public static ObservableHolder[] getHooks() {
		return hooks;
	}

	// Decodes the string table: two blobs of length-prefixed parts, each part
	// XOR-masked with a per-blob key and a position-dependent value.
	static {
		String[] decoded = new String[27];
		int count = 0;
		ObservableHolder[] hooks = new ObservableHolder[2];
		String blob = "";
		int blobLength = blob.length();
		char partLength = '\u000f';
		int position = -1;
		int key = 85;
		boolean secondBlob = false;

		setHooks(hooks);

		while (true) {
			position++;
			char[] letters = blob.substring(position, position + partLength)
					.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 113;
					break;
				case 1:
					mask = 94;
					break;
				case 2:
					mask = 61;
					break;
				case 3:
					mask = 79;
					break;
				case 4:
					mask = 119;
					break;
				case 5:
					mask = 18;
					break;
				default:
					mask = 121;
					break;
				}
				letters[index] = (char) (letters[index] ^ (key ^ mask));
				index++;
			} while (index < letters.length);

			decoded[count++] = new String(letters).intern();
			position += partLength;

			if (position < blobLength) {
				partLength = blob.charAt(position);
				continue;
			}
			if (secondBlob) {
				break;
			}
			blob = "";
			blobLength = blob.length();
			partLength = '\u001A';
			position = -1;
			key = 1;
			secondBlob = true;
		}
		strings = decoded;
		TITLE = strings[25];
	}
}
