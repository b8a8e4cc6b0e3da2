/*
 * Builds a resizable Swing settings dialog whose tabs edit the guide settings of the active map
 * view, along with several global SettingsManager values. The constructor builds the units and
 * display tabs, adds optional tabs according to CheckType switches, then calls updateVisibility
 * and syncFromModel. Control edits run through pushToModel into saveSettings, which converts
 * slider units into GuideSettings and then refreshes every view of the same model through
 * updateTargets. syncFromModel runs the other way, from GuideSettings into the controls, and the
 * shared updating flag keeps the two directions from triggering each other. The static flag, read
 * through getFlag and getFlagOffset, picks the branch taken at several decision points, and the
 * visible text comes from a string table built in the class initializer.
 */
package unnamed;

import annotation.Tracked;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Objects;
import java.util.Optional;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Implements KeyHandler so that keys are claimed only while this dialog is the active window; the
 * relay objects created here receive this instance and call back into the package-private apply
 * and push methods.
 */
public class SettingsDialog5 extends JDialog implements KeyHandler {

	private static final long serialVersionUID = 1L;

	/**
	 * Host that supplies the settings context and the active view; the constructor rejects null,
	 * so every later getSettings and findSettings call can dereference it.
	 */
	@Tracked
	private AppHost document;

	/**
	 * Static, so it is shared by every instance: a dialog opened later returns to the tab that was
	 * selected last, because updateVisibility reselects this index.
	 */
	private static int lastTabIndex=0;
	private JPanel contentPane;
	private JTabbedPane tabbedPane;
	private JPanel unitsTab;
	/**
	 * The three members of one button group; exactly one is selected, and saveSettings turns the
	 * selection into the first, second or third mode flag of GuideSettings.
	 */
	private JRadioButton radioFirst,radioSecond,radioThird;
	private JPanel modePanel;
	private JPanel displayOptionsPanel;
	private JPanel unitsPanel;
	private JPanel colorPanel;
	private JPanel sizePanel;
	private JPanel pluginPanel;

	private JPanel radioSubPanel;
	private FontComboBox fontSelector;
	private JCheckBox checkBoxTwo;
	private JCheckBox checkBoxOne;
	private JComboBox<Object> displayModeCombo;
	private JSlider widthSlider, heightSlider, depthSlider, scaleSlider;
	private JSlider offsetSlider, spacingSlider, thicknessSlider, lengthSlider;
	private JSlider radiusSlider;
	
	private JSlider sliderC, sliderD, sliderE, sliderG, sliderH;
	/**
	 * Package-private, unlike the other sliders.
	 */
	JSlider sliderF, sliderI, sliderJ, sliderK;

	/**
	 * Re-entrancy guard: it is true while the controls are being filled from the model, so the
	 * change listeners that fire during that fill do not write the same values back through
	 * pushToModel or the apply methods.
	 */
	private boolean updating=false;
	/**
	 * Bound to Escape in the constructor, so the key closes the dialog just as the window close
	 * button does.
	 */
	private ActionListener escListener = (e) -> dispose();
	/**
	 * Set only when addPocTab builds the colour tab; it stays null otherwise, which is why
	 * refreshPanels checks it first.
	 */
	private ModelParameters pocPanel;
	private JLabel helpLabel;



	/**
	 * Reapplies the minimum size on every layout pass, so the dialog can never be resized below
	 * 430 by 450 even though it is resizable.
	 */
	@Override
	public void doLayout() {
		setMinimumSize(new Dimension(430, 450));
		super.doLayout();
	}

	@Tracked
	private AppContext2 getSettings()    {
		return document.getContext();
	}

	
	/**
	 * Claims a key event only while this dialog is the focused, active window, so other key
	 * handlers receive the keys when it is in the background.
	 */
	@Override
	public boolean isKeyConsumed(KeyEvent evt) {
		return this.isActive();
	}




	/**
	 * The dialog is not modal, and it is excluded from toolkit-modal blocking so it stays usable
	 * while other modal windows are open. Any exception during construction is logged rather than
	 * thrown, which can leave a dialog with only some of its tabs.
	 */
	public SettingsDialog5(JFrame frame, @Tracked AppHost src) {

		super(frame);

		this.document = Objects.requireNonNull(src, stringTable[1]);

		setModalExclusionType(ModalExclusionType.TOOLKIT_EXCLUDE);

		
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0);
		getRootPane().registerKeyboardAction(escListener, stroke,JComponent.WHEN_IN_FOCUSED_WINDOW);

		try {
			setSize(437,500);
			setLocationRelativeTo(src.getFrame());
			setTitle(Messages2.getString(stringTable[102]));
			
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			setResizable(true);

			contentPane = new JPanel();
			contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
			contentPane.setLayout(new BorderLayout(0, 0));
			setContentPane(contentPane);

			tabbedPane = new JTabbedPane(SwingConstants.TOP);
			tabbedPane.setBorder(null);
			// Places the tab pane into the BorderLayout of the content pane using a constraint
			// taken from the string table.
			contentPane.add(tabbedPane, stringTable[18]);
			
			// The radio buttons and their panel are created before buildUnitsTab, because that
			// method and the listeners it installs refer to them directly.
			radioFirst = new JRadioButton(Messages2.getString(stringTable[56]));
			radioSecond = new JRadioButton(Messages2.getString(stringTable[43]));
			radioThird = new JRadioButton(Messages2.getString(stringTable[91]));
			modePanel = new JPanel();
			modePanel.setBorder(null);
			

			buildUnitsTab();
			buildDisplayTab();

			// On a touch-screen setup only the units, display and main tabs are built; the four
			// optional tabs are skipped entirely.
			if (!CheckType.TOUCH_SCREEN.isEnabled()) {
				addView3DTab();
				addPluginTab();
				addObjectTab();
				addPocTab();
			}
			
			addMainTab();
			
			// The tab listener is attached only after all tabs exist, so the addTab calls above do
			// not overwrite lastTabIndex while the tabs are being built.
			tabbedPane.addChangeListener(this::onTabChanged);

			// updateVisibility also reselects lastTabIndex, and syncFromModel fills the controls
			// from the active view's guide settings, so the dialog opens showing the current
			// values.
			updateVisibility();
			syncFromModel();	
	
	
		} catch (Exception e) {
			Log.logger.error(Log.describe(e));
		}

	}


	/**
	 * Returns a colour chooser with an empty preview panel, after removing each chooser panel
	 * whose display name equals one of five string-table entries.
	 */
	public static JColorChooser createColorChooser() {
		final JColorChooser chooser = new JColorChooser();
		chooser.setPreviewPanel(new JPanel());
		// Removes panels while iterating; getChooserPanels returns an array, so removing a panel
		// does not disturb this loop.
		for (AbstractColorChooserPanel panel : chooser.getChooserPanels()) {
			String name = panel.getDisplayName();
			if (name.equals(stringTable[84]) || name.equals(stringTable[5]) || name.equals(stringTable[156])
					|| name.equals(stringTable[42]) || name.equals(stringTable[162])) {
				chooser.removeChooserPanel(panel);
			}
		}
		return chooser;
	}

	

	/**
	 * Create the 'units' tab
	 */
	private void buildUnitsTab() {
		// Lays out three nested areas: a titled unit panel holding the mode radios, a sub-panel
		// shown only in the first mode and a display-options panel shown only in the second; a
		// size panel; and a titled colour panel. Every slider is wired to a relay that calls back
		// into this dialog.
		unitsTab = new JPanel();
		unitsTab.setBorder(null);
		tabbedPane.addTab(Messages2.getString(stringTable[161]), null, unitsTab, null);
		unitsTab.setLayout(new MigLayout(stringTable[27], stringTable[98], stringTable[29]));
		unitsPanel = new JPanel();
		unitsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), Messages2.getString(stringTable[24]), TitledBorder.LEADING, TitledBorder.TOP, null));
		unitsTab.add(unitsPanel, stringTable[54]);
		unitsPanel.setLayout(new MigLayout("", stringTable[171], stringTable[164]));

		unitsPanel.add(modePanel, stringTable[46]);
		// Grouping makes the three radios mutually exclusive; radioFirst starts selected, so
		// updateVisibility has a defined state before syncFromModel runs.
		ButtonGroup buttonGroup = new ButtonGroup();
		modePanel.setLayout(new MigLayout(stringTable[33], stringTable[23], stringTable[143]));
		
		modePanel.add(radioFirst, stringTable[25]);
		radioFirst.setSelected(true);
		buttonGroup.add(radioFirst);

		modePanel.add(radioSecond, stringTable[152]);
		buttonGroup.add(radioSecond);

		modePanel.add(radioThird, stringTable[159]);

		buttonGroup.add(radioThird);
		radioSubPanel = new JPanel();
		unitsPanel.add(radioSubPanel, stringTable[113]);
		radioSubPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		radioSubPanel.setLayout(new MigLayout("", stringTable[86], stringTable[101]));
		JLabel heightLabel = new JLabel(Messages2.getString(stringTable[34]));
		radioSubPanel.add(heightLabel, stringTable[2]);
		heightLabel.setToolTipText(Messages2.getString(stringTable[153]));

		// Width slider in whole centimetres from 20 to 250; saveSettings divides by 100 for
		// metres, so 120 becomes 1.2 m.
		widthSlider = new JSlider(20, 250);
		widthSlider.addChangeListener(new SpinnerRelay(this));

		FormRowFactory.installSliderUiWithLabels(widthSlider,
				(v) -> new Quantity<>(LengthUnit.CENTIMETER, v).format(0));


		radioSubPanel.add(widthSlider, stringTable[116]);
		JLabel label = new JLabel(Messages2.getString(stringTable[73]));
		radioSubPanel.add(label, stringTable[146]);
		label.setToolTipText(Messages2.getString(stringTable[129]));

		// Ratio slider from 0 to 30; saveSettings multiplies by 0.01, so 15 is stored as a height
		// ratio of 0.15.
		heightSlider = new JSlider(0, 30);
		heightSlider.addChangeListener(new RatioRelay(this));

		FormRowFactory.installSliderUiWithLabels(heightSlider, (v) -> v + stringTable[62]);

		radioSubPanel.add(heightSlider, stringTable[19]);

		JLabel lblScale = new JLabel(Messages2.getString(stringTable[81]));
		radioSubPanel.add(lblScale, stringTable[20]);

	


		displayModeCombo = new JComboBox<Object>();
		radioSubPanel.add(displayModeCombo, stringTable[88]);

		displayModeCombo.addItem(Messages2.getString(stringTable[74]));
		displayModeCombo.addItem(Messages2.getString(stringTable[151]));



		// Any change of the display-mode combo is written straight to the model; during
		// syncFromModel the updating flag makes this a no-op.
		displayModeCombo.addActionListener(e -> { pushToModel(); });

		

		sizePanel = new JPanel();
		unitsPanel.add(sizePanel, stringTable[75]);
		sizePanel.setBorder(null);
		sizePanel.setLayout(new MigLayout("", stringTable[141], stringTable[6]));

		JCheckBox dragCheck = new JCheckBox(Messages2.getString(stringTable[77]));
		// Shown but permanently disabled; it has no listener.
		dragCheck.setEnabled(false);
		sizePanel.add(dragCheck, stringTable[47]);

		JCheckBox stickCheck = new JCheckBox(Messages2.getString(stringTable[78]));
		stickCheck.setEnabled(true);
		
		// Unlike the other controls, this checkbox reads and writes a global switch on
		// WalkViewPanel directly and does not go through pushToModel.
		stickCheck.setSelected(WalkViewPanel.isGlobalEnabled());
		sizePanel.add(stickCheck, stringTable[154]);
		stickCheck.addActionListener(e -> {
			WalkViewPanel.setGlobalEnabled(stickCheck.isSelected());
		});

		JLabel lengthLabel = new JLabel(Messages2.getString(stringTable[83]));
		lengthLabel.setToolTipText(Messages2.getString(stringTable[110]));
		sizePanel.add(lengthLabel, stringTable[67]);

		// Length slider in decimetres, 10 to 300: the label shows v times 0.1 m, and saveSettings
		// converts decimetres to metres, so 25 means 2.5 m in both places.
		lengthSlider = new JSlider(10, 300);
		lengthSlider.addChangeListener(new SliderRelay(this));

		FormRowFactory.installSliderUiWithLabels(lengthSlider, (v) ->
				new Quantity<>(LengthUnit.METRE, v * 0.1F).format(1));

		sizePanel.add(lengthSlider, stringTable[28]);

		JLabel radiusLabel = new JLabel(Messages2.getString(stringTable[59]));
		radiusLabel.setToolTipText(Messages2.getString(stringTable[72]));
		sizePanel.add(radiusLabel, stringTable[0]);

		// Radius slider in whole metres from 0 to 40, stored unconverted by saveSettings.
		radiusSlider = new JSlider(0, 40);
		radiusSlider.addChangeListener(new SliderRelay(this));

		FormRowFactory.installSliderUiWithLabels(radiusSlider,
				(v) -> new Quantity<>(LengthUnit.METRE, v).format(1));

		sizePanel.add(radiusSlider, stringTable[96]);

		displayOptionsPanel = new JPanel();
		displayOptionsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		unitsPanel.add(displayOptionsPanel, stringTable[4]);
		displayOptionsPanel.setLayout(new MigLayout("", stringTable[40], stringTable[49]));

		JLabel lblFont = new JLabel(Messages2.getString(stringTable[160]));
		lblFont.setToolTipText(Messages2.getString(stringTable[68]));
		displayOptionsPanel.add(lblFont, stringTable[44]);

		fontSelector = new FontComboBox();
		fontSelector.setEditable(false);
		fontSelector.setFontName(stringTable[71]);
		fontSelector.setSelectedIndex(0);
		fontSelector.setFont(new Font(stringTable[137], Font.BOLD, 12));
		fontSelector.addActionListener(e -> {pushToModel();});

		displayOptionsPanel.add(fontSelector, stringTable[111]);

		// The two style checkboxes add 1 and 2 to the font style in saveSettings, a bit mask that
		// follows the java.awt.Font BOLD and ITALIC values.
		checkBoxOne = new JCheckBox(Messages2.getString(stringTable[13]));
		checkBoxOne.addChangeListener(new FieldRelay(this));

		displayOptionsPanel.add(checkBoxOne, stringTable[105]);

		checkBoxTwo = new JCheckBox(Messages2.getString(stringTable[121]));
		checkBoxTwo.setHorizontalAlignment(SwingConstants.TRAILING);
		checkBoxTwo.addChangeListener(new FieldRelay(this));

		displayOptionsPanel.add(checkBoxTwo, stringTable[118]);

		// Added to the layout but hidden and given no listener, so it only takes a grid cell.
		JCheckBox hiddenCheck = new JCheckBox(Messages2.getString(stringTable[163]));
		displayOptionsPanel.add(hiddenCheck, stringTable[135]);
		hiddenCheck.setVisible(false);

		JLabel lblAltSpacing = new JLabel(Messages2.getString(stringTable[107]));
		lblAltSpacing.setToolTipText(Messages2.getString(stringTable[14]));
		displayOptionsPanel.add(lblAltSpacing, stringTable[45]);
		// Spacing slider in steps of 10 cm from 1 to 100; for example 5 is labelled 50 cm and
		// saved as 0.5 m.
		spacingSlider = new JSlider(1,100);
		spacingSlider.addChangeListener(new SliderRelay(this));
		
		FormRowFactory.installSliderUiWithLabels(spacingSlider, (v) ->
				new Quantity<>(LengthUnit.CENTIMETER, 10 * v).format(0));
		displayOptionsPanel.add(spacingSlider, stringTable[79]);
		thicknessSlider = new JSlider(1,30);
		thicknessSlider.addChangeListener(new SliderRelay(this));
		FormRowFactory.installSliderUiWithLabels(thicknessSlider, (v) -> v + stringTable[32]);
		displayOptionsPanel.add(thicknessSlider, stringTable[3]);
		

		// Hidden slider that is never read; like hiddenCheck, it only takes a layout cell.
		JSlider limitSlider = new JSlider(1,10);
		FormRowFactory.installSliderUi(limitSlider);
		displayOptionsPanel.add(limitSlider, stringTable[104]);
		limitSlider.setVisible(false);
		
		// listeners
		
		radioThird.addActionListener(e -> {
			
			updateVisibility();
			pushToModel();
			
		});
		
		radioSecond.addActionListener(e -> {
			
			updateVisibility();
			pushToModel();
			
		});
		
		radioFirst.addActionListener(e -> {
			
			updateVisibility();
			pushToModel();
			
		});
		
		
		colorPanel = new JPanel();
		colorPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), Messages2.getString(stringTable[8]), TitledBorder.LEADING, TitledBorder.TOP, null));
		unitsTab.add(colorPanel, stringTable[114]);
		colorPanel.setLayout(new MigLayout("", stringTable[12], stringTable[41]));
		
		JLabel lblGroundLocation = new JLabel(Messages2.getString(stringTable[139]));
		lblGroundLocation.setToolTipText(Messages2.getString(stringTable[95]));
		colorPanel.add(lblGroundLocation, stringTable[45]);
		
		JLabel labDist = new JLabel(Messages2.getString(stringTable[108]));
		labDist.setToolTipText(Messages2.getString(stringTable[147]));
		labDist.setHorizontalAlignment(SwingConstants.LEFT);
		colorPanel.add(labDist, stringTable[9]);
		
		// Depth slider in centimetres from 20 to 250, stored in metres by saveSettings.
		depthSlider = new JSlider(20,250);
		FormRowFactory.installSliderUiWithLabels(depthSlider, (v) -> 
		 new Quantity<>(LengthUnit.CENTIMETER, v).format(0));

		colorPanel.add(depthSlider, stringTable[21]);
		
		depthSlider.addChangeListener(new SliderRelay(this));
		// Scale slider with no labels, from 1 to 10; saveSettings treats the value as centimetres,
		// so 5 is stored as 0.05.
		scaleSlider = new JSlider(1,10);
		FormRowFactory.installSliderUi(scaleSlider);
		colorPanel.add(scaleSlider, stringTable[92]);
		scaleSlider.addChangeListener(new SliderRelay(this));


		JLabel offsetLabel = new JLabel(Messages2.getString(stringTable[117]));
		offsetLabel.setToolTipText(Messages2.getString(stringTable[115]));
		colorPanel.add(offsetLabel, stringTable[44]);
		// Offset slider from 1 to 10, in steps of 200 cm: 3 is saved as 6 m, and syncFromModel
		// divides the centimetre value by 200 to recover 3.
		offsetSlider = new JSlider(1,10);
		FormRowFactory.installSliderUi(offsetSlider);
		offsetSlider.addChangeListener(new FieldRelay(this));
		colorPanel.add(offsetSlider, stringTable[30]);
		unitsTab.setBounds(0, 0, 425, 500);
	}

	/**
	 * Create the 'display' tab
	 */
	private void buildDisplayTab() {
		// Builds the display tab: two range sliders sized by SettingsManager, a click-behaviour
		// radio group initialised from the stored properties, a hidden options block, and a block
		// with the intensity and scale sliders. The last two blocks use absolute bounds.
		JPanel panel = new JPanel();
		tabbedPane.addTab(Messages2.getString(stringTable[140]), null, panel, null);
		panel.setLayout(new MigLayout(stringTable[131], stringTable[76], stringTable[136]));
		panel.add(new JPanel(), stringTable[82]);

		JPanel colorPanel = new JPanel();
		colorPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), Messages2.getString(stringTable[120]), TitledBorder.LEADING, TitledBorder.TOP, null));
		panel.add(colorPanel, stringTable[64]);
		colorPanel.setLayout(new MigLayout("",
				stringTable[48], stringTable[80]));

		JLabel lblGroundLocation2 = new JLabel(Messages2.getString(stringTable[169]));
		lblGroundLocation2.setToolTipText(Messages2.getString(stringTable[133]));
		colorPanel.add(lblGroundLocation2, stringTable[45]);
		JLabel labDist2 = new JLabel(Messages2.getString(stringTable[63]));
		labDist2.setToolTipText(Messages2.getString(stringTable[109]));
		labDist2.setHorizontalAlignment(SwingConstants.LEFT);
		colorPanel.add(labDist2, stringTable[9]);



		// Its maximum is the value of SettingsManager.getWidth() at build time; loadValues clamps
		// the stored value to that maximum before setting it.
		sliderJ = new JSlider(1, SettingsManager.getWidth());
		FormRowFactory.installSliderUiWithLabels(sliderJ, (v) -> new Quantity<>(LengthUnit.METRE, v).format(0));
		sliderJ.addChangeListener(new OffsetSliderRelay(this));
		colorPanel.add(sliderJ, stringTable[21]);

		sliderK = new JSlider(1, SettingsManager.getHeight());
		FormRowFactory.installSliderUiWithLabels(sliderK, (v) -> new Quantity<>(LengthUnit.METRE, v).format(0));
		sliderK.addChangeListener(new LimitSliderRelay(this));
		colorPanel.add(sliderK, stringTable[125]);

		JPanel zoomPanel = new JPanel();
		panel.add(zoomPanel, stringTable[39]);
		zoomPanel.setLayout(new MigLayout("", stringTable[172], stringTable[158]));

		// Without properties the mode stays DEFAULT; otherwise the stored string is parsed, with
		// DEFAULT's own string as the fallback.
		PropertyMap props = this.getSettings().getProperties();

		ClickBehaviorMode mode = ClickBehaviorMode.DEFAULT;
		if (props != null) {
			mode = DeviceInfo.parseClickMode(props.getString((Object) stringTable[149], ClickBehaviorMode.DEFAULT.toString()));
		}

		// the site-local area modes fall back to the default when they are unavailable
		boolean enable = false;

		LocatorTable locatorTable = AppContext3.getLocatorTable();

		// Site-local areas count as available only if the locator table has a root and that root
		// reports areas; a missing root leaves them disabled.
		if (locatorTable.getRoot() != null) enable = locatorTable.getRoot().hasAreas();

		// Turns a stored site-local mode that can no longer be shown back into DEFAULT, so no
		// disabled radio is selected below.
		if (enable == false) {
			if (mode == ClickBehaviorMode.DISPLAY_ATTACHED_SITE_LOCAL_AREAS || mode == ClickBehaviorMode.DISPLAY_NEAREST_SITE_LOCAL_AREAS)
				mode = ClickBehaviorMode.DEFAULT;
		}

		JLabel lblClickBehaviorMode = new JLabel(Messages2.getString(stringTable[167]));
		zoomPanel.add(lblClickBehaviorMode, stringTable[170]);
		if (enable == false) lblClickBehaviorMode.setText(Messages2.getString(stringTable[90]));

		JRadioButton rdbtnOne = new JRadioButton(Messages2.getString(stringTable[112]));
		zoomPanel.add(rdbtnOne, stringTable[85]);
		rdbtnOne.setEnabled(true);
		
		JRadioButton rdbtnTwo = new JRadioButton(Messages2.getString(stringTable[119]));
		rdbtnTwo.setEnabled(true);
		zoomPanel.add(rdbtnTwo, stringTable[38]);
		

		JRadioButton rdbtnThree = new JRadioButton(Messages2.getString(stringTable[122]));
		zoomPanel.add(rdbtnThree, stringTable[36]);
		rdbtnThree.setEnabled(enable);
		

		JRadioButton rdbtnFour = new JRadioButton(Messages2.getString(stringTable[31]));
		zoomPanel.add(rdbtnFour, stringTable[55]);
		rdbtnFour.setEnabled(enable);
		

		JRadioButton[] allButtons = new JRadioButton[4];
		allButtons[0] = rdbtnOne;
		allButtons[1] = rdbtnTwo;
		allButtons[2] = rdbtnThree;
		allButtons[3] = rdbtnFour;

		ButtonGroup group = new ButtonGroup();
		group.add(rdbtnOne);
		group.add(rdbtnTwo);
		group.add(rdbtnThree);
		group.add(rdbtnFour);

		// Mode codes from 1 to 4 select the radio at index code minus 1, so code 3 selects
		// rdbtnThree; a code of 0 leaves the group with nothing selected.
		if (mode.getCode() > 0) allButtons[(mode.getCode() - 1)].setSelected(true);
		
		JPanel pluginOptions = new JPanel();
		// This panel and pluginOptions2 use a null layout, so each child relies on the explicit
		// setBounds call made right after it is created.
		pluginOptions.setLayout(null);
		TitledBorder border = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages2.getString(stringTable[165]), TitledBorder.LEADING, TitledBorder.TOP, null);
		pluginOptions.setBorder(border);


		panel.add(pluginOptions, stringTable[134]);
		
		
		// The whole block is hidden, so its font box, checkboxes and sliders C, D and E have no
		// listeners and are never shown.
		pluginOptions.setVisible(false);

		JLabel label_18 = new JLabel(Messages2.getString(stringTable[148]));
		label_18.setToolTipText(Messages2.getString(stringTable[155]));
		label_18.setBounds(10, 77, 64, 14);
		pluginOptions.add(label_18);

		FontComboBox fontDlgCombo = new FontComboBox();
		fontDlgCombo.setSelectedIndex(0);
		fontDlgCombo.setFontName(stringTable[60]);
		fontDlgCombo.setFont(new Font(stringTable[87], Font.BOLD, 12));
		fontDlgCombo.setEditable(false);
		fontDlgCombo.setBounds(10, 20, 218, 20);
		pluginOptions.add(fontDlgCombo);

		JCheckBox checkBox = new JCheckBox(Messages2.getString(stringTable[61]));
		checkBox.setBounds(253, 20, 58, 23);
		pluginOptions.add(checkBox);



		JCheckBox checkBox2 = new JCheckBox(Messages2.getString(stringTable[15]));
		checkBox2.setHorizontalAlignment(SwingConstants.TRAILING);
		checkBox2.setBounds(313, 20, 70, 23);
		pluginOptions.add(checkBox2);

		JLabel lblTransparency = new JLabel(Messages2.getString(stringTable[123]));
		lblTransparency.setToolTipText(Messages2.getString(stringTable[138]));
		lblTransparency.setBounds(10, 54, 55, 14);
		pluginOptions.add(lblTransparency);

		sliderC = new JSlider(1, 100);
		sliderC.setBounds(70, 51, 330, 20);
		FormRowFactory.installSliderUi(sliderC);

		pluginOptions.add(sliderC);

		sliderD = new JSlider(1,30);
		sliderD.setBounds(70, 74, 330, 20);
		FormRowFactory.installSliderUi(sliderD);

		pluginOptions.add(sliderD);

		sliderE = new JSlider(1,10);
		sliderE.setBounds(70, 97, 330, 20);
		FormRowFactory.installSliderUi(sliderE);

		pluginOptions.add(sliderE);

		JLabel label_21 = new JLabel(Messages2.getString(stringTable[142]));
		label_21.setToolTipText(Messages2.getString(stringTable[16]));
		label_21.setBounds(10, 100, 64, 14);
		pluginOptions.add(label_21);

		JSlider sliderrE = new JSlider(1,100);
		sliderrE.setBounds(70, 120, 330, 20);
		pluginOptions.add(sliderrE);
		FormRowFactory.installSliderUi(sliderrE);

		JLabel label_3 = new JLabel(Messages2.getString(stringTable[53]));
		label_3.setBounds(10, 123, 64, 14);

		pluginOptions.add(label_3);

		label_3.setToolTipText(Messages2.getString(stringTable[94]));

		JPanel pluginOptions2 = new JPanel();
		pluginOptions2.setLayout(null);
		pluginOptions2.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), Messages2.getString(stringTable[7]), TitledBorder.LEADING, TitledBorder.TOP, null));

		panel.add(pluginOptions2, stringTable[65]);

		JLabel lblIntensity = new JLabel(Messages2.getString(stringTable[66]));
		lblIntensity.setToolTipText(Messages2.getString(stringTable[145]));
		lblIntensity.setHorizontalAlignment(SwingConstants.LEFT);
		lblIntensity.setBounds(10, 53, 58, 14);
		pluginOptions2.add(lblIntensity);

		// Intensity slider from 1 to 100; loadValues fills it with the stored property multiplied
		// by 100, so 0.75 becomes 75.
		sliderF = new JSlider(1,100);
		sliderF.setBounds(70, 50, 330, 20);
		FormRowFactory.installSliderUi(sliderF);

		pluginOptions2.add(sliderF);

		sliderF.addChangeListener(new IntensitySliderRelay(this));

		// Disabled and then hidden; it still keeps a reserved position in the absolute layout.
		sliderG = new JSlider(1,10);
		sliderG.setEnabled(false);
		sliderG.setVisible(true);
		sliderG.setBounds(70, 73, 330, 20);
		FormRowFactory.installSliderUi(sliderG);
		pluginOptions2.add(sliderG);
		sliderG.setVisible(false);

		sliderH = new JSlider(1,10);
		sliderH.setEnabled(false);
		sliderH.setVisible(true);
		sliderH.setBounds(70, 96, 330, 20);
		FormRowFactory.installSliderUi(sliderH);

		pluginOptions2.add(sliderH);
		sliderH.setVisible(false);

		JLabel lblTransparency2 = new JLabel(Messages2.getString(stringTable[128]));
		lblTransparency2.setToolTipText(Messages2.getString(stringTable[103]));
		lblTransparency2.setHorizontalAlignment(SwingConstants.LEFT);
		lblTransparency2.setBounds(10, 30, 58, 14);
		pluginOptions2.add(lblTransparency2);

		// Scale slider from 1 to 100, filled by loadValues as the stored property times 100 and
		// reported through ScaleSliderRelay.
		sliderI = new JSlider(1,100);
		sliderI.setVisible(true);
		FormRowFactory.installSliderUi(sliderI);

		sliderI.setBounds(70, 27, 330, 20);
		pluginOptions2.add(sliderI);
		
		sliderI.addChangeListener(new ScaleSliderRelay(this));
	}






	/**
	 * Adds the 3D view tab only when the view is available and the context's detail level does not
	 * match VERY_LOW; in every other case no tab is added.
	 */
	private void addView3DTab() {

		if (CheckType.view3D.isAvailable() == false)
			return;

		if (DetailLevel.VERY_LOW.matches(getSettings().getDetailLevel()))
			return;

		SettingsPanel settingsPanel = new SettingsPanel(document);

		tabbedPane.addTab(Messages2.getString(stringTable[100]), null, settingsPanel, null);

	}

	/**
	 * Always added last, after the optional tabs, so its index depends on how many optional tabs
	 * were built.
	 */
	private void addMainTab() {

		pluginPanel = createGraphicsPanel();
		tabbedPane.addTab(Messages2.getString(stringTable[127]), null, pluginPanel, null);

	}
	
	/**
	 * The tab appears when either of two feature switches is on; a failure while building it is
	 * logged, so the remaining tabs are still added.
	 */
	private void addPluginTab() {
		if(CheckType.DEMOL_VIEW.isEnabled() || CheckType.CloudSegmentation.isEnabled()) {
			try {
				OptionsPanel2 plugins = new OptionsPanel2();
				JScrollPane pluginScroller = wrapInScrollPane(plugins);
				tabbedPane.addTab(stringTable[124], null, pluginScroller, null);
			} catch (Exception e) {
				Log.logger.error(Log.describe(e));
			}
		}

	}

	/**
	 * Builds the object tab when any of three switches is on; if DetailFactory returns no view,
	 * the tab is added with an empty panel.
	 */
	private void addObjectTab() {
		boolean obj = CheckType.anyEnabled(CheckType.ObjectConstruction, CheckType.DebugMode, CheckType.AutoDetection);
		if (obj) {
			try {
				SettingsPanel4 objSettings =  new SettingsPanel4(getSettings());
				JComponent objPanel = DetailFactory.createView(objSettings);
				JPanel panel = new JPanel();
				panel.setLayout(new MigLayout(stringTable[11], stringTable[69], stringTable[35]));
				if (objPanel != null) {
					panel.add(objPanel);
				}
				tabbedPane.addTab(stringTable[126], null, panel, null);
			} catch (Exception e) {
				Log.logger.error(Log.describe(e));
			}
			
		}

	}

	
	/**
	 * The tab is built only for POC features or debug mode, and its panel is kept in pocPanel for
	 * refreshPanels.
	 */
	private void addPocTab() {
		
		if(CheckType.POCFeatures.isEnabled() || CheckType.DebugMode.isEnabled()) {
			pocPanel = buildColorPanel();
			tabbedPane.addTab(Messages2.getString(stringTable[52]),null,pocPanel,null);
		}
		
	}

	/**
	 * Wraps SettingsPanel3 in a scroll pane that scrolls only vertically and adds it as a tab.
	 */
	private void addNwTab() {
		
		SettingsPanel3 nwPanel = new SettingsPanel3();
		JScrollPane  scroller = wrapInScrollPane(nwPanel);
		tabbedPane.addTab(Messages2.getString(stringTable[57]),null,scroller,null);
		
		
	}
	
	
	/**
	 * Records the newly selected index in the shared lastTabIndex and validates the new tab so its
	 * layout is current when it appears.
	 */
	private void onTabChanged(ChangeEvent e) {
		    Component selectedComponent = tabbedPane.getSelectedComponent();
		    lastTabIndex = tabbedPane.getSelectedIndex();
		    if (selectedComponent != null) {
		        selectedComponent.validate();
		    }
	}
	
	/**
	 * Turns horizontal scrolling off, so the wrapped component must fit the width while the height
	 * may scroll.
	 */
	private JScrollPane wrapInScrollPane(Component c) {
		JScrollPane scrollPane = new JScrollPane(c);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		return scrollPane;
	
	}
	
	/**
	 * Builds the colour tab: a normal/gray mode pair, two level spinners from 0 to 255, and
	 * contrast and magnification spinners from -100 to 100 that SettingsManager converts to and
	 * from stored floats. Spinner listeners write SettingsManager fields, and push reselects the
	 * mode that matches the active view before refreshing the spinners.
	 */
	private ModelParameters buildColorPanel() {
		
		// Holds an optional override for the normal/gray choice; when its value is set, push uses
		// it instead of asking the active PovPanel.
		final RelFlag flag = new RelFlag(this);
		
		// Clears the temporary mark on every device in the settings context; it runs after level
		// changes, on reset, and from the focus and show listeners.
		Runnable makePermanent = () -> {

			for (DeviceInfo device : (Iterable<DeviceInfo>) getSettings().getDevices()) {
				device.setTemporary(false);
			}

		};
		
		JRadioButtonMenuItem normalMode = new JRadioButtonMenuItem(Messages2.getString(stringTable[168]));
		JRadioButtonMenuItem grayMode =  new JRadioButtonMenuItem(Messages2.getString(stringTable[99]));
		ButtonGroup modeGroup = new ButtonGroup();
		modeGroup.add(normalMode);
		modeGroup.add(grayMode);
		NumberSpinner blackLevel = new NumberSpinner(Messages2.getString(stringTable[157]), 0, 255, SettingsManager.minBrightness);
		NumberSpinner whiteLevel = new NumberSpinner(Messages2.getString(stringTable[58]), 0, 255, SettingsManager.maxBrightness);
		
		
		// With the offset at 0, the normal mode writes the spinner pair only to the contrast
		// fields, while the gray mode writes it to the brightness fields; a nonzero offset makes
		// the normal mode write both pairs.
		ActionListener brightnessCommand= (event) -> {
			
			int state = getFlagOffset();

			if(normalMode.isSelected() == true) {
				SettingsManager.minContrast = blackLevel.getValue();
				SettingsManager.maxContrast = whiteLevel.getValue();
				if(state != 0) {
					SettingsManager.minBrightness = blackLevel.getValue();
					SettingsManager.maxBrightness = whiteLevel.getValue();
				}
			}else {
				SettingsManager.minBrightness = blackLevel.getValue();
				SettingsManager.maxBrightness = whiteLevel.getValue();
			}
			
			
			// Hands makePermanent to TaskTimer with two numeric arguments instead of running it
			// inline.
			TaskTimer.schedule(makePermanent, 500000000L, 50L);
		};
		blackLevel.setEnabled(true);
		whiteLevel.setEnabled(true);
		blackLevel.addValueListener(brightnessCommand);
		whiteLevel.addValueListener(brightnessCommand);
		
		// Each contrast spinner starts from the value SettingsManager converts for its spinner
		// range; the same conversions run again in modeListener.
		NumberSpinner blackContrast;
		{
			int aa = SettingsManager.blackContrastToSpinner(SettingsManager.minSharpness);
			blackContrast = new NumberSpinner(Messages2.getString(stringTable[50]), -100, 100, aa);}
		NumberSpinner whiteContrast;
		{
			int ba = SettingsManager.whiteContrastToSpinner(SettingsManager.maxSharpness);
			whiteContrast = new NumberSpinner(Messages2.getString(stringTable[97]) , -100, 100, ba);}
		
		NumberSpinner magnification;
		{
			int ca = SettingsManager.magnificationToSpinner(SettingsManager.zoom);
			magnification = new NumberSpinner(Messages2.getString(stringTable[70]), -100, 100, ca);}
		
		
		
		// Refreshes the spinners for the selected mode: normal shows sharpness, contrast and zoom
		// with the level spinners locked, and gray shows gamma and brightness with magnification
		// locked. With a nonzero flag, as set in the class initializer, the normal case returns
		// before the gray initialisation runs.
		ChangeListener modeListener = (event) -> {
			
			int state = getFlag();
			
			if(normalMode.isSelected() == true) {
				
				//first mode init
				
				blackContrast.setValue(SettingsManager.blackContrastToSpinner(SettingsManager.minSharpness));
				whiteContrast.setValue(SettingsManager.whiteContrastToSpinner(SettingsManager.maxSharpness));
				magnification.setValue(SettingsManager.magnificationToSpinner(SettingsManager.zoom));
				blackLevel.setValue(SettingsManager.minContrast);
				whiteLevel.setValue(SettingsManager.maxContrast);
				blackLevel.setEnabled(false);
				whiteLevel.setEnabled(false);
				magnification.setEnabled(true);
				if (state != 0) {
					return;
				}
				
			}
				
			//second mode init
			
			blackContrast.setValue(SettingsManager.blackContrastToSpinner(SettingsManager.minGamma));
			whiteContrast.setValue(SettingsManager.whiteContrastToSpinner(SettingsManager.maxGamma));
			magnification.setValue(SettingsManager.magnificationToSpinner(SettingsManager.zoom));
			blackLevel.setValue(SettingsManager.minBrightness);
			whiteLevel.setValue(SettingsManager.maxBrightness);
			blackLevel.setEnabled(true);
			whiteLevel.setEnabled(true);
			magnification.setEnabled(false);
		};
		
		
		
		// Works out which mode should be selected: the flag override if it is set, otherwise
		// whether the active PovPanel's colour model is something other than GRAY; when there is
		// neither, it stays false, meaning gray.
		Runnable push = () -> {
			int state = getFlag();
			boolean normal = false;
			lookup: {
				if (flag.value != null) {
					normal = flag.value;
					if (state != 0) {
						break lookup;
					}
				}
				PovPanel activePanel = PovPanel.findActive();
				if(activePanel != null) {
					normal = activePanel.getViewPanel().getColorModel() != ColorMode.GRAY;
				}
			}
			
			boolean normalSelected = normalMode.isSelected();
			
			// Changing the selection fires modeListener through the change listener on normalMode,
			// so with a nonzero flag it returns here instead of running the listener a second
			// time; when nothing changed, the listener is called directly.
			if(normalSelected!=normal) {
				normalMode.setSelected(normal);
				grayMode.setSelected(!normal);
				if (state != 0) {
					return;
				}
			}
				
			modeListener.stateChanged(null);
		};
		
		ModelParameters panel = new ModelParameters(this,1,push);
		panel.addFocusListener(new TypedCache(this,makePermanent,push));
		
		panel.addComponentListener(new ColorPanelShowListener(this, makePermanent, push, normalMode, grayMode, flag));
		
		// Converts the three spinners back to stored floats. With the offset at 0, the normal mode
		// saves sharpness and zoom while the gray mode saves gamma, and push then refreshes the
		// display of whichever mode is selected.
		ActionListener action = (e) -> {
			
					int state = getFlagOffset();
					
					float a = SettingsManager.spinnerToBlackContrast(blackContrast.getValue().intValue());
					float b = SettingsManager.spinnerToWhiteContrast(whiteContrast.getValue().intValue());
					float c =  SettingsManager.spinnerToMagnification(magnification.getValue().intValue());
					
					if(normalMode.isSelected() == true) {
						SettingsManager.minSharpness = a;
						SettingsManager.maxSharpness = b;
						SettingsManager.zoom = c;
						if(state != 0) {
							SettingsManager.minGamma = a;
							SettingsManager.maxGamma = b;
						}
					}else  {
						SettingsManager.minGamma = a;
						SettingsManager.maxGamma = b;
					}
					
					push.run();
		
		};
		
		
		
		
		normalMode.addChangeListener(modeListener);
		
		blackContrast.addValueListener(action);
		whiteContrast.addValueListener(action);
		magnification.addValueListener(action);
		
		Box modeBox = Box.createHorizontalBox();
		
		modeBox.add(normalMode);
		modeBox.add(grayMode);
		
		panel.add(modeBox);
		
		Box levelsBox = Box.createHorizontalBox();
		
		levelsBox.add(blackLevel);
		levelsBox.add(whiteLevel);
		
		panel.add(levelsBox);
		
		panel.add( new JSeparator(SwingConstants.HORIZONTAL));
		
		Box controlsBox = Box.createHorizontalBox();
		
		controlsBox.add(blackContrast);
		controlsBox.add(whiteContrast);
		
		panel.add(controlsBox);
		
		panel.add(magnification);
		// Lets the magnification spinner stretch to the dialog's maximum width while keeping its
		// own maximum height.
		Dimension dim = magnification.getMaximumSize();
		magnification.setMaximumSize(new Dimension(getMaximumSize().width,dim.height));
		
		panel.add( new JSeparator(SwingConstants.HORIZONTAL));
		
		JButton reset = new JButton(stringTable[150]);
		// Reset restores the saved SettingsManager values, clears the temporary device marks, and
		// then refreshes the mode and spinners through push.
		reset.addActionListener( (e) -> {
			SettingsManager.restoreSavedValues();
			makePermanent.run();
			
			push.run();
		});
		panel.add(reset);
		
		
		
		return panel;
		
	}
	
	/**
	 * Refreshes the colour tab only if it was built and is currently visible.
	 */
	public void refreshPanels() {
		if(pocPanel != null) {
			if(pocPanel.isVisible()) {
				pocPanel.refresh();
			}
		}
	}
	
	private JPanel createGraphicsPanel() {
		return new SettingsPanel2(document);
	}
	
	
	/**
	 * Indexes at or beyond the tab count are ignored; for a valid index, the newly selected tab is
	 * marked for a new layout.
	 */
	public void selectTab(int tabIndex) {
		if(tabIndex<tabbedPane.getTabCount()) {
			tabbedPane.setSelectedIndex(tabIndex);
			Component tab =tabbedPane.getSelectedComponent();
			tab.invalidate();
		}
	}
	
	
	/**
	 * First mode shows only the sub-panel, second mode shows only the display options, and third
	 * mode hides both. It then revalidates the affected panels and reselects lastTabIndex, since
	 * the constructor calls it after all tabs exist.
	 */
	private void updateVisibility() {
		if(radioFirst.isSelected()) {
			radioSubPanel.setVisible(true);
			displayOptionsPanel.setVisible(false);
		}
		if(radioSecond.isSelected()) {
			radioSubPanel.setVisible(false);
			displayOptionsPanel.setVisible(true);
			
		}
		if(radioThird.isSelected()) {
			radioSubPanel.setVisible(false);
			displayOptionsPanel.setVisible(false);
		}
		radioSubPanel.revalidate();
		displayOptionsPanel.revalidate();
		unitsPanel.revalidate();
		tabbedPane.setSelectedIndex(lastTabIndex);
		revalidate();
		
		

	}
	
	
	/**
	 * Ignores its argument and always returns false.
	 */
	public static boolean isDeprecated(String[] args) {
		return false;
	}
	
	
	/**
	 * Sets updating around the settings call, so any change notifications it causes cannot start a
	 * nested update; a call made while updating is dropped.
	 */
	final void applyLength(final double value, final boolean save) {
		if (!updating) {
			updating = true;
			getSettings().updateLength(value, save);
			updating = false;
		}
	}

	final void applyWidth(final double value, final boolean save) {
		if (!updating) {
			updating = true;
			getSettings().updateWidth(value, save);
			updating = false;
		}
	}

	final void applyHeight(final double value, final boolean save) {
		if (!updating) {
			updating = true;
			getSettings().updateHeight(value, save);
			updating = false;
		}
	}

	/**
	 * Checks the guard like the other apply methods but does not set it during the call.
	 */
	final void applyDepth(final double value, final boolean save) {
		if (!updating) {
			getSettings().updateDepth(value, save);
		}
	}
	
	
	/**
	 * Walks from the active view through its content, map view and node model to the guide
	 * settings, and returns quietly at the first null; nothing is written while updating is set.
	 */
	final void pushToModel() {
		if (updating) return;

		if(document == null) return;

		DockableView cv = document.getActiveView();
		WebPageView currentView = null;

		if(cv!=null) currentView = cv.getContent();

		if(currentView == null) return;

		Document4 mapView = currentView.getMapView();
		if(mapView==null) return;

		ItemList model = mapView.getNodeRef();
		if(model==null) return;

		GuideSettings s = model.getGuideSettings();
		if (s ==null) return;

		saveSettings(model,s);
	}

	/**
	 * Writes every control into the guide settings and then refreshes the affected views; any
	 * exception is logged at debug level and the remaining fields are skipped.
	 */
	private void saveSettings(ItemList model, GuideSettings s) {
		int flag = getFlagOffset();
		if(updating) {return;}
		try {
		if (s != null) {
			// With the offset at 0, which is its value while the flag is nonzero, the radioFirst
			// and radioSecond branches each leave this block once the other two modes are off.
			// Only when radioThird is selected does control reach the last three lines, which turn
			// all three mode flags off.
			modes: {
				if (radioFirst.isSelected()) {
					
					if(!(s.isFirstModeEnabled())) {
						s.setFirstModeEnabled(true);
					}
					
					if(s.isSecondModeEnabled()) s.setSecondModeEnabled(false);
					
					if(!s.isThirdModeEnabled()) break modes;
					s.setThirdModeEnabled(false);
					if((flag == 0)) break modes;
					
				}
				if (radioSecond.isSelected()) {
					if(s.isFirstModeEnabled()) s.setFirstModeEnabled(false);
					if(!(s.isSecondModeEnabled())) s.setSecondModeEnabled(true);
					
					if(!s.isThirdModeEnabled()) break modes;
					s.setThirdModeEnabled(false);
					if((flag == 0)) break modes;
				}
				
				if(s.isFirstModeEnabled()) s.setFirstModeEnabled(false);
				if(s.isSecondModeEnabled()) s.setSecondModeEnabled(false);
				
				if(s.isThirdModeEnabled()) s.setThirdModeEnabled(false);
			}

				// The combo index is stored as is, so item order must match the display-mode
				// numbering that syncFromModel reads back.
				s.setDisplayMode(displayModeCombo.getSelectedIndex());
				float a  = widthSlider.getValue();
				// Width is stored in metres: a slider value of 120 cm becomes 1.2.
				s.setWidth(new Quantity<>(LengthUnit.CENTIMETER, a).convertTo(LengthUnit.METRE).floatValue());
				s.setHeightRatio(0.01F*heightSlider.getValue());
				float b = lengthSlider.getValue();
				s.setLength(new Quantity<>(LengthUnit.DECIMETER, b).convertTo(LengthUnit.METRE).floatValue());
				b = radiusSlider.getValue();
				s.setRadius(new Quantity<>(LengthUnit.METRE, b).floatValue());
				a = spacingSlider.getValue() * 10;
				s.setSpacing(new Quantity<>(LengthUnit.CENTIMETER, a).convertTo(LengthUnit.METRE).floatValue());
				s.setThickness(thicknessSlider.getValue());
				a = depthSlider.getValue();
				// The factor is always reset to 1 whenever settings are saved.
				s.setFactor(1.0F);
				s.setDepth(new Quantity<>(LengthUnit.CENTIMETER, a).convertTo(LengthUnit.METRE).floatValue());
				a = scaleSlider.getValue();
				s.setScale(new Quantity<>(LengthUnit.CENTIMETER, a).convertTo(LengthUnit.METRE).floatValue());
				a = offsetSlider.getValue() * 200;
				s.setOffset(new Quantity<>(LengthUnit.CENTIMETER, a).convertTo(LengthUnit.METRE).floatValue());
				s.setFontName(fontSelector.getSelectedFontName());

				// Bit mask: the first box adds 1 and the second adds 2, so both checked gives 3.
				int fontStyle = 0;

				if (checkBoxOne.isSelected()) fontStyle++;
				if (checkBoxTwo.isSelected()) fontStyle += 2;
				s.setFontStyle(fontStyle);

				updateTargets();
			}
		} catch (Exception e) {
			Log.logger.debug(Log.describe(e));
		}
	}
	
	
	/**
	 * Refreshes the map view only while it is its web view's current view; then it also refreshes
	 * any device editor whose canvas shows the same node model, so every open view reflects the
	 * new settings.
	 */
	private void updateTargets() {
		
		if(document == null) return;
		
		DockableView cv = document.getActiveView();
		WebPageView currentView = null;
		
		if(cv!=null) currentView = cv.getContent();
		
		if(currentView == null) return;
		
		Document4 mapView = currentView.getMapView();
		
		
		ItemList model = mapView.getNodeRef();
		
		if(model==null) return;
		
		if(mapView == currentView.getCurrent()) {
			mapView.refreshView();
			
			for (DeviceInfo device : (Iterable<DeviceInfo>) getSettings().getDevices()) {
				MapEditorPanel editor = device.getEditorPanel();
				
				if(editor != null) {
					Document4 otherView = editor.getCanvas();
					if(otherView.getNodeRef() == model) {
						otherView.refreshView();
					}
				}
			}
		}

		
	}
	
	/**
	 * Derives a scale from the larger side of the model's image, or from 1000 if it has no image,
	 * divided by 70 and capped at 100. For example, 3500 gives 50, no image gives 14, and 10000
	 * gives 142, which is capped to 100.
	 */
	public int computeImageScale(ItemList model)  {
		
		int flag  = getFlagOffset();
		
		float reqWidth = 1000;
		
		int muInt = 0;
		
		if(model.hasImage() && model.getImage() != null) {
			String imagePath = model.getImage().getPath();
			Dimension dimension = ImageWriter.readSize(model.getBaseDir().resolve(imagePath).toFile());
			
			// With a nonzero offset the width is used even when the image is taller than it is
			// wide.
			if(dimension.height > dimension.width) {
				reqWidth = dimension.height;
				if((flag != 0)) {
					reqWidth = dimension.width;
				}
			}else {
				reqWidth = dimension.width;
			}
			
		
		}
		
		muInt = (int) (reqWidth/70);
		if(muInt > 100) muInt = 100;
		
		
		return muInt;
	}
	
	
	/**
	 * With the offset at 0, one unit string triples the value and five others halve it with
	 * integer division, so 7 becomes 21 or 3; a nonzero offset always returns the value unchanged.
	 */
	public int scaleByUnit(String u, int value){
		int flag = getFlagOffset();
		int div = value/2;
		int result = value;
		
		if (u.equals(stringTable[51])) {
			result = value*3;
		} else if (u.equals(stringTable[37]) || u.equals(stringTable[166]) || u.equals(stringTable[10])
				|| u.equals(stringTable[26]) || u.equals(stringTable[89])) {
			result = div;
		}
		if((flag != 0)) {
			result = value;
		}
		return result;
	}
	
	
	/**
	 * Fills the display-tab sliders from the stored properties, with updating set so their relays
	 * do not write back. The two range values are clamped to the SettingsManager maxima; a missing
	 * or non-Double property throws, which is logged at debug level and skips the remaining steps.
	 */
	public void loadValues() {
		
		try {
		updating = true;
		
		double offset = ((Double) getSettings().getProperties().getValue(stringTable[130]));
		getSettings().updateOffset(offset, false);
		
		// Properties store fractions, and the sliders run from 1 to 100, so the value is
		// multiplied by 100 and truncated: 0.756 becomes 75.
		double intensity = ((Double) getSettings().getProperties().getValue(stringTable[106]))*100;
		sliderF.setValue((int) intensity);
		double scale = ((Double) getSettings().getProperties().getValue(stringTable[144]))*100;
		sliderI.setValue((int) scale);
		
		double clamped = Math.min(((Double) getSettings().getProperties().getValue(stringTable[17])), (double) SettingsManager.getHeight());
		sliderK.setValue((int) clamped);
		clamped = Math.min(((Double) getSettings().getProperties().getValue(stringTable[93])), (double) SettingsManager.getWidth());
		sliderJ.setValue((int) clamped);
		
		
		}catch (Exception e) {
			Log.logger.debug(Log.describe(e));
		}finally {
			updating = false;
		}
		// Called only after the finally block clears updating, because syncFromModel returns
		// immediately while the guard is set.
		syncFromModel();
		
	}
	
	/**
	 * Unregisters from the settings context before disposing, so a closed dialog no longer
	 * receives settings notifications.
	 */
	@Override
	public void dispose() {
		getSettings().removeListener(this);
		super.dispose();
	}
	
	/**
	 * Showing the dialog reloads values and registers it as a settings listener; with the flag at
	 * 0 the listener is removed again at once. Hiding always unregisters it.
	 */
	@Override
	public void setVisible(boolean t) {
		int flag = getFlag();
		if(t) {
			loadValues();
			getSettings().addListener(this);
			if((flag == 0)) {
				getSettings().removeListener(this);
			}
		}else {
			getSettings().removeListener(this);
		}
		
		super.setVisible(t);
		
	}
	
	/**
	 * Copies the active guide settings into the controls, or GuideSettings defaults when the chain
	 * to the active view breaks. The display-mode index comes from the current view's display
	 * options and defaults to 0.
	 */
	private void syncFromModel() {

		if (updating) return;

		updating = true;

		try {

			int mode = 0;

			WebPageView cv = getSettings().getCurrentView();

			if (cv != null)
				if (cv.getMapView().getDisplayOptions() != null)
					mode = cv.getMapView().getDisplayOptions().getDisplayMode();

			displayModeCombo.setSelectedIndex(mode);

			GuideSettings g = findSettings().orElse(GuideSettings.getDefaults());

			float val = g.getWidth();

			int intVal = Math.round(new Quantity<>(LengthUnit.METRE, val).convertTo(LengthUnit.CENTIMETER).floatValue());

			widthSlider.setValue(intVal);

			val = g.getHeightRatio();

			// The ratio is scaled by 100 through the metre-to-centimetre conversion, which
			// reverses the 0.01 factor in saveSettings, so 0.15 becomes 15.
			intVal = Math.round(new Quantity<>(LengthUnit.METRE, val).convertTo(LengthUnit.CENTIMETER).floatValue());

			heightSlider.setValue(intVal);

			val = g.getLength();

			intVal = Math.round(new Quantity<>(LengthUnit.METRE, val).convertTo(LengthUnit.DECIMETER).floatValue());

			lengthSlider.setValue(intVal);

			val = g.getRadius();

			intVal = Math.round(new Quantity<>(LengthUnit.METRE, val).floatValue());

			radiusSlider.setValue(intVal);

			val = g.getDepth();

			intVal = Math.round(new Quantity<>(LengthUnit.METRE, val).convertTo(LengthUnit.CENTIMETER).floatValue());

			depthSlider.setValue(intVal);

			val = g.getScale();

			intVal = Math.round(new Quantity<>(LengthUnit.METRE, val).convertTo(LengthUnit.CENTIMETER).floatValue());

			scaleSlider.setValue(intVal);

			// Integer division by 200 reverses the offset scaling in saveSettings: 6 m gives 600
			// cm and a slider value of 3.
			val = g.getOffset();

			intVal = Math.round(new Quantity<>(LengthUnit.METRE, val).convertTo(LengthUnit.CENTIMETER).floatValue());

			// offset has a different scaling factor

			offsetSlider.setValue(intVal / 200);

			val = g.getSpacing();

			intVal = Math.round(new Quantity<>(LengthUnit.METRE, val).convertTo(LengthUnit.CENTIMETER).floatValue());

			// Spacing is saved as ten times the slider value in centimetres, so 0.5 m gives 50 cm
			// and the slider is set to 5.
			spacingSlider.setValue(intVal / 10);

			val = g.getThickness();

			thicknessSlider.setValue((int) val);

			// With the offset at 0, the first enabled mode wins and its radio is selected; when
			// neither the first nor the second is enabled, radioThird is selected. Nothing changes
			// when no guide settings exist.
			findSettings().ifPresent(s -> {
				int flag = getFlagOffset();
				boolean b1 = s.isFirstModeEnabled();
				int ff=flag;
				boolean b2 = s.isSecondModeEnabled();

				if (b1) { radioFirst.setSelected(true); if((ff == 0)) {return;} }
				if (b2) { radioSecond.setSelected(true);if((ff == 0)) {return;} }
				radioThird.setSelected(true);
			});

		}

		finally {

			updating = false;

		}

	}

	
	/**
	 * Same null-safe walk as pushToModel, expressed with Optional; any missing link gives an empty
	 * result.
	 */
	private Optional<GuideSettings> findSettings() {

		return Optional.ofNullable(document.getActiveView()).map(DockableView::getContent).map(WebPageView::getMapView)
				.map(Document4::getNodeRef).map(ItemList::getGuideSettings);
	}
	
	public static void setFlag(int args) {
		flag = args;
	}
	
	public static int getFlag() {
	return flag;
	}
	
	/**
	 * Returns 56 only when the flag is 0 and 0 otherwise; several methods pick their branch by
	 * comparing this value or the flag itself with 0.
	 */
	public static int getFlagOffset() {
		if(getFlag() == 0) {
			return 56;
		}
		return 0;
	}
	
	
	/**
	 * Set to 112 by the class initializer before any other static code runs, so getFlag is nonzero
	 * and getFlagOffset is 0 unless setFlag is called with 0.
	 */
	private static int flag;
	
/**
 * Filled once by the static initializer and indexed by every label, tooltip, layout constraint and
 * lookup key in the class.
 */
private static final String[] stringTable;
    
   
    // decodes the string table from two length-prefixed blocks
    static  {
    	// Reads two data blocks. Each entry is a run of characters whose length is the character
    	// just before it, and each character is XORed with the block key combined with one of
    	// seven masks, chosen by the position within the entry modulo 7. The results are interned
    	// into the table.
    	String[] strings = new String[173];
    	int count = 0;
    	
    	setFlag(112);
    	String data = "";
    	int dataLength = "".length();
    	char chunkLength = '\u001c';
    	int position = -1;
    	int key = 9;
    	boolean secondBlock = false;

    	while (true) {
    		position++;
    		char[] chars = data.substring(position, position + chunkLength).toCharArray();
    		int index = 0;
    		do {
    			int mask;
    			switch (index % 7) {
    			case 0:
    				mask = 20;
    				break;
    			case 1:
    				mask = 101;
    				break;
    			case 2:
    				mask = 12;
    				break;
    			case 3:
    				mask = 121;
    				break;
    			case 4:
    				mask = 100;
    				break;
    			case 5:
    				mask = 55;
    				break;
    			default:
    				mask = 70;
    				break;
    			}
    			chars[index] = (char) (chars[index] ^ (key ^ mask));
    			index++;
    		} while (index < chars.length);

    		strings[count++] = new String(chars).intern();

    		// Skips past the entry just read; if data remains, the character there is the length
    		// of the next entry, otherwise the loop moves to the second block or stops after it.
    		position += chunkLength;
    		if (position < dataLength) {
    			chunkLength = data.charAt(position);
    			continue;
    		}
    		if (secondBlock) {
    			break;
    		}
    		// The second block is read with its own starting entry length and key, and position
    		// restarts at -1, so the first increment points at index 0.
    		secondBlock = true;
    		data = "";
    		dataLength = "".length();
    		chunkLength = '\f';
    		position = -1;
    		key = 108;
    	}

    	stringTable = strings;
    	// Resets the shared tab index once, when the class is loaded.
    	lastTabIndex = 0;
     }
}
