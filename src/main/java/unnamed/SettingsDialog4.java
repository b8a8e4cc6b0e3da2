/*
 * Builds a modal, five-tab settings dialog, loads its fields from a Settings object and writes
 * them back when the user confirms. The constructor builds the button bar and tabs, then runs
 * loadValues, refreshFields and loadLanguage with the updating flag set, and only afterwards sets
 * ready, so validateInputs does no work during construction. Edits from listeners, file choosers
 * and path events set dirty and rerun validateInputs, which enables OK only when something changed
 * and the required paths are valid. OK runs close(true), which saves and applies the settings.
 * Cancel and Escape go through confirmClose, which prompts only when dirty. Text and layout
 * constraints come from the static strings table by index.
 */
package unnamed;

import annotation.Tracked;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Position;

import lombok.SneakyThrows;
import net.miginfocom.swing.MigLayout;

/**
 * As a PathListener it gets onDataChanged events, and as a KeyHandler it claims every key event
 * through isKeyConsumed.
 */
public class SettingsDialog4 extends JDialog implements PathListener, KeyHandler {

    private static final long serialVersionUID = 1L;

    /**
     * Escape takes the same route as the Cancel button, so closing by keyboard still prompts when
     * there are unsaved changes.
     */
    ActionListener escapeAction = e -> confirmClose();

    // References, External
    @Tracked
    private AppHost context;
    /**
     * Assigned from context.getSettings() inside the constructor before any tab is built; the tab
     * builders read its lock flags, so they must run after this assignment.
     */
    private Settings config;

    // set once the dialog has been built
    private boolean ready = false;

    // used to ignore listener events while updating field values
    @Deprecated
    boolean updating = false;
    /**
     * Set only when the user picks a cache folder with the browse button; after that,
     * validateInputs treats an invalid cache path as blocking OK.
     */
    boolean cacheRequired = false;
    /**
     * Set only by the log browse action; while it is true, an invalid log path keeps OK disabled.
     */
    boolean logRequired = false;
    /**
     * Set by the data path browse action; a data path that validatePath rejects blocks OK only
     * while this is true.
     */
    boolean dataPathRequired = false;

    /**
     * Created by createButtonBar before loadValues runs, because loadValues and validateInputs
     * call setEnabled on it without a null check.
     */
    private JButton okButton;
    /**
     * True after any user edit; it gates both the OK button in validateInputs and the save prompt
     * in confirmClose, and is cleared after loading in the constructor and again in close.
     */
    boolean dirty = false;
    /**
     * Static so that the static selectMatching can reach it; each new dialog replaces it in
     * createInterfaceTab, and until then it is null.
     */
    protected static JList<?> themeList;
    /**
     * The theme index last applied; the selection listener compares against it to skip repeats and
     * restores it when the selection is cleared, and applyLookAndFeel applies it.
     */
    protected int lastSelectedIndex = 0;
    /**
     * Built in createInterfaceTab and attached to themeList there.
     */
    protected ListSelectionListener selectionListener = null;

    /**
     * Created in the constructor after the content panel and before any tab is added.
     */
    @Tracked private final JTabbedPane tabs;
    private JTextField rootField;
    private JTextField profileField;
    private JTextField infoField;
    private JTextField pathField;
    private JCheckBox enabledCheck;
    private JButton openButton;
    private JButton browseButton;
    private JTextField dataPathField;
    private JLabel statusLabel;

    /**
     * The framed panel at the top of the General tab that holds the path controls.
     */
    private JPanel generalPanel;
    private LanguageComboBox languageBox;
    /**
     * Filled by loadValues from Settings on the first load only; close compares language against
     * it to decide whether to persist a new language.
     */
    private String originalLanguage = "";
    /**
     * The language code picked in the combo box; set back to originalLanguage on each loadValues
     * call.
     */
    public String language = "";
    private JCheckBox lockCheck;
    private JLabel dirLabel;
    private JTextField defaultDirField;
    private JCheckBox reminderCheck;
    private JCheckBox notifyCheck;
    /**
     * Static, so the tab the user last viewed survives into the next dialog instance;
     * updateTabIcons and selectTab write it, and the constructor reselects it.
     */
    private static int selectedTab = 0;
    private JCheckBox toolbarCheck;
    private JLabel infoLabel;
    private JTextField cacheField;
    private JLabel cacheStatusLabel;
    private JLabel cacheLabel;
    private JTextField logField;
    private JLabel logStatusLabel;
    private JLabel logLabel;

    @Tracked private final JPanel contentPanel;
    private JPanel settingsPanel;
    private PathSelectorPanel pathSelector;
    /**
     * Starts as the current theme and is replaced by applyLookAndFeel; close writes it to config
     * when it is not null.
     */
    private String lookAndFeel = JTattooThemeManager.currentTheme;
    /**
     * Looked up again on every successful close; when present, it is told to watch the saved log
     * directory.
     */
    private FileWatcher storageProvider;
    /**
     * Only created when the file watcher has a remote, so it stays null otherwise.
     */
    private JTextField storageUrlField;
    private JLabel themeLabel;
    private JRadioButton compactRadio;
    private JRadioButton normalRadio;
    private JRadioButton spaciousRadio;

    /**
     * Each entry must return Boolean.TRUE for validateAll to pass; createBindingsTab adds the
     * bindings panel's trySave here.
     */
    @Tracked private List<Callable<Boolean>> validators = new ArrayList<>();

    public void setContext(AppHost context) {
        this.context = context;
    }

    public AppHost getContext() { return this.context; }

    /**
     * Finds the next list entry matching the term from index 0 onward. When there is no match the
     * selection is cleared, and the selection listener then puts back lastSelectedIndex. Any
     * exception, including one from a themeList that has not been built yet, is only logged.
     */
    public static void selectMatching(String searchTerm) {
        try {
            int index = themeList.getNextMatch(searchTerm, 0, Position.Bias.Forward);
            if (index != -1) {
                themeList.setSelectedIndex(index);
            } else {
                themeList.clearSelection();
            }
        } catch (Exception e) {
            Log.logger.error(e);
        }
    }

    /**
     * Does nothing until ready is set. While updating is set, a re-entrant call skips the field
     * checks and only recomputes the OK button. The wait cursor is shown on both the dialog and
     * the main frame for the whole run.
     */
    public void validateInputs() {

        if (ready) {

            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            context.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            Log.trace(strings[125]);

            // Starts valid; only a null result from validatePath on a field that counts can turn
            // it false.
            boolean projectIsValid = true;

            if (!updating) {
                // Raised so that listeners fired by the setEnabled and setText calls below do not
                // start a nested validation.
                updating = true;

                // =========================================================================================================
                // validate project field(s)
                // ---------------------------------------------------------------------------------------------------------
                boolean projectLoaded = false;

                // A blank profile field skips this block, which leaves projectLoaded false, so the
                // project and data path checks below are skipped as well.
                if (!profileField.getText().trim().equals("")) {

                    // The loaded project, if any, is looked up in the application context; null
                    // selects the red error branch.
                    Installation loadedProject = AppContext.getInstance().lookup(Installation.class);
                    JLabel status = new JLabel();
                    JLabel detailLabel = new JLabel();
                    if (loadedProject != null) {

                        status.setIcon(IconLoader.loadIconFromParts(strings[24], strings[60], 14));
                        status.setToolTipText(Messages2.text(strings[34]));
                        // The status line shows the project name, then a separator from the table,
                        // then its root path.
                        statusLabel.setText(loadedProject.getName(false) + strings[163] + loadedProject.getRootPath());
                        statusLabel.setToolTipText(null);
                        profileField.setToolTipText(null);
                        detailLabel.setVisible(true);
                        detailLabel.setToolTipText(ComponentToolTip.describe(loadedProject));
                        projectLoaded = true;

                    } else {

                        // No project is loaded, so the status text and the profile field turn red
                        // and get an explanatory tooltip.
                        status.setIcon(IconLoader.loadIconFromParts(strings[64], strings[83], 14));
                        status.setToolTipText(Messages2.text(strings[172]));
                        statusLabel.setForeground(Color.RED);
                        statusLabel.setToolTipText(Messages2.text(strings[173]));
                        profileField.setForeground(Color.RED);
                        profileField.setToolTipText(Messages2.text(strings[173]));
                        detailLabel.setVisible(false);
                    }
                }

                // =========================================================================================================
                // validate root field
                // ---------------------------------------------------------------------------------------------------------
                boolean rootIsValid = !rootField.getText().trim().equals("");

                // =========================================================================================================
                // validate path fields
                // ---------------------------------------------------------------------------------------------------------
                Boolean allMappingsValid = false;
                // These labels exist only to receive the status that validatePath writes for the
                // project and data path fields.
                JLabel projectLabel = new JLabel();
                JLabel dataLabel = new JLabel();
                // Path checks need both a non-blank root and a loaded project.
                if (rootIsValid && projectLoaded) {
                    // The checkbox decides whether the project path field, its browse button and
                    // the open button are usable; unchecked, the path is not validated at all.
                    if (enabledCheck.isSelected()) {
                        openButton.setEnabled(true);
                        pathField.setEnabled(true);
                        browseButton.setEnabled(true);
                        projectLabel.setVisible(true);
                        // validatePath reports an invalid path as null, and that always blocks OK
                        // here while the project path is enabled.
                        allMappingsValid = PathSelectorPanel.validatePath(pathField, projectLabel, "", "", false, false);
                        if (allMappingsValid == null) {
                            projectIsValid = false;
                        }

                    } else {
                        projectLabel.setVisible(false);
                        openButton.setEnabled(false);
                        pathField.setEnabled(false);
                        browseButton.setEnabled(false);
                    }
                    dataLabel.setVisible(true);
                    // The result is overwritten for each field, so only its null test right after
                    // each call matters.
                    allMappingsValid = PathSelectorPanel.validatePath(dataPathField, dataLabel, "", "", false, false);
                    // The data path is always validated, but it blocks OK only after the user has
                    // picked one through its browse button.
                    if (dataPathRequired && allMappingsValid == null) {
                        projectIsValid = false;
                    }
                }
                // Cache and log are checked whether or not a project is loaded; the log call
                // passes true as the fifth argument where the others pass false.
                allMappingsValid = PathSelectorPanel.validatePath(cacheField, cacheStatusLabel, "", "", false, false);
                if (cacheRequired && allMappingsValid == null) {
                    projectIsValid = false;
                }
                allMappingsValid = PathSelectorPanel.validatePath(logField, logStatusLabel, "", "", true, false);
                if (logRequired && allMappingsValid == null) {
                    projectIsValid = false;
                }
                // Cleared here, not at the end of the method, so the OK and cursor updates below
                // run even for nested calls.
                updating = false;
            }

            // OK turns on only for dirty and valid input; for example, valid but unchanged fields
            // leave it off.
            okButton.setEnabled(false);
            if (dirty && projectIsValid) {
                okButton.setEnabled(true);
            }

            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            context.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Called by the tab change listener. Each tab gets a 24-pixel icon built from one palette for
     * the selected tab and another for the rest. Indexes with no SettingsTab entry keep their
     * current icon.
     */
    public void updateTabIcons() {
        selectedTab = tabs.getSelectedIndex();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            String palette = (i != selectedTab) ? strings[140] : strings[6];
            SettingsTab tab = SettingsTab.forIndex(i);
            if (tab != null) {
                ImageIcon icon = IconLoader.loadIconFromParts(strings[64] + palette, tab.getIconName(), 24);
                tabs.setIconAt(i, icon);
            }
        }
        tabs.repaint();
    }

    /**
     * Out-of-range indexes are ignored, so with five tabs selectTab(5) leaves the selection alone;
     * it returns this so calls can be chained.
     */
    @Tracked
    public SettingsDialog4 selectTab(int index) {
        if (index > -1 && index < tabs.getTabCount()) {
            selectedTab = index;
            tabs.setSelectedIndex(index);
        }
        return this;
    }

    /**
     * Application modal, so other windows of the application are blocked while the dialog is
     * shown.
     */
    public SettingsDialog4(Window parent, @Tracked AppHost context) {
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);

        this.addWindowListener(new SettingsWindowListener(this));

        // Locale changes made elsewhere reach this dialog through the registered listener.
        LocaleApplier.addListener(new SettingsLocaleListener(this));

        this.getContentPane().setLayout(new MigLayout("", strings[98], strings[51]));
        // The content panel must exist before the tabs are added to it a few lines below.
        this.contentPanel = this.createContentPanel();

        tabs = new JTabbedPane(javax.swing.JTabbedPane.TOP);

        try {
            KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
            this.getRootPane().registerKeyboardAction(this.escapeAction, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
            // A null context throws here; the catch at the end of the constructor only logs it, so
            // the dialog comes back without its tabs.
            this.context = Objects.requireNonNull(context, strings[128]);
            this.config = context.getSettings();
            this.setSize(650, 720);
            this.setResizable(true);
            Log.logger.debug(strings[129]);

            this.contentPanel.add(this.tabs);
            this.tabs.setFocusable(false);
            // Tab switches repaint the tab icons so the selected tab stands out.
            this.tabs.addChangeListener(new TabChangeListener(this::updateTabIcons));

            String font = strings[49];
            // The button bar is built first because later steps such as loadValues use okButton.
            // The General tab must be built before the Sharing tab, because the Sharing tab copies
            // the border of dataPathField.
            this.okButton = this.createButtonBar(font);
            this.tabs.addTab(SettingsTab.GENERAL.getTitle(), SettingsTab.GENERAL.getIcon(), this.createGeneralTab(font), null);
            this.tabs.addTab(SettingsTab.SHARING.getTitle(), SettingsTab.SHARING.getIcon(), this.createSharingTab(font), null);
            // Building this tab also registers its save callback as a validator.
            this.tabs.addTab(SettingsTab.BINDINGS.getTitle(), SettingsTab.BINDINGS.getIcon(), this.createBindingsTab(), null);
            this.tabs.addTab(SettingsTab.INTERFACE.getTitle(), SettingsTab.INTERFACE.getIcon(), this.createInterfaceTab(font), null);
            this.tabs.addTab(SettingsTab.SYSTEM.getTitle(), SettingsTab.SYSTEM.getIcon(), this.createSystemTab(), null);

            // Each of these loaders sets updating and may call validateInputs, but ready is still
            // false, so no validation runs yet.
            loadValues();
            refreshFields();
            loadLanguage();

            // Any dirty flag raised while loading is dropped, so a freshly opened dialog starts
            // with OK disabled.
            ready = true;
            dirty = false;

            // Reopens the tab that was last shown in any earlier instance.
            selectTab(selectedTab);

            this.setLocationRelativeTo(parent);

        } catch (Exception e) {
            Log.logger.error(Messages2.text(strings[18]) + e.getMessage());
            Log.logger.error(Log.stackTrace(e));
        }
    }

    private JPanel createContentPanel() {
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout(0, 0));
        this.getContentPane().add(contentPanel, strings[93]);
        return contentPanel;
    }

    /**
     * The panel reports edits through markDirty, and its trySave runs during validateAll on OK; a
     * false or failed trySave keeps the dialog open.
     */
    private OptionsPanel createBindingsTab() {
        OptionsPanel bindingsPanel = new OptionsPanel(this.getContext(), this::markDirty);
        validators.add(bindingsPanel::trySave);
        return bindingsPanel;
    }

    /**
     * Stops at the first validator that does not return TRUE; a null result or a thrown exception
     * counts as a failure, and exceptions are logged. With no validators it returns true.
     */
    public boolean validateAll() {
        for (Callable<Boolean> validator : validators) {
            try {
                if (!Boolean.TRUE.equals(validator.call())) return false;
            } catch (Exception e) {
                Log.logger.error(Log.stackTrace(e));
                return false;
            }
        }
        return true;
    }


    /**
     * Builds the General tab. The framed path panel holds the project and data path rows, the
     * status panel holds the profile field and a disabled path selector, and below them come the
     * root row and the reminder options. Most controls start disabled; loadValues, refreshFields
     * and validateInputs later fill them and decide what is enabled.
     */
    private JPanel createGeneralTab(String font) {

        // =========================================================================================================
        // declare GUI components
        // ---------------------------------------------------------------------------------------------------------
        JPanel generalTab = new JPanel();
        generalPanel = new JPanel();
        generalPanel.setPreferredSize(new Dimension(503, 90));
        JLabel label = new JLabel(Messages2.text(strings[95]));
        label.setOpaque(true);
        label.setFont(label.getFont().deriveFont(Font.ITALIC | Font.BOLD));
        generalTab.setLayout(new MigLayout("", strings[97], strings[139]));
        // The bold italic label becomes the title of the etched frame around the panel.
        LabelBorder bg = new LabelBorder(label, generalPanel, BorderFactory.createEtchedBorder());
        generalPanel.setBorder(bg);
        generalTab.add(generalPanel, strings[20]);
        generalPanel.setLayout(new MigLayout("", strings[108], strings[88]));

        // =========================================================================================================
        // path controls
        // ---------------------------------------------------------------------------------------------------------
        JLabel projectDirLabel = new JLabel(Messages2.text(strings[22]));
        projectDirLabel.setToolTipText(Messages2.text(strings[33]));
        generalPanel.add(projectDirLabel, strings[54]);
        projectDirLabel.setFont(new Font(font, Font.ITALIC, 11));

        // A read-only display of the resolved project directory, which refreshFields fills.
        infoField = new JTextField();
        generalPanel.add(infoField, strings[151]);
        infoField.setEnabled(false);
        infoField.setEditable(false);
        infoField.setToolTipText(Messages2.text(strings[118]));
        infoField.setFont(new Font(font, Font.PLAIN, 11));
        infoField.setColumns(10);
        infoField.setBorder(BorderFactory.createCompoundBorder(infoField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));

        // The checkbox starts disabled and nothing in this class enables it. A click outside a
        // load marks the dialog dirty and revalidates, and that in turn switches the project path
        // controls on or off.
        enabledCheck = new JCheckBox(Messages2.text(strings[144]));
        enabledCheck.setEnabled(false);
        generalPanel.add(enabledCheck, strings[15]);
        enabledCheck.addActionListener(evt -> {
            if (!updating) {
                dirty = true;
                validateInputs();
            }
        });
        String tooltip = Messages2.text(strings[116]);
        // The tooltip text is wrapped between a prefix and a suffix taken from the string table.
        enabledCheck.setToolTipText(strings[56] + tooltip + strings[42]);
        enabledCheck.setFont(new Font(font, Font.PLAIN, 11));

        pathField = new JTextField();
        pathField.setToolTipText(Messages2.text(strings[1]));
        pathField.addKeyListener(new PathFieldKeyListener(this));
        generalPanel.add(pathField, strings[44]);
        pathField.setEnabled(false);
        pathField.setFont(new Font(font, Font.PLAIN, 11));
        pathField.setColumns(10);
        pathField.setBorder(BorderFactory.createCompoundBorder(pathField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));

        browseButton = new JButton("");
        browseButton.setIcon(IconLoader.loadIconFromParts(strings[64],strings[14],24));

        generalPanel.add(browseButton, strings[71]);
        // The chooser starts at the current field text. If the chosen entry does not exist, its
        // parent is used instead, so picking a not-yet-existing "/data/new" stores "/data". Unlike
        // the cache and log browse actions, this one does not rerun validateInputs.
        browseButton.addActionListener(evt -> {
            File initial = new File(pathField.getText());
            AppFileChooser chooser = new AppFileChooser();
            chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            chooser.setCurrentDirectory(initial.getAbsoluteFile());
            chooser.setSelectedFile(initial.getAbsoluteFile());
            chooser.setDialogTitle(Messages2.text(strings[37]));
            chooser.setApproveButtonText(Messages2.text(strings[148]));
            int result = chooser.showOpenDialog(this);
            // Focus goes back to the dialog after the chooser closes.
            requestFocus();
            switch (result) {
                case JFileChooser.APPROVE_OPTION: {
                    if (chooser.getSelectedFile() != null) {
                        File selection = (chooser.getSelectedFile().exists())
                            ? chooser.getSelectedFile()
                            : new File(chooser.getSelectedFile().getParent());
                        dirty = true;
                        pathField.setText(selection.getAbsolutePath());
                        pathField.setToolTipText(pathField.getText());
                    }
                    break;
                }
            }
            chooser.removeAll();
        });

        browseButton.setEnabled(false);

        // Created before the Sharing tab is built, because the cache and log fields reuse its
        // border.
        dataPathField = new JTextField();
        dataPathField.addKeyListener(new DataPathKeyListener(this));

        JLabel dataPathLabel = new JLabel(Messages2.text(strings[155]));
        generalPanel.add(dataPathLabel, strings[101]);
        dataPathLabel.setToolTipText(null);
        dataPathLabel.setFont(new Font(font, Font.ITALIC, 11));

        generalPanel.add(dataPathField, strings[80]);
        dataPathField.setToolTipText(Messages2.text(strings[120]));
        dataPathField.setFont(new Font(font, Font.PLAIN, 11));
        dataPathField.setColumns(10);
        dataPathField.setBorder(BorderFactory.createCompoundBorder(dataPathField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));

        JLabel firstStatusIcon = new JLabel("");
        firstStatusIcon.setIcon(IconLoader.loadIconFromParts(strings[64],strings[132],14));
        firstStatusIcon.setHorizontalAlignment(SwingConstants.CENTER);
        firstStatusIcon.setFont(new Font(font, Font.PLAIN, 11));
        generalPanel.add(firstStatusIcon, strings[70]);

        JLabel secondStatusIcon = new JLabel("");
        secondStatusIcon.setIcon(IconLoader.loadIconFromParts(strings[64],strings[132],14));
        secondStatusIcon.setHorizontalAlignment(SwingConstants.CENTER);
        secondStatusIcon.setFont(new Font(font, Font.PLAIN, 11));
        generalPanel.add(secondStatusIcon, strings[126]);

        JLabel thirdStatusIcon = new JLabel("");
        thirdStatusIcon.setIcon(IconLoader.loadIconFromParts(strings[64],strings[132],14));

        thirdStatusIcon.setHorizontalAlignment(SwingConstants.CENTER);
        thirdStatusIcon.setFont(new Font(font, Font.PLAIN, 11));
        generalPanel.add(thirdStatusIcon, strings[114]);

        JButton dataPathBrowseButton = new JButton();
        dataPathBrowseButton.setIcon(IconLoader.loadIconFromParts(strings[64],strings[14],24));
        dataPathBrowseButton.setMaximumSize(new Dimension(30, 30));
        // The browse button is usable only while the data path is not locked in the configuration.
        dataPathBrowseButton.setEnabled(!config.isDataPathLocked());
        generalPanel.add(dataPathBrowseButton, strings[35]);

        // Stays disabled until validateInputs finds a root, a loaded project and the project path
        // checkbox selected.
        openButton = new JButton(Messages2.text(strings[78]));
        generalPanel.add(openButton, strings[84]);
        openButton.setEnabled(false);



        // Works like the project path chooser, and also sets dataPathRequired, so from now on an
        // invalid data path blocks OK.
        dataPathBrowseButton.addActionListener(evt -> {
            File initial = new File(dataPathField.getText());
            AppFileChooser chooser = new AppFileChooser();
            chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            chooser.setCurrentDirectory(initial.getAbsoluteFile());
            chooser.setSelectedFile(initial.getAbsoluteFile());
            chooser.setDialogTitle(Messages2.text(strings[150]));
            chooser.setApproveButtonText(Messages2.text(strings[142]));
            int result = chooser.showOpenDialog(this);
            requestFocus();
            switch (result) {
                case JFileChooser.APPROVE_OPTION: {
                    if (chooser.getSelectedFile() != null) {
                        File selection = (chooser.getSelectedFile().exists())
                            ? chooser.getSelectedFile()
                            : new File(chooser.getSelectedFile().getParent());
                        dirty = true;
                        dataPathRequired = true;
                        dataPathField.setText(selection.getAbsolutePath());
                        dataPathField
                            .setToolTipText(dataPathField.getText());
                    }
                    break;
                }
            }
            chooser.removeAll();
        });

        // =========================================================================================================
        // status panel
        // ---------------------------------------------------------------------------------------------------------
        JPanel statusPanel = new JPanel();
        statusPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        generalTab.add(statusPanel, strings[114]);
        statusPanel.setLayout(new MigLayout("", strings[92], strings[48]));

        JLabel statusIcon= new JLabel("");
        statusPanel.add(statusIcon, strings[89]);
        statusIcon.setIcon(IconLoader.loadIconFromParts(strings[64],strings[100],24));

        statusIcon.setHorizontalAlignment(SwingConstants.CENTER);
        statusIcon.setFont(new Font(font, Font.PLAIN, 11));

        // Initial text only; validateInputs replaces it once a project is found.
        statusLabel = new JLabel(strings[55]);
        statusPanel.add(statusLabel, strings[61]);
        statusLabel.setFont(new Font(font, Font.BOLD, 11));

        JLabel profileStatusIcon= new JLabel("");
        statusPanel.add(profileStatusIcon, strings[165]);
        profileStatusIcon.setIcon(IconLoader.loadIconFromParts(strings[64],strings[132],14));
        profileStatusIcon.setHorizontalAlignment(SwingConstants.CENTER);
        profileStatusIcon.setFont(new Font(font, Font.PLAIN, 11));

        // Read-only; validateInputs checks it for blank text and colours it red when no project is
        // loaded.
        profileField = new JTextField("");
        statusPanel.add(profileField, strings[38]);

        profileField.setEnabled(false);
        profileField.setEditable(false);
        profileField.setFont(new Font(font, Font.PLAIN, 11));
        profileField.setColumns(10);
        profileField.setBorder(BorderFactory.createCompoundBorder(profileField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));

        ProjectInfo projectInfo = AppContext.getInstance().getProject();
        String projectLabel = Messages.format(strings[122], new Object[0]);
        // The selector starts from the install directory and the project's default, and is
        // disabled with all its children right after it is added; loadValues later sets its path
        // from the data source.
        pathSelector = new PathSelectorPanel(this, config.getInstallDirectory(), projectInfo.getSelectorDefault(), projectLabel, "", strings[94], true, true, false);
        statusPanel.add(pathSelector, strings[67]);
        ComponentUtil.setEnabledRecursive(this.pathSelector, false, null);

        // =========================================================================================================
        //  create root panel and related fields
        // ---------------------------------------------------------------------------------------------------------
        JPanel rootPanel = new JPanel();
        rootPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        generalTab.add(rootPanel, strings[58]);
        rootPanel.setLayout(new MigLayout("", strings[32], strings[119]));

        infoLabel = new JLabel("");
        rootPanel.add(infoLabel, strings[130]);
        infoLabel.setFont(new Font(font, Font.PLAIN, 11));

        JLabel rootLabel = new JLabel(Messages2.text(strings[11]));
        rootPanel.add(rootLabel, strings[111]);
        rootLabel.setFont(new Font(font, Font.PLAIN, 11));

        // Read-only and filled from the configured root path by refreshFields; a blank value stops
        // validateInputs from checking the project paths.
        rootField = new JTextField();
        rootPanel.add(rootField, strings[52]);
        rootField.setEditable(false);
        rootField.setToolTipText(Messages2.text(strings[177]));
        rootField.setFont(new Font(font, Font.BOLD, 14));
        rootField.setColumns(10);

        JTextField projectLockedField = new JTextField();
        rootPanel.add(projectLockedField, strings[65]);
        projectLockedField.setEditable(false);
        projectLockedField.setEnabled(false);
        projectLockedField.setColumns(10);

        // =========================================================================================================
        // declare options group
        // ---------------------------------------------------------------------------------------------------------
        JPanel saveDatePanel = new JPanel();
        // Both checkboxes start disabled and unchecked; a change only marks the dialog dirty, and
        // saveValues passes their state to the workspace.
        saveDatePanel.setBorder(new TitledBorder(UIManager.getBorder(strings[102]), Messages2.text(strings[12]), TitledBorder.LEADING, TitledBorder.TOP, null));
        saveDatePanel.setLayout(new MigLayout(strings[107], strings[81], strings[36]));
        reminderCheck = new JCheckBox(Messages2.text(strings[23]));
        reminderCheck.setEnabled(false);
        reminderCheck.addActionListener(e -> markDirty());
        saveDatePanel.add(reminderCheck, strings[96]);

        notifyCheck = new JCheckBox(Messages2.text(strings[169]));
        notifyCheck.setEnabled(false);
        notifyCheck.addActionListener(e -> markDirty());
        notifyCheck.setSelected(false);
        saveDatePanel.add(notifyCheck, strings[115]);
        generalTab.add(saveDatePanel, strings[90]);

        return generalTab;
    }

    /**
     * Builds the Sharing tab with a cache panel that holds the file lock and default directory
     * options, and a log panel that can also show the remote storage URL. It must run after
     * createGeneralTab, because both path fields copy the border of dataPathField.
     */
    private Component createSharingTab(String font) {
        JPanel sharingTab = new JPanel();
        sharingTab.setLayout(new MigLayout("", strings[166], strings[135]));

        // create cache panel
        JPanel cachePanel = new JPanel();
        cachePanel.setPreferredSize(new Dimension(503, 90));
        cachePanel.setBounds(3, 339, 581, 119);
        JLabel label = new JLabel(Messages2.text(strings[50]));
        label.setOpaque(true);
        label.setFont(label.getFont().deriveFont(Font.ITALIC | Font.BOLD));
        cachePanel.setBorder(new LabelBorder(label, cachePanel, BorderFactory.createEtchedBorder()));
        sharingTab.add(cachePanel, strings[58]);
        cachePanel.setLayout(new MigLayout(strings[156], strings[178], strings[3]));

        // =========================================================================================================
        // next line - add label to indicate purpose of field
        // ---------------------------------------------------------------------------------------------------------
        cacheLabel = new JLabel(Messages2.text(strings[29]));
        cacheLabel.setToolTipText((String)null);
        cacheLabel.setFont(new Font(font, Font.ITALIC, 11));
        cachePanel.add(cacheLabel, strings[75]);

        cacheStatusLabel = new JLabel("");
        cacheStatusLabel.setIcon(IconLoader.loadIconFromParts(strings[64],strings[132],14));

        cacheStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        cacheStatusLabel.setFont(new Font(font, Font.PLAIN, 11));
        cachePanel.add(cacheStatusLabel, strings[167]);

        // =========================================================================================================
        // next line - add cache path field
        // ---------------------------------------------------------------------------------------------------------
        cacheField = new JTextField();
        // Key edits in the cache path go through a dedicated listener that holds this dialog.
        cacheField.addKeyListener(new CacheFieldKeyListener(this));
        cacheField.setFont(new Font(font, Font.PLAIN, 11));
        cacheField.setColumns(10);
        // The border comes from dataPathField, not from cacheField itself, so the General tab must
        // already exist.
        cacheField.setBorder(BorderFactory.createCompoundBorder(dataPathField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
        cachePanel.add(cacheField, strings[112]);

        // =========================================================================================================
        // next line - add browse button
        // ---------------------------------------------------------------------------------------------------------
        JButton cacheBrowseButton = new JButton("");
        cachePanel.add(cacheBrowseButton, strings[133]);
        cacheBrowseButton.setMaximumSize(new Dimension(30, 30));
        cacheBrowseButton.setIcon(IconLoader.loadIconFromParts(strings[64],strings[31],24));

        // Browsing is allowed only while the cache path is not locked in the configuration.
        cacheBrowseButton.setEnabled(!config.isCachePathLocked());
        cacheBrowseButton.addActionListener(evt -> {
            // The workspace is notified before the file dialog opens.
            context.getWorkspace().beforeFileDialog();
            File initial = new File(cacheField.getText());
            AppFileChooser chooser = new AppFileChooser();
            chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            chooser.setCurrentDirectory(initial.getAbsoluteFile());
            chooser.setSelectedFile(initial.getAbsoluteFile());
            chooser.setDialogTitle(Messages2.text(strings[26]));
            chooser.setApproveButtonText(Messages2.text(strings[17]));
            int result = chooser.showOpenDialog(this);
            requestFocus();
            switch (result) {
                case JFileChooser.APPROVE_OPTION: {
                    if (chooser.getSelectedFile() != null) {
                        // As with the other choosers, a chosen path that does not exist is
                        // replaced by its parent folder.
                        File selection = (chooser.getSelectedFile().exists())
                            ? chooser.getSelectedFile()
                            : new File(chooser.getSelectedFile().getParent());
                        cacheField.setText(selection.getAbsolutePath());
                        dirty = true;
                        // Choosing a cache folder makes it required and revalidates at once, so an
                        // unusable choice disables OK right away.
                        cacheRequired = true;
                        validateInputs();
                    }
                    break;
                }
            }
            chooser.removeAll();
        });

        // =========================================================================================================
        //  create file options group
        // ---------------------------------------------------------------------------------------------------------
        JPanel filesPanel = new JPanel();
        cachePanel.add(filesPanel, strings[174]);
        filesPanel.setLayout(new MigLayout(strings[107], strings[59], strings[8]));

        // Starts disabled; saveValues still writes its state as the lock setting.
        lockCheck = new JCheckBox(Messages2.text(strings[86]));
        lockCheck.setEnabled(false);
        filesPanel.add(lockCheck, strings[68]);

        dirLabel = new JLabel(Messages2.text(strings[161]));
        filesPanel.add(dirLabel, strings[113]);

        // Filled by loadValues and refreshFields, and written back only while the default
        // directory is not locked.
        defaultDirField = new JTextField();
        defaultDirField.addKeyListener(new DefaultDirKeyListener(this));
        filesPanel.add(defaultDirField, strings[170]);
        defaultDirField.setColumns(10);

        // =========================================================================================================
        //  create log panel
        // ---------------------------------------------------------------------------------------------------------
        JPanel logPanel = new JPanel();
        logPanel.setPreferredSize(new Dimension(503, 90));
        logPanel.setBounds(3, 339, 581, 119);
        // This local label is the panel's frame title; the logLabel field is assigned separately
        // below.
        JLabel logLabel = new JLabel(Messages2.text(strings[41]));
        logLabel.setOpaque(true);
        logLabel.setFont(logLabel.getFont().deriveFont(Font.ITALIC | Font.BOLD));
        logPanel.setBorder(new LabelBorder(logLabel, logPanel, BorderFactory.createEtchedBorder()));
        sharingTab.add(logPanel, strings[127]);
        logPanel.setLayout(new MigLayout(strings[107], strings[143], strings[91]));

        // =========================================================================================================
        // next line - add label to indicate purpose of field
        // ---------------------------------------------------------------------------------------------------------
        this.logLabel = new JLabel(Messages2.text(strings[73]));
        this.logLabel.setToolTipText((String)null);
        this.logLabel.setFont(new Font(font, Font.ITALIC, 11));
        logPanel.add(this.logLabel, strings[46]);

        logStatusLabel = new JLabel("");
        logStatusLabel.setIcon(IconLoader.loadIconFromParts(strings[64],strings[132],14));

        logStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        logStatusLabel.setFont(new Font(font, Font.PLAIN, 11));
        logPanel.add(logStatusLabel, strings[87]);

        // =========================================================================================================
        // next line - add log path field
        // ---------------------------------------------------------------------------------------------------------
        logField = new JTextField();
        logField.addKeyListener(new LogFieldKeyListener(this));
        logField.setFont(new Font(font, Font.PLAIN, 11));
        logField.setColumns(10);
        logField.setBorder(BorderFactory.createCompoundBorder(dataPathField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
        logPanel.add(logField, strings[65]);

        // =========================================================================================================
        // next line - add browse button
        // ---------------------------------------------------------------------------------------------------------
        JButton logBrowseButton = new JButton("");
        logPanel.add(logBrowseButton, strings[153]);
        logBrowseButton.setMaximumSize(new Dimension(30, 30));
        logBrowseButton.setIcon(IconLoader.loadIconFromParts(strings[64],strings[14],24));
        logBrowseButton.setEnabled(!config.isLogPathLocked());
        logBrowseButton.addActionListener(evt -> {
            context.getWorkspace().beforeFileDialog();
            File initial = new File(logField.getText());
            // Unlike the other choosers, this one is also built with the starting folder.
            AppFileChooser chooser = new AppFileChooser(initial.getAbsoluteFile());
            chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            chooser.setCurrentDirectory(initial.getAbsoluteFile());
            chooser.setSelectedFile(initial.getAbsoluteFile());
            chooser.setDialogTitle(Messages2.text(strings[164]));
            chooser.setApproveButtonText(Messages2.text(strings[121]));
            int result = chooser.showOpenDialog(this);
            requestFocus();
            switch (result) {
                case JFileChooser.APPROVE_OPTION: {
                    if (chooser.getSelectedFile() != null) {
                        File selection = (chooser.getSelectedFile().exists())
                            ? chooser.getSelectedFile()
                            : new File(chooser.getSelectedFile().getParent());
                        logField.setText(selection.getAbsolutePath());
                        dirty = true;
                        // Choosing a log folder makes it required, so an invalid log path blocks
                        // OK from now on.
                        logRequired = true;
                        validateInputs();
                    }
                    break;
                }
            }
            chooser.removeAll();
        });

        AppContext2.getInstance();
        // The read-only storage URL row is added only when the file watcher reports a remote.
        if (AppContext2.getFileWatcher().getRemote() != null) {

            logPanel.add(new JLabel(Messages2.text(strings[117])), strings[99]);

            storageUrlField = new JTextField();
            storageUrlField.setEditable(false);
            storageUrlField.setText(AppContext2.getFileWatcher().getRemote().getUrl().toString());
            logPanel.add(storageUrlField, strings[157]);
            storageUrlField.setColumns(10);
        }

        return sharingTab;
    }

    /**
     * Builds the Interface tab with a language box, the theme list, toolbar and tooltip
     * checkboxes, and three icon-size radios. Tooltips, theme and icon size take effect
     * immediately rather than waiting for OK. The radio that starts selected follows the context's
     * current icon size.
     */
    private Component createInterfaceTab(String font) {
        JPanel interfaceTab = new JPanel();

        // Ignores adjusting events and reselections of the same index. A new index marks the
        // dialog dirty and applies the theme later on the event thread, after the list has
        // finished handling the event. A cleared selection is immediately set back to the last
        // index, so the list never stays empty.
        selectionListener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (e.getValueIsAdjusting()) return;
                if (!updating) dirty = true;
                if (themeList.getSelectedIndex() != -1) {
                    if (lastSelectedIndex == themeList.getSelectedIndex()) {
                        return;
                    } else {
                        markDirty();
                        lastSelectedIndex = themeList.getSelectedIndex();
                        SwingUtilities.invokeLater(() -> applyLookAndFeel());
                    }
                } else {
                    themeList.setSelectedIndex(lastSelectedIndex);
                }
            }
        };

        interfaceTab.setLayout(new MigLayout("", strings[45], strings[141]));
        settingsPanel = new JPanel();
        interfaceTab.add(settingsPanel, strings[58]);
        settingsPanel.setLayout(new MigLayout("", strings[69], strings[82]));

        JLabel languageLabel = new JLabel(Messages2.text(strings[30]));
        settingsPanel.add(languageLabel, strings[149]);

        // =========================================================================================================
        // create language combobox
        // ---------------------------------------------------------------------------------------------------------
        languageBox = new LanguageComboBox();
        // Selecting a language before ready is set, as loadLanguage does during construction, is
        // ignored. Afterwards a selection switches the message locale right away, shows a notice,
        // marks the dialog dirty and reloads the combo box selection. The code is persisted only
        // by close(true) and only if it differs from originalLanguage.
        settingsPanel.add(languageBox, strings[124]);
        languageBox.addActionListener(evt -> {
            if (!ready) return;
            language = languageBox.getSelectedCode();
            Locale locale = new Locale(language);
            Messages2.setLocale(locale);
            LocaleApplier.apply(locale);
            JOptionPane.showMessageDialog(this, Messages2.text(strings[0]),
                Messages2.text(strings[9]), JOptionPane.INFORMATION_MESSAGE);
            markDirty();
            loadLanguage();
        });

        // =========================================================================================================
        //  Create JTattooThemeManager selection list
        // ---------------------------------------------------------------------------------------------------------
        JLabel label = new JLabel(Messages2.text(strings[179]));
        settingsPanel.add(label, strings[146]);

        // Replaces the static list shared with selectMatching. Index 0 is selected before the
        // listener is attached, so no event fires, and lastSelectedIndex already holds 0.
        themeList = new JList<String>(JTattooThemeManager.lafDisplayNames);
        settingsPanel.add(themeList, strings[138]);
        themeList.setFont(new Font(font, Font.PLAIN, 12));
        themeList.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        themeList.setSelectedIndex(0);
        themeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        themeList.addListSelectionListener(selectionListener);

        toolbarCheck = new JCheckBox(Messages2.text(strings[74]));
        toolbarCheck.setEnabled(false);
        settingsPanel.add(toolbarCheck, strings[19]);
        toolbarCheck.setSelected(true);
        // The tooltip checkbox switches tooltips for the whole application through the shared
        // ToolTipManager as soon as it is clicked.
        JCheckBox toolTipsCheck = new JCheckBox(Messages2.text(strings[62]));
        settingsPanel.add(toolTipsCheck, strings[137]);
        toolTipsCheck.addActionListener(evt -> {
            markDirty();
            boolean toolTipsEnabled = toolTipsCheck.isSelected();
            ToolTipManager.sharedInstance().setEnabled(toolTipsEnabled);
        });
        toolTipsCheck.setSelected(true);
        themeLabel = new JLabel(Messages2.text(strings[79]));
        settingsPanel.add(themeLabel, strings[152]);

        // The group keeps exactly one of the three layout radios selected; each radio's action
        // handler is onLayoutSelected.
        ButtonGroup themeButtonGroup = new ButtonGroup();
        compactRadio = new JRadioButton(Messages2.text(strings[21]));
        settingsPanel.add(compactRadio, strings[147]);
        normalRadio = new JRadioButton(Messages2.text(strings[63]));
        settingsPanel.add(normalRadio, strings[39]);
        spaciousRadio = new JRadioButton(Messages2.text(strings[28]));
        settingsPanel.add(spaciousRadio, strings[136]);

        themeButtonGroup.add(compactRadio);
        themeButtonGroup.add(normalRadio);
        themeButtonGroup.add(spaciousRadio);

        compactRadio.addActionListener(this::onLayoutSelected);
        normalRadio.addActionListener(this::onLayoutSelected);
        spaciousRadio.addActionListener(this::onLayoutSelected);

        // An icon size of 16 selects compact, 48 selects spacious, and any other size selects
        // normal. setSelected fires no action event, so onLayoutSelected does not run here.
        if (context.getIconSize() == 16) {
            compactRadio.setSelected(true);
            return interfaceTab;
        }

        if (context.getIconSize() == 48) {
            spaciousRadio.setSelected(true);
            return interfaceTab;
        }

        normalRadio.setSelected(true);
        return interfaceTab;
    }

    /**
     * Adds the Cancel and OK bar to the content pane and returns the OK button for the constructor
     * to store. OK saves through close(true), Cancel goes through confirmClose, and OK is the root
     * pane's default button, so Enter triggers it.
     */
    private JButton createButtonBar(String font) {
        // create buttonBar panel and add it to the content pane
        JPanel buttonBar = new JPanel();
        buttonBar.setBorder(null);
        buttonBar.setBounds(0, 513, 589, 37);

        JButton okButton = new JButton(Messages2.text(strings[154]));
        okButton.setIcon(IconLoader.loadIconFromParts(strings[64],strings[132],24));
        okButton.setFont(new Font(font, Font.BOLD, 11));
        okButton.addActionListener(evt -> close(true));

        JButton cancelButton = new JButton(Messages2.text(strings[106]));
        cancelButton.addActionListener(evt -> confirmClose());

        buttonBar.setLayout(new MigLayout("", strings[43], strings[110]));

        cancelButton.setIcon(IconLoader.loadIconFromParts(strings[64],strings[27],24));

        cancelButton.setActionCommand(strings[175]);
        buttonBar.add(cancelButton, strings[58]);
        okButton.setActionCommand(strings[5]);
        buttonBar.add(okButton, strings[85]);
        this.getRootPane().setDefaultButton(okButton);
        this.getContentPane().add(buttonBar, strings[114]);
        return okButton;
    }

    /**
     * Builds the System tab: two radios of which only the first is enabled and selected, three
     * blank disabled right-aligned fields under their labels, a disabled checkbox and a system
     * information panel.
     */
    private JPanel createSystemTab() {
        JPanel systemTab = new JPanel();
        systemTab.setBorder(new TitledBorder(UIManager.getBorder(strings[168]),
            Messages2.text(strings[4]), TitledBorder.LEADING, TitledBorder.TOP, null));
        systemTab.setLayout(new LayoutBuilder().columns(strings[2]).rows(strings[160]).build());

        JRadioButton firstRadio = new JRadioButton(Messages2.text(strings[123]));
        firstRadio.setSelected(true);
        systemTab.add(firstRadio, strings[40]);

        JRadioButton secondRadio = new JRadioButton(Messages2.text(strings[159]));
        secondRadio.setEnabled(false);
        systemTab.add(secondRadio, strings[171]);

        JLabel captionLabel = new JLabel(Messages2.text(strings[47]));
        systemTab.add(captionLabel, strings[103]);

        JLabel firstMbLabel = new JLabel(strings[134]);
        systemTab.add(firstMbLabel, strings[7]);

        JTextField firstMbField = new JTextField();
        firstMbField.setEnabled(false);
        firstMbField.setText("");
        firstMbField.setHorizontalAlignment(SwingConstants.RIGHT);
        firstMbField.setColumns(10);
        systemTab.add(firstMbField, strings[104]);

        JLabel secondMbLabel = new JLabel(strings[53]);
        systemTab.add(secondMbLabel, strings[105]);

        JTextField secondMbField = new JTextField();
        secondMbField.setEnabled(false);
        secondMbField.setText("");
        secondMbField.setHorizontalAlignment(SwingConstants.RIGHT);
        secondMbField.setColumns(10);
        systemTab.add(secondMbField, strings[16]);

        JLabel thirdMbLabel = new JLabel(strings[77]);
        systemTab.add(thirdMbLabel, strings[66]);

        JTextField thirdMbField = new JTextField();
        thirdMbField.setEnabled(false);
        thirdMbField.setText("");
        thirdMbField.setHorizontalAlignment(SwingConstants.RIGHT);
        thirdMbField.setColumns(10);
        systemTab.add(thirdMbField, strings[158]);

        JCheckBox systemOptionCheck = new JCheckBox(Messages2.text(strings[176]));
        systemOptionCheck.setEnabled(false);
        systemTab.add(systemOptionCheck, strings[162]);

        SystemInfoPanel infoPanel = new SystemInfoPanel();
        systemTab.add(infoPanel, strings[76]);

        return systemTab;
    }

    /**
     * Maps the selected radio to an icon size of 48 for spacious, 16 for compact and 32 otherwise.
     * If the context already has that size it returns early without marking the dialog dirty.
     * Otherwise the size is stored in the context and in Settings, icons and actions are
     * refreshed, and the theme is switched to entry 8 and back so the new size is picked up. The
     * change applies at once; close(false) reloads the context.
     */
    public void onLayoutSelected(ActionEvent e) {
        if (spaciousRadio.isSelected()) {
            if (context.getIconSize() == 48) return;
            context.setIconSize(48);
        } else if (compactRadio.isSelected()) {
            if (context.getIconSize() == 16) return;
            context.setIconSize(16);
        } else {
            if (context.getIconSize() == 32) return;
            context.setIconSize(32);
        }
        Settings.setIconSize(context.getIconSize());
        context.refreshIcons();
        context.refreshActions();
        String currentLaf = JTattooThemeManager.getTheme();
        JTattooThemeManager.setTheme(JTattooThemeManager.lafClassNames[8]);
        JTattooThemeManager.setTheme(currentLaf);
        context.refreshLayout();
        SwingUtilities.updateComponentTreeUI(context.getFrame());
        markDirty();
    }

    /**
     * Unregisters from the workspace before the normal dispose, so the workspace no longer refers
     * to a closed dialog.
     */
    @Override
    public void dispose() {
        this.context.getWorkspace().unregister(this);
        super.dispose();
    }

    /**
     * Registers with the workspace while shown and unregisters when hidden; for this modal dialog,
     * setVisible(true) blocks until it is hidden again.
     */
    @Override
    public void setVisible(boolean b) {
        if (b) {
            this.context.getWorkspace().register(this);
        } else {
            this.context.getWorkspace().unregister(this);
        }
        super.setVisible(b);
    }

    /**
     * Ignored while fields are being loaded. It enables OK directly, without validating, so
     * invalid paths can leave OK enabled until the next validateInputs call.
     */
    public void markDirty() {
        if (updating) return;
        dirty = true;
        if (okButton != null) okButton.setEnabled(true);
    }

    /**
     * Loads values with updating set: clears dirty and two of the required flags, disables OK, and
     * fills the path, selector and option fields from the configuration and the data source.
     * Exceptions are only logged. The final refreshFields call fills the remaining fields, clears
     * updating and revalidates.
     */
    public void loadValues() {

        updating = true;

        try {

            ProjectInfo project = AppContext.getInstance().getProject();

            dirty = false;
            cacheRequired = false;
            dataPathRequired = false;
            okButton.setEnabled(false);

            // language
            if (originalLanguage.isEmpty()) {
                originalLanguage = Settings.getLanguage();
            }
            this.language = originalLanguage;

            // project paths
            pathField.setText(config.getProjectDataPath(project));
            pathField.setToolTipText(pathField.getText());
            enabledCheck.setSelected(config.isProjectPathEnabled());
            dataPathField.setText(config.getDataPath(project).toString());
            dataPathField.setToolTipText(dataPathField.getText());

            // path selector setting
            DataSource dataSource = AppContext3.getDataSource();
            pathSelector.setPathFromString(dataSource.getPath().toString());

            // default directory setting
            String defaultDir = config.getDefaultDir();
            // An empty default directory falls back to the root path, so "" shows the configured
            // root instead.
            if (defaultDir.equals("")) {
                defaultDir = config.getRootPath();
            }

            defaultDirField.setText(defaultDir);
            reminderCheck.setSelected(false);
            notifyCheck.setSelected(false);

        } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
        }
        refreshFields();
    }

    /**
     * Runs validateAll, creates missing project and data folders, then writes paths and options to
     * the configuration and reminders to the workspace. Problems are collected into one message
     * and shown together. It returns true only if no error text was gathered; values written
     * before an error stay in the configuration object.
     */
    @SneakyThrows
    private boolean saveValues() {

        if (!this.validateAll()) return false;
        String message = Messages.format(strings[10], new Object[0]);
        String errors = "";

        // =========================================================================================================
        // Create Project Data Directory if It Doesn't Exist
        // ---------------------------------------------------------------------------------------------------------
        File projectDataDir = new File(pathField.getText());
        // Only a missing project data folder is created; an existing one is left untouched.
        if (!projectDataDir.exists()) {
            // Create Project Data Directory
            try {
                projectDataDir.mkdirs();
            } catch (Exception e) {
                errors += "\n" + message + projectDataDir.getAbsolutePath();
                Log.logger.error(errors);
            }
        }

        // =========================================================================================================
        // Create Data Path Directory if It Doesn't Exist
        // ---------------------------------------------------------------------------------------------------------
        File dataDir = new File(dataPathField.getText());
        if (!dataDir.exists()) {
            try {
                dataDir.mkdirs();
            } catch (Exception e) {
                errors += "\n" + message + dataDir.getAbsolutePath();
                Log.logger.error(errors);
            }
        }

        if (!dataDir.exists()) {
            try {
                dataDir.mkdirs();
            } catch (Exception e) {
                errors += "\n" + message + dataDir.getAbsolutePath();
                Log.logger.error(errors);
            }
        }

        // The project path and its checkbox are always written; the data path is written only
        // while it is not locked.
        config.setProjectDataPath(pathField.getText());
        config.setProjectPathEnabled(String.valueOf(enabledCheck.isSelected()));
        if (!config.isDataPathLocked()) config.setDataPath(dataPathField.getText());

        // =========================================================================================================
        // Update Cache Settings
        // ---------------------------------------------------------------------------------------------------------
        if (!cacheField.getText().equalsIgnoreCase(config.getCachePath().toString())) {
            // The cache path is applied only if it differs from the saved one ignoring case, so
            // changing just the case of the letters stores nothing; a missing folder is created
            // first.
            File cache = new File(cacheField.getText());
            if (!cache.exists()) {
                try {
                    cache.mkdirs();
                    config.setCachePath(cacheField.getText());
                } catch (Exception e) {
                    errors += "\n" + message + "\n" + cache.getAbsolutePath();
                    Log.logger.error(errors);
                }
            } else {
                config.setCachePath(cacheField.getText());
            }
        }

        // =========================================================================================================
        // Update File Settings
        // ---------------------------------------------------------------------------------------------------------
        config.setLockEnabled(String.valueOf(lockCheck.isSelected()));
        // The lock option is always written; the default directory only when it is not locked.
        if (!config.isDefaultDirLocked()) config.setDefaultDir(defaultDirField.getText());

        // =========================================================================================================
        // Update Log Settings
        // ---------------------------------------------------------------------------------------------------------
        if (!logField.getText().equalsIgnoreCase(config.getLogPath().toString())) {
            // Unlike the cache, a missing log folder is not created: it adds an error and keeps
            // the old log path.
            File logPath = new File(logField.getText());
            if (!logPath.exists()) {
                errors += "\n" + Messages.format(strings[145], new Object[0]) + "\n" + logPath.getAbsolutePath();
                Log.logger.error(errors);
            } else {
                config.setLogPath(logField.getText());
            }
        }

        // Save Reminder Settings
        Workspace3 workspace = this.getContext().getWorkspace();
        // Reminder and notification options go to the workspace, not to the configuration.
        workspace.setReminderEnabled(reminderCheck.isSelected());
        workspace.setNotifyEnabled(notifyCheck.isSelected());

        // Reset from Settings here, before close compares it with the chosen language.
        originalLanguage = Settings.getLanguage();

        // Any gathered error is shown in one dialog and makes the save return false, which keeps
        // the settings dialog open.
        if (!errors.isEmpty()) {
            JOptionPane.showMessageDialog(this, errors,
                strings[25], JOptionPane.ERROR_MESSAGE);
        } else {
            return true;
        }

        return false;
    }

    /**
     * Closes the dialog, optionally saving first.
     *
     * @param save true if we want to save before closing
     */
    private void close(boolean save) {
        // A failed save returns before anything else, setting the close operation to do nothing so
        // the dialog stays open with the user's edits.
        if (save) {
            if (!saveValues()) {
                this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                return;
            }

            // if the application language changed,
            // save the language preference
            if (!language.equals(originalLanguage)) {
                // The language preference is stored only when it differs from the one recorded at
                // load or save time.
                Settings.setLanguage(language);
            }

            if (lookAndFeel != null) {
                config.setLookAndFeel(lookAndFeel);
            }

            // The resolver gets control and mode settings first, then the context's values;
            // setPrimary, setMode and setSecondary are each called twice, with the context values
            // last.
            PathResolver.setPrimary(ControlSettings.getSweepSize());
            PathResolver.setLevel(ControlSettings.getLevel());
            PathResolver.setMode(ModeSettings.getRange());
            PathResolver.setSecondary(context.secondaryValue);
            PathResolver.setTertiary(context.tertiaryValue);
            PathResolver.setPrimary(context.primaryValue);
            PathResolver.setMode(context.modeValue);
            PathResolver.setSecondary(context.secondaryOverride);

            // update storage providers
            ProjectInfo project = AppContext.getInstance().getProject();
            // The log folder is read back from the configuration, so a log path rejected by
            // saveValues keeps the old folder here.
            File directory = config.getLogPath().toFile();
            AppContext2 appContext = AppContext2.current();

            storageProvider = null;
            if (appContext != null) storageProvider = AppContext2.getFileWatcher();

            if (storageProvider != null) {
                // When the application context and its file watcher exist, the watcher follows the
                // log directory under its primary label.
                storageProvider.watch(FileWatcher.primaryLabel, directory);

            }

            // save settings
            config.save();
            // The shared settings are saved first, then the per-project settings.
            config.save(project);
        } else {
            // Without saving, the context is reloaded and the fields are reset from the
            // configuration.
            context.reload();
            loadValues();
        }
        // Cleared before dispose, which also unregisters the dialog from the workspace.
        dirty = false;
        dispose();
    }

    /**
     * Asks about unsaved changes only when dirty. When nothing changed, the choice stays NO and
     * the dialog closes through close(false), which still reloads the context. Yes saves and
     * closes, Cancel keeps the dialog open, and dismissing the prompt returns CLOSED_OPTION, which
     * falls to the default case and does nothing.
     */
    final void confirmClose() {

        // check if user has unsaved changes; without changes the dialog closes without saving
        int choice = JOptionPane.NO_OPTION;
        if (dirty) {
            choice = JOptionPane.showConfirmDialog(this,
                Messages2.text(strings[72]),
                Messages2.text(strings[13]),
                JOptionPane.YES_NO_CANCEL_OPTION);
        }

        switch (choice) {
            case JOptionPane.YES_OPTION: // saves changes & exit
                close(true);
                break;

            case JOptionPane.NO_OPTION: // cancel changes and exit
                close(false);
                break;

            case JOptionPane.CANCEL_OPTION:
                this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                break;

            default:
                break;
        }
    }

    /**
     * Switches first to the theme at index 8 and then to the selected index, records the resulting
     * theme for close, refreshes the frame and every displayable window, repacks this dialog and
     * marks it dirty. Errors are logged only at debug level.
     */
    public void applyLookAndFeel() {
        try {
            JTattooThemeManager.setTheme(JTattooThemeManager.lafClassNames[8]);
            JTattooThemeManager.applyThemeIndex(lastSelectedIndex);
            lookAndFeel = JTattooThemeManager.getTheme();

            context.refreshIcons();
            context.refreshActions();
            context.refreshLayout();
            SwingUtilities.updateComponentTreeUI(context.getFrame());  // updates all descendants

            for (Window window : Window.getWindows()) {
                if (window.isDisplayable()) SwingUtilities.updateComponentTreeUI(window);
            }

            pack();
            markDirty();

        } catch (Exception e) {
            Log.logger.debug(Log.stackTrace(e));
        }
    }

    /**
     * With no lead selection the index is -1, getCellBounds returns null and nothing scrolls.
     */
    public void scrollToLeadSelection(JList<?> list) {
        int index = list.getLeadSelectionIndex();
        Rectangle cellBounds = list.getCellBounds(index, index);
        if (cellBounds != null) {
            list.scrollRectToVisible(cellBounds);
        }
    }

    /**
     * Any path event counts as an edit; validation only takes effect once ready is set.
     */
    @Override
    public void onDataChanged(PathEvent event) {
        dirty = true;
        validateInputs();
    }

    /**
     * Copies the title, root, resolved directory and path values from the configuration into the
     * fields, and disables each path field whose setting is locked. It clears updating for every
     * caller and ends by revalidating.
     */
    private void refreshFields() {
        // set title
        setTitle(Messages2.text(strings[109]));

        infoLabel.setText(Messages2.text(strings[131]));

        // retrieve settings
        ProjectInfo project = AppContext.getInstance().getProject();
        rootField.setText(config.getRootPath());
        infoField.setText(config.resolveDirectory(project, false).toString());

        pathField.setText(config.getProjectDataPath(project));

        enabledCheck.setSelected(config.isProjectPathEnabled());
        dataPathField.setText(config.getDataPath(project).toString());
        dataPathField.setEnabled(!config.isDataPathLocked());

        cacheField.setText(config.getCachePath().toString());
        cacheField.setEnabled(!config.isCachePathLocked());
        cacheField.setToolTipText(cacheField.getText());

        lockCheck.setSelected(config.isLockEnabled());
        defaultDirField.setText(config.getDefaultDir());
        defaultDirField.setEnabled(!config.isDefaultDirLocked());

        logField.setText(config.getLogPath().toString());
        logField.setEnabled(!config.isLogPathLocked());
        logField.setToolTipText(logField.getText());

        // done loading values and refreshing GUI
        updating = false;
        // updating is cleared before this call, so validation runs fully once the dialog is ready.
        validateInputs();
    }

    /**
     * Selects the current message locale's language in the combo box, with updating set so the
     * change counts as no edit. An empty language code falls back to a default code from the
     * table. The validateInputs call made here skips the field checks and only updates OK.
     */
    private void loadLanguage() {
        updating = true;
        String code = Messages2.getLocale().getLanguage();
        if (code.equals("")) {
            code = strings[57];
        }
        languageBox.selectCode(code);
        validateInputs();
        updating = false;
    }

    /**
     * Shows the dialog through the overridden setVisible, which registers it with the workspace,
     * then raises it.
     */
    public void bringToFront() {
        setVisible(true);
        toFront();
    }

    /**
     * Every key event is reported as consumed by this dialog.
     */
    @Override
    public boolean isKeyConsumed(KeyEvent keyEvent) {
        return true;
    }

    /**
     * Filled once by the static initializer; all 180 entries are looked up by fixed index
     * throughout the class.
     */
    private static final String[] strings;

    static {
        // strings are stored XOR-encoded in two blocks of length-prefixed chunks
        final int[] mask = {112, 14, 74, 14, 21, 19, 124};
        // The output table has 180 slots, and count is the next slot to fill.
        String[] decoded = new String[180];
        int count = 0;
        String data = "";
        // The first chunk has a fixed length of 38; each later length is read from the character
        // right after the previous chunk.
        int chunkLength = 38;
        int key = 88;
        boolean secondBlock = false;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int x = 0;
            do {
                // Each character is combined with the block key and with the mask entry at its
                // position mod 7.
                chars[x] ^= key ^ mask[x % 7];
                x++;
            } while (x < chars.length);
            // Interned, so equal entries share one String instance.
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < data.length()) {
                // When data remains, the next chunk length is read; otherwise the loop switches
                // once to the second block with its own key and a first length of 10, and after
                // that block it stops.
                chunkLength = data.charAt(pos);
            } else if (!secondBlock) {
                secondBlock = true;
                data = "";
                chunkLength = '\n';
                key = 14;
                pos = -1;
            } else {
                break;
            }
        }
        strings = decoded;
        // Static state is reset when the class loads, so no theme list exists and the first dialog
        // opens on tab 0.
        themeList = null;
        selectedTab = 0;
    }

}
