/*
 * Builds and runs a Swing window that scans a chosen directory or imports a file into a fresh
 * layer of the shared data source, then shows the results in a filterable tree table and a report
 * frame. The constructor resets the data source, builds the result table from theme settings and
 * publishes its parts through ThemeSettings.overrides before adding the tool bar. Tool bar actions
 * start the work: chooseDirectory scans in the background and enables the report button when done,
 * while importFile applies imported items synchronously. Static fields hold the decoded text
 * table, the last directory, the window size and the on-top flag, so every window created here
 * shares them.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.filechooser.FileNameExtensionFilter;

public class MainWindow5 implements KeyEventHandler, Supplier<JFrame> {
    /**
     * Decoded text table filled once in the static initializer; every label, key and message
     * fragment here is taken from it by index.
     */
    private static final String[] strings;
    /**
     * One-element tag list used by the filter panel when the theme supplies no tag list.
     */
    private static final String[] fallbackTags;

    static {
        String[] table = new String[112];
        // Sets the shared current text before any decoding, so getCurrent returns a non-null value
        // from class load onward unless setCurrent changes it.
        MainWindow5.setCurrent("");
        // Decodes the table in two passes, each with its own key; the second pass starts at the
        // index the first returns, so together they fill consecutive slots of the 112.
        int index = decodeStrings(table, 0, "", 35);
        decodeStrings(table, index, "", 62);
        strings = table;
        lastDirectory = null;
        alwaysOnTop = false;
        // Default size applied to every new window after pack.
        windowSize = new Dimension(1000, 800);
        fallbackTags = new String[]{strings[109]};
    }

    /** Entschlüsselt die längenpräfixierten Abschnitte in die Tabelle und liefert den nächsten freien Index */
    private static int decodeStrings(String[] table, int index, String data, int key) {
        // Each segment is decoded on its own; the first has a fixed length of 8 and each later
        // length is read from the character right after the previous segment.
        int length = data.length();
        char segmentLength = '\b';
        int position = -1;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // XORs each character with the key and a mask that repeats every 7 positions; the
                // position restarts at 0 for each segment, so the mask is always aligned to the
                // segment start.
                chars[i] = (char)(key ^ chars[i] ^ (i % 7 == 0 ? 126 : (i % 7 == 1 ? 2 : (i % 7 == 2 ? 9 : (i % 7 == 3 ? 68 : (i % 7 == 4 ? 74 : (i % 7 == 5 ? 13 : 5)))))));
            }
            // Interned so equal decoded texts share one instance.
            table[index++] = new String(chars).intern();
            position += segmentLength;
            // Stops once the position reaches the end of the data, returning the next free slot
            // for a following pass.
            if (position >= length) {
                return index;
            }
            segmentLength = data.charAt(position);
        }
    }

    /** Zuletzt gewähltes Verzeichnis */
    private static File lastDirectory;
    /** Always-On Top */
    static boolean alwaysOnTop;
    /** Fenstergröße */
    static Dimension windowSize;

    /** Anwendung */
    private App2 host = null;
    /** Vorgang aktiv? */
    boolean busy = false;
    /** Schaltfläche für Fenster im Vordergrund */
    JRadioButton modeButton = null;

    /**
     * Single reused window; showInstance replaces it only when it or its frame is null.
     */
    private static MainWindow5 instance;

    /** Sicht */
    JFrame frame;

    private LocatorLookup controller;
    private JToolBar toolBar;

    /**
     * Read by the background scan when it starts; the tool bar checkbox keeps it in step, and each
     * tool bar rebuild resets it to false.
     */
    private boolean recursiveScan;
    /**
     * Static text behind setCurrent and getCurrent, shared by all windows; several methods branch
     * on whether it is null.
     */
    private static String pendingText;

    /**
     * Creates the window on first use or when the stored one lost its frame, otherwise shows the
     * existing window again.
     */
    public static void showInstance(Settings2 settings) {
        if (instance == null || instance.frame == null) {
            instance = new MainWindow5(settings);
        }
        instance.display();
    }

    private MainWindow5(Settings2 settings) {
        this.host = null;
        this.busy = false;
        this.modeButton = null;
        DataSource document = AppContext3.getDataSource();
        Persistence itemPersistence = document.getPersistence();
        // Saves and then resets the data source state before anything is built, so the window
        // starts from an empty state.
        document.saveState();
        document.resetState();
        JFrame owner = settings.getFrame();
        this.frame = new OwnedFrame(this);
        // Settings must be an App2 at run time, otherwise this cast throws ClassCastException.
        this.host = (App2) settings;
        this.frame.addWindowFocusListener(new WindowFocusHandler(this));
        this.controller = new LocatorLookup(this.host, document);
        URL url = ResourceLocator.getPrefixedUrl(strings[39]);
        ArrayList iconImages = new ArrayList<>();
        // Registers six scaled copies of the same icon, sizes 10 to 20 in steps of 2, so the
        // platform can pick the best fit.
        iconImages.add(ImageScaler.loadScaled(url, 10));
        iconImages.add(ImageScaler.loadScaled(url, 12));
        iconImages.add(ImageScaler.loadScaled(url, 14));
        iconImages.add(ImageScaler.loadScaled(url, 16));
        iconImages.add(ImageScaler.loadScaled(url, 18));
        iconImages.add(ImageScaler.loadScaled(url, 20));
        this.frame.setIconImages(iconImages);
        String infoText = Messages.format(strings[76], new Object[0]);
        String infoKey = strings[100];
        ItemView itemView = itemPersistence.getItemView();
        itemView.setEditable(true);
        ContextBuilder contextBuilder = itemView.getContextBuilder();
        String[] columns = ThemeSettings.getLabels();
        boolean enabled = ThemeSettings.isCustom();
        int level = ThemeSettings.getSize();
        ThemeSettings.getGamma();
        PropertyMap lineStyles = ConfigParser.parseStyles(columns);
        PropertyMap defaultStyles = ConfigParser.getColumnDefaults(columns);
        ArrayList styles = ThemeSettings.getItems();
        PropertyMap colors = ThemeSettings.getNested();
        TreeTableModel2 treeModel = new TreeTableModel2(contextBuilder, columns);
        treeModel.addTreeModelListener(new TreeListener());
        // The table takes its columns, custom flag, size level, parsed line styles, column
        // defaults, items and nested colors all from ThemeSettings, read just above.
        ResultTable resultTable = new ResultTable(itemView, treeModel, ThemeSettings.store, enabled, level, lineStyles, defaultStyles, styles, colors);
        // Registered with both the context registry and the application so either can reach this
        // table.
        AppContext3.getResultTables().register(resultTable);
        App.getInstance().register(resultTable);
        resultTable.setOptions(this.host.getConfig());
        resultTable.setAutoCreateRowSorter(true);
        resultTable.setHorizontalScrollEnabled(true);
        resultTable.expandAll();
        String[] tags = fallbackTags;
        String tagList = ThemeSettings.getTheme();
        // The theme tag list, when present, replaces the fallback tags before the filter panel is
        // built.
        if (tagList != null) {
            tags = tagList.split("");
        }
        FilterPanel2 filterPanel = new FilterPanel2(Workspace3.getInstance(), tags);
        filterPanel.setTable(resultTable);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(filterPanel, strings[67]);
        panel.add(new JScrollPane(resultTable), strings[32]);
        // Publishes the view, table, panel, info text and info key under fixed keys into
        // ThemeSettings.overrides for other code to read.
        PropertyMap properties = new PropertyMap();
        properties.put(strings[51], itemView);
        properties.put(strings[104], resultTable);
        properties.put(strings[69], panel);
        properties.putObject((Object)strings[95], (Object)infoText);
        properties.putObject((Object)strings[49], (Object)infoKey);
        ThemeSettings.overrides = properties;
        itemView.setSelectionListener(null);
        this.toolBar = this.createToolBar();
        // With no result yet, tool bar components carrying the report name are disabled until a
        // scan finishes.
        if (this.controller.getResult() == null) {
            for (Component component : toolBar.getComponents()) {
                if (component.getName() != strings[2]) continue;
                component.setEnabled(false);
            }
        }
        this.frame.getContentPane().add(strings[67], toolBar);
        this.frame.getContentPane().add(strings[25], panel);
        this.frame.setTitle(Messages.format(strings[26], new Object[0]));
        this.frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // Packs first to lay out the parts, then forces the shared window size and centers on the
        // owner frame.
        this.frame.pack();
        this.frame.setSize(windowSize);
        this.frame.setLocationRelativeTo(owner);
        this.frame.setAlwaysOnTop(alwaysOnTop);
        this.frame.toFront();
    }

    /**
     * Drops the current tool bar and adds a new one, which also resets the recursive flag and
     * reloads spinner values from LabelHolder.
     */
    final void refreshToolBar() {
        if (this.toolBar != null) {
            this.frame.getContentPane().remove(this.toolBar);
        }
        this.toolBar = this.createToolBar();
        this.frame.getContentPane().add(strings[53], this.toolBar);
    }

    /**
     * Revalidates and repaints after showing so a reused window reflects any changed content.
     */
    public void display() {
        this.frame.setVisible(true);
        this.frame.revalidate();
        this.frame.repaint();
    }

    /**
     * Builds the tool bar from left to right: on-top toggle, directory and optional import
     * buttons, report button, recursive checkbox, then glue pushing the spinners and info button
     * to the right.
     */
    private JToolBar createToolBar() {
        JToolBar jToolBar = new JToolBar(JToolBar.HORIZONTAL);
        jToolBar.setFloatable(false);
        String buttonStyle = strings[52];
        String buttonHint = null;
        int iconSize = AppState.getIconSize();
        // A non-positive stored icon size falls back to 32.
        if (iconSize <= 0) {
            iconSize = 32;
        }
        Messages onTopTip = new Messages(strings[97]);
        AlwaysOnTopAction2 onTopAction = new AlwaysOnTopAction2(this, "");
        this.modeButton = ButtonFactory.createRadioButton(Messages.DEFAULT, strings[54], strings[83], strings[23], strings[7], buttonStyle, buttonHint, onTopAction, onTopTip, iconSize);
        // The toggle reflects the shared static on-top flag, so every rebuilt tool bar shows the
        // current state.
        this.modeButton.setSelected(alwaysOnTop);
        jToolBar.add(this.modeButton);
        jToolBar.add(this.createSeparator());
        Messages directoryTip = new Messages(strings[75]);
        JButton directoryButton = ButtonFactory.createButton(null, strings[46], strings[10], strings[101], strings[47], buttonStyle, buttonHint, ButtonFactory.createAction(this::chooseDirectory), directoryTip, iconSize);
        jToolBar.add(directoryButton);
        // The import button exists only when the feature flag is on.
        if (FeatureFlags.isEnabled()) {
            Messages importTip = new Messages(strings[8]);
            JButton importButton = ButtonFactory.createButton(null, strings[46], strings[10], strings[101], strings[47], buttonStyle, buttonHint, ButtonFactory.createAction(this::importFile), importTip, iconSize);
            jToolBar.add(importButton);
        }
        jToolBar.add(this.createSeparator());
        Messages reportTip = new Messages(strings[58]);
        JButton button = ButtonFactory.createButton(null, strings[18], strings[15], strings[21], strings[1], buttonStyle, buttonHint, ButtonFactory.createAction(() -> new ReportFrame(this.frame, this.controller).show()), reportTip, iconSize);
        button.setName(strings[35]);
        // Disabled until the controller has a result; chooseDirectory enables it after a scan.
        if (this.controller.getResult() == null) {
            button.setEnabled(false);
        }
        jToolBar.add(button);
        this.recursiveScan = false;
        JCheckBox recursiveBox = new JCheckBox(strings[93]);
        recursiveBox.addActionListener(actionEvent -> {
            this.recursiveScan = recursiveBox.isSelected();
        });
        jToolBar.add(recursiveBox);
        jToolBar.add(Box.createHorizontalGlue());
        double verticalValue = LabelHolder.getVerticalValue();
        // SpinnerNumberModel throws IllegalArgumentException unless 1.0 <= the stored value <=
        // 10.0, so the value from LabelHolder must already be in range.
        SpinnerNumberModel verticalModel = new SpinnerNumberModel(verticalValue, 1.0, 10.0, 1.0);
        // Each change writes the vertical value back through updateSecondValue, for example 3.0
        // becomes the text 3.0 and is parsed to 3.0.
        verticalModel.addChangeListener(changeEvent -> {
            String value = verticalModel.getValue().toString();
            this.updateSecondValue(value);
        });
        jToolBar.add(new JLabel(strings[77]));
        JSpinner verticalSpinner = new JSpinner(verticalModel);
        verticalSpinner.setMaximumSize(new Dimension(150, 25));
        jToolBar.add(verticalSpinner);
        double horizontalValue = LabelHolder.getHorizontalValue();
        // Same check as above with range 1 to 20; changes go to updateFirstValue, which stores the
        // horizontal value.
        SpinnerNumberModel horizontalModel = new SpinnerNumberModel(horizontalValue, 1.0, 20.0, 1.0);
        horizontalModel.addChangeListener(changeEvent -> {
            String value = horizontalModel.getValue().toString();
            this.updateFirstValue(value);
        });
        jToolBar.add(new JLabel(strings[73]));
        JSpinner horizontalSpinner = new JSpinner(horizontalModel);
        horizontalSpinner.setMaximumSize(new Dimension(150, 25));
        jToolBar.add(horizontalSpinner);
        Messages infoTip = new Messages(strings[84]);
        // The info button is created with no action.
        jToolBar.add(ButtonFactory.createButton(Messages.DEFAULT, strings[102], strings[98], strings[98], strings[98], buttonStyle, buttonHint, null, infoTip, iconSize));
        return jToolBar;
    }

    /**
     * Parses spinner text into the horizontal value in LabelHolder; text that is not a number is
     * logged and the stored value stays as it was.
     */
    private void updateFirstValue(String text) {
        try {
            double value = Double.parseDouble(text);
            LabelHolder.setHorizontalValue(value);
        }
        catch (NumberFormatException numberFormatException) {
            Log.logger.error(strings[70] + text + strings[43]);
        }
    }

    /**
     * Parses spinner text into the vertical value in LabelHolder; unparsable text is logged and
     * the value is not changed.
     */
    private void updateSecondValue(String text) {
        try {
            double value = Double.parseDouble(text);
            LabelHolder.setVerticalValue(value);
        }
        catch (NumberFormatException numberFormatException) {
            Log.logger.error(strings[4] + text + strings[82]);
        }
    }

    private JToolBar.Separator createSeparator() {
        return new JToolBar.Separator(new Dimension(30, 10));
    }

    @Override
    public boolean isNavigationKey(KeyEvent keyEvent) {
        if (!this.busy) {
            return false;
        }
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_UP:
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_DOWN:
            case KeyEvent.VK_END:
            case KeyEvent.VK_HOME: {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isNotBusy() {
        return !this.busy;
    }

    @Override
    public JFrame get() {
        return this.frame;
    }

    /**
     * Lets the user pick one file, reads its items and applies them to a new layer of the data
     * source, sorted into per-kind lists.
     */
    private void importFile() {
        AppFileChooser appFileChooser = new AppFileChooser(lastDirectory);
        appFileChooser.setDialogTitle(strings[64]);
        appFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        appFileChooser.setAcceptAllFileFilterUsed(false);
        appFileChooser.addChoosableFileFilter(new FileNameExtensionFilter(strings[92], strings[60], strings[31]));
        String current = MainWindow5.getCurrent();
        int result = appFileChooser.showDialog(this.frame, strings[9]);
        if (result != JFileChooser.APPROVE_OPTION) {
            return;
        }
        DataSource document = AppContext3.getDataSource();
        File selectedFile = appFileChooser.getSelectedFile();
        // Ends quietly on no selection, a non-file or a missing file.
        if (selectedFile == null || !selectedFile.isFile()) return;
        if (!selectedFile.exists()) return;
        List items = ImportedItem.readAll(selectedFile.toPath());
        // An empty or absent item list logs an error naming the file instead of building anything.
        if (!CollectionUtil.isEmpty((Collection)items)) {
            Map itemsByKind = new HashMap<>();
            // A new layer is created only once the file has yielded items.
            Layer2 layer = this.buildWorkspace(document);
            List unmatchedNames = new ArrayList<>();
            int nullCount = 0;
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                ImportedItem item = (ImportedItem)iterator.next();
                // Null items are counted; they are skipped only when the current text is non-null,
                // otherwise they also go on to apply.
                if (item == null) {
                    ++nullCount;
                    if (current != null) continue;
                }
                // Apply fills the map by kind; an item it rejects has its name collected as
                // unmatched.
                if (this.controller.apply(item, document, itemsByKind)) continue;
                unmatchedNames.add(item.getName());
            }
            // Every field kind is handed to assign, also those with no map entry, which then
            // receive null.
            for (FieldKind fieldKind : FieldKind.values()) {
                List kindItems = (List)itemsByKind.get(fieldKind);
                this.controller.assign(fieldKind, layer, kindItems);
            }
            if (nullCount > 0) {
                Log.logger.warn("" + nullCount + strings[14]);
            }
            int unmatched = unmatchedNames.size();
            if (unmatched > 0) {
                Log.logger.warn("" + unmatched + strings[66]);
                // Logs at most five names; with 8 unmatched, five are joined and the remaining 3
                // are passed to the format string.
                String preview = (String)unmatchedNames.stream().limit(5L).collect(Collectors.joining(strings[27]));
                if (unmatched > 5) {
                    Log.logger.warn(CollectionUtil.format(strings[13], new Object[]{preview, unmatched - 5}));
                } else {
                    Log.logger.warn(strings[87] + preview + "");
                }
            }
            Log.logger.info(strings[99] + selectedFile.toString());
            ContrastOptions contrastOptions = layer.getListeners();
            // Signals a structure change on the new layer so listeners reload it after all kinds
            // are assigned.
            contrastOptions.notifyChange(ChangeKind.STRUCTURE_MODIFIED, layer, false, null);
            return;
        }
        Log.logger.error(CollectionUtil.format(strings[71], new Object[]{selectedFile}));
    }

    /**
     * Lets the user pick a directory and scans it into a new layer in the background, showing
     * progress and then the report.
     */
    private void chooseDirectory() {
        AppFileChooser appFileChooser = new AppFileChooser(lastDirectory);
        appFileChooser.setDialogTitle(strings[96]);
        appFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        appFileChooser.setAcceptAllFileFilterUsed(false);
        int result = appFileChooser.showDialog(this.frame, strings[11]);
        if (result != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = appFileChooser.getSelectedFile();
        if (file == null) return;
        if (!file.isDirectory()) return;
        DataSource document = AppContext3.getDataSource();
        // State is saved and reset only after a valid directory was chosen, so a cancelled dialog
        // leaves the data source alone.
        document.saveState();
        document.resetState();
        // Remembered statically so the next chooser in any window opens here.
        lastDirectory = file;
        Layer2 layer = this.buildWorkspace(document);
        Registry registry = this.host.getRegistry();
        ProgressDialog progressDialog = new ProgressDialog(registry);
        progressDialog.setTitleText(Messages.format(strings[61], new Object[0]));
        // Called by the scan with progress values; each call updates the bar and resets the
        // message.
        Consumer<Float> consumer = f -> {
            progressDialog.setProgress(f);
            progressDialog.setMessage(Messages.format(strings[89], new Object[0]));
        };
        // A null controller ends here after the reset and new layer, before the dialog is shown.
        if (this.controller == null) return;
        registry.addDialog(progressDialog);
        progressDialog.begin();
        // The scan runs on a pooled thread; the follow-up step runs only after it completes and
        // reads the recursive flag as set when the scan starts.
        CompletableFuture.runAsync(() -> this.controller.scan(file, layer, this.recursiveScan, consumer)).thenApplyAsync(ignored -> {
            ReportFrame reportFrame = new ReportFrame(this.frame, this.controller);
            reportFrame.show();
            // Pushes the found, missing and extra lists into the controller result after the
            // report is shown.
            this.controller.getResult().update(this.controller.getFound(), this.controller.getMissing(), this.controller.getExtra());
            Component[] components = this.toolBar.getComponents();
            for (Component component : components) {
                // Enables each tool bar component carrying the report name that is still disabled.
                if (strings[2].equals(component.getName())) {
                    if (component.isEnabled()) continue;
                    component.setEnabled(true);
                }
            }
            progressDialog.setMessage(Messages.format(strings[38], new Object[0]));
            registry.removeDialog(progressDialog);
            return true;
        });
    }

    /**
     * Creates a new layer named and described by the tag element import source, passing 0 and that
     * source's flag set.
     */
    private Layer2 buildWorkspace(DataSource document) {
        ImportSource importSource = ImportSource.TagElements;
        PropertyMap flags = ConfigStore.buildFlagSet(importSource);
        Persistence itemPersistence = document.getPersistence();
        return itemPersistence.create(importSource.getName(), importSource.getDescription(), 0L, flags).toLayer();
    }

    /**
     * Assembles an HTML page by joining table fragments in a fixed order with the title, the
     * accent separator, theme margin and padding values and five icon descriptions.
     */
    public String buildReport() {
        String title = strings[19];
        String current = MainWindow5.getCurrent();
        String accent = strings[45];
        String separator = accent + strings[56];
        String html = strings[90] + strings[107] + strings[22];
        html = html + strings[37];
        html = html + strings[34];
        html = html + strings[0];
        html = html + strings[79];
        html = html + strings[91];
        html = html + strings[36] + title + strings[62];
        html = html + strings[105];
        html = html + strings[6];
        html = html + strings[59];
        html = html + separator;
        html = html + strings[106];
        // Margin and padding are formatted once and reused in several sections.
        String primaryText = String.format(strings[5], ThemeSettings.getMargin());
        String secondaryText = String.format(strings[108], ThemeSettings.getPadding());
        String description = this.formatDescription(strings[110]);
        html = html + strings[72] + description + strings[65] + accent;
        html = html + strings[40];
        html = html + strings[55] + secondaryText + strings[29];
        html = html + separator;
        description = this.formatDescription(strings[68]);
        html = html + strings[33] + description + strings[86] + accent;
        html = html + strings[20] + primaryText + strings[16] + secondaryText + strings[44];
        html = html + strings[30];
        html = html + separator;
        description = this.formatDescription(strings[103]);
        html = html + strings[33] + description + strings[86] + accent;
        html = html + strings[28] + primaryText + strings[78];
        html = html + separator;
        html = html + strings[3];
        html = html + strings[94];
        html = html + strings[48];
        html = html + strings[111];
        html = html + strings[50];
        html = html + separator;
        html = html + strings[57];
        description = this.formatDescription(strings[24]);
        html = html + strings[33] + description + strings[86] + accent;
        html = html + strings[63];
        html = html + separator;
        description = this.formatDescription(strings[81]);
        html = html + strings[33] + description + strings[86] + accent;
        html = html + strings[17];
        html = html + separator;
        html = html + strings[94];
        html = html + strings[94];
        html = html + strings[48];
        html = html + strings[111];
        html = html + strings[85];
        html = html + strings[94];
        html = html + strings[12];
        html = html + separator;
        html = html + strings[42];
        html = html + strings[74];
        // When the current text is null the default key is set as a side effect of building the
        // page.
        if (current == null) {
            ObservableHolder.setDefaultKey("");
        }
        return html;
    }

    /**
     * Loads the icon named by the theme entry for the key at size 32 and returns its description
     * with one table fragment replaced.
     */
    private String formatDescription(String key) {
        String current = MainWindow5.getCurrent();
        String search = strings[80];
        String description = IconLoader.loadIconFromParts("", (String)ThemeSettings.store.get(key), 32).getDescription();
        if (description != null) {
            String replaced = description.replace(search, strings[41]);
            // Returns the description only when it exists and the current text is non-null; every
            // other case logs the key and gives an empty string.
            if (current != null) {
                return replaced;
            }
        }
        Log.logger.error(strings[88] + key);
        return "";
    }

    public App2 getHost() {
        return this.host;
    }

    /**
     * Stores the shared text read by importFile, buildReport and formatDescription.
     */
    public static void setCurrent(String text) {
        pendingText = text;
    }

    public static String getCurrent() {
        return pendingText;
    }

}
