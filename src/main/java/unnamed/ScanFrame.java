/*
 * Builds and drives a Swing window that gathers input files into a table, numbers each row and
 * sets option flags on it, then exports the rows with a limited number of concurrent tasks. Files
 * arrive by drag-and-drop (DropPanel to scanFiles) or by a directory walk (scanDirectory), and
 * scanFile turns each file into ReportSource rows before an ExportWorker runs over the table.
 * startBatch checks license counts and then starts up to the thread spinner's number of
 * ReportExportTask instances. Each finished task calls processItem, which uses one license unit,
 * updates progress and takes the next row through the shared currentIndex. The batch ends when the
 * running-worker count falls to zero.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.embed.swing.JFXPanel;
import javafx.stage.DirectoryChooser;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class ScanFrame {
    /**
     * Tag passed to platform.consume for finished primary-type rows; the twin below is compared by
     * identity in checkRequirement to pick the secondary wording.
     */
    private static final String PRIMARY_TAG;
    private static final String SECONDARY_TAG;
    private static final int ICON_SIZE = 32;
    static ResourceLocator store;
    /**
     * Settings dialog whose getSettings() result is handed to every scan and export, so it must
     * exist before any file is added.
     */
    SettingsDialog optionsDialog = null;
    private JFrame frame;
    private ItemTable2 resultTable;
    private ProgressPanel progressBar;
    private JTextField outputPathField;
    private JLabel statusLabel;
    private JToggleButton scanToggle;
    /**
     * Upper bound of the thread spinner.
     */
    private int coreCount = Runtime.getRuntime().availableProcessors();
    private File lastFile = null;
    /**
     * Base export directory; null means none is chosen yet, in which case the first scanned file's
     * parent directory fills it.
     */
    private Path outputPath = null;
    /**
     * True when no path was given to the constructor; only then may the user edit or browse the
     * output path, and only then does emptying the table reset outputPath.
     */
    private boolean autoOutput = true;
    private JButton browseButton;
    /**
     * Starts as the spinner's initial value; during a batch it counts the workers still running,
     * and processItem ends the batch when it reaches zero.
     */
    private int workerCount = 4;
    /**
     * Index of the last row handed to a task; startBatch and processItem both advance it, so rows
     * are given out in table order, each one time.
     */
    private int currentIndex = 0;
    private JTextField suffixField;
    private JButton removeButton;
    private JCheckBox primaryOptionBox;
    private JCheckBox secondaryOptionBox;
    private JCheckBox tertiaryOptionBox;
    private JCheckBox quaternaryOptionBox;
    private JSpinner startNumberSpinner;
    private JLabel infoLabel;
    private long startTime;
    private JButton clearButton;
    private JButton refreshButton;
    private JSpinner threadSpinner;
    /**
     * Tasks finished in the current batch, used for the progress percentage.
     */
    private long processedCount = 0;
    private JCheckBox preserveStructureBox;
    /**
     * Shared settings object whose platform supplies license entries for checking and consuming.
     */
    private static final Settings licenseContext;
    private JCheckBox fifthOptionBox;
    private JCheckBox sixthOptionBox;
    /**
     * Every label, key, layout constraint and message in the window is looked up by index in this
     * array.
     */
    private static final String[] stringTable;

    static {
        // Decodes the packed string table: two parts of length-prefixed chunks, each with its own key
        String[] table = new String[146];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first chunk only; each later length is read from the character that
        // follows the previous chunk.
        char chunkLength = '\u0018';
        int key = 30;
        int position = -1;
        boolean lastPart = false;
        // The mask cycles every 7 characters, and each character is XORed with key ^ masks[index %
        // 7]; for example, at index 8 with key 30 the mask is 20, giving 30 ^ 20 = 10.
        int[] masks = {93, 20, 121, 25, 91, 30, 46};
        while (true) {
            // Starts at -1 so the first increment lands on 0; later the increment steps past the
            // length character just read.
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            for (int index = 0; index < chars.length; index++) {
                chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
            }
            // Interned, so equal texts are one object, which the identity comparisons in
            // checkRequirement and showError depend on.
            table[count++] = new String(chars).intern();
            // position now points at the character after the chunk, which holds the next chunk's
            // length if the part has more data.
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // Both parts are read, so decoding stops.
            if (lastPart) {
                break;
            }
            // Switches to the second part, which has its own starting length and key, and resets
            // position so the first increment lands on 0 again.
            lastPart = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0011';
            key = 14;
            position = -1;
        }
        stringTable = table;
        // The tags can only be read after the loop has filled the table.
        PRIMARY_TAG = stringTable[55];
        SECONDARY_TAG = stringTable[6];
        store = new ResourceLocator();
        licenseContext = Settings.getInstance();
    }

    /**
     * The fields must be set before buildFrame, because createOptionsPanel reads outputPath and
     * autoOutput to fill and enable the output controls.
     */
    public ScanFrame(Path path) {
        this.outputPath = path;
        this.autoOutput = path == null;
        this.buildFrame();
    }

    public ScanFrame() {
        this(null);
    }

    /**
     * Creating a JFXPanel starts the JavaFX toolkit, which DirectoryChooser needs later.
     * Everything else runs on the Swing event thread: logging is set up in a directory named by a
     * system property, the license is checked, the optional output folder is read from the
     * arguments, and the window is built and shown.
     */
    public static void main(String[] args) {
        System.out.println(stringTable[42]);
        new JFXPanel();
        EventQueue.invokeLater(() -> {
            try {
                String[] stringArray = stringTable;
                Path tempDir = Paths.get(System.getProperty(stringArray[59]), stringArray[124]);
                Log.init(tempDir, stringArray[37]);
                Messages2.initialize();
                licenseContext.setOwnerClass(ScanFrame.class);
                if (!LicenseCheck.isLicensed(licenseContext, LicenseType.MSCREATOR_SCAN)) {
                    // Message type 2 is a warning dialog; the process then exits without building
                    // the window.
                    JOptionPane.showMessageDialog(null, stringArray[141], stringArray[50], 2);
                    System.exit(0);
                }
                Map<?, ?> concurrentHashMap = ArgParser.parse(args);
                Path path = null;
                // Only a present output-folder argument fixes the path, and that turns off
                // autoOutput in the constructor.
                if (concurrentHashMap.containsKey(ArgParser.FOLDER_OUTPUT_PATH)) {
                    path = Paths.get((String) concurrentHashMap.get(ArgParser.FOLDER_OUTPUT_PATH), new String[0]);
                }
                ScanFrame scanFrame = new ScanFrame(path);
                BufferedImage image = IconLoader.loadImage(stringArray[142]);
                if (image != null) {
                    scanFrame.frame.setIconImage(image);
                }
                scanFrame.frame.setVisible(true);
                ElapsedTimeFormatter.update(Boolean.FALSE);
            } catch (Throwable throwable) {
                System.err.println(stringTable[23] + throwable);
                Log.logger.debug(Log.stackTrace(throwable));
            }
        });
    }

    private void buildFrame() {
        // If the look and feel can't be set, the failure is only logged and the default look
        // stays.
        try {
            UIManager.setLookAndFeel(stringTable[118]);
        } catch (Exception exception) {
            Log.logger.debug(Log.stackTrace(exception));
        }
        this.frame = new JFrame();
        // Created before the panels because scanning and export read its settings.
        this.optionsDialog = new SettingsDialog(this.frame);
        try {
            this.frame.setTitle(this.getWindowTitle());
            this.frame.setBounds(100, 100, 874, 607);
            this.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            this.frame.getContentPane().setLayout(new MigLayout("", stringTable[113], stringTable[119]));
            // Order matters: createButtonPanel's clear action checks scanToggle for null, since
            // createScanPanel builds that button later.
            this.frame.getContentPane().add(this.createButtonPanel(), stringTable[115]);
            this.frame.getContentPane().add(this.createTablePanel(), stringTable[90]);
            this.frame.getContentPane().add(this.createOptionsPanel(), stringTable[87]);
            JButton tempButton = new JButton("");
            tempButton.setEnabled(false);
            tempButton.addActionListener(actionEvent -> {});
            this.frame.getContentPane().add(tempButton, stringTable[36]);
            JButton settingsButton = new JButton(stringTable[99]);
            settingsButton.setEnabled(true);
            settingsButton.addActionListener(actionEvent -> this.openSettings());
            this.frame.getContentPane().add(settingsButton, stringTable[33]);
            this.frame.getContentPane().add(this.createScanPanel(), stringTable[98]);
            // Files dropped anywhere on the content pane go to scanFiles.
            new DropPanel(this.frame.getContentPane(), this::scanFiles);
        } catch (Exception exception) {
            Log.logger.error(stringTable[89], Log.stackTrace(exception));
        }
    }

    /**
     * Opens a list dialog for the platform with the two license tags; DISPOSE_ON_CLOSE frees it,
     * so each call builds a new one.
     */
    private void openSettings() {
        StringListDialog stringListDialog = new StringListDialog(this.frame, licenseContext.getPlatform(), new String[]{stringTable[55], stringTable[6]});
        stringListDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        stringListDialog.setVisible(true);
    }

    private JPanel createScanPanel() {
        JPanel jPanel = new JPanel();
        jPanel.setLayout(new MigLayout(stringTable[29], stringTable[40], stringTable[25]));
        this.statusLabel = new JLabel(stringTable[0]);
        jPanel.add(this.statusLabel, stringTable[92]);
        this.scanToggle = new JToggleButton();
        ComponentUtil.configureButton(stringTable[1], stringTable[30], 32, stringTable[95], this.scanToggle);
        jPanel.add(this.scanToggle, stringTable[13]);
        this.scanToggle.setFont(new Font(stringTable[47], Font.BOLD, 11));
        this.scanToggle.addActionListener(actionEvent -> this.startBatch());
        // Starts disabled; updateScanEnabled and updateToolbar turn it on only when the table has
        // rows and none is invalid.
        this.scanToggle.setEnabled(false);
        this.progressBar = new ProgressPanel(false);
        this.progressBar.updateAll(true, false, false, "", 0);
        jPanel.add(this.progressBar, stringTable[83]);
        this.infoLabel = new JLabel(stringTable[136]);
        this.infoLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        this.infoLabel.setVisible(false);
        jPanel.add(this.infoLabel, stringTable[78]);
        return jPanel;
    }

    private JPanel createOptionsPanel() {
        JPanel jPanel = new JPanel();
        jPanel.setLayout(new MigLayout(stringTable[67], stringTable[73], stringTable[121]));
        this.suffixField = new JTextField();
        this.suffixField.setText("");
        jPanel.add(this.suffixField, stringTable[112]);
        this.suffixField.setColumns(10);
        jPanel.add(this.createCheckBoxPanel(), stringTable[85]);
        JLabel startNumberLabel = new JLabel(stringTable[145]);
        startNumberLabel.setHorizontalAlignment(SwingConstants.LEFT);
        jPanel.add(startNumberLabel, stringTable[138]);
        this.startNumberSpinner = new JSpinner();
        // Start number from 1 to 1000; any change renumbers every row through onOptionChanged.
        this.startNumberSpinner.setModel(new SpinnerNumberModel(1, 1, 1000, 1));
        this.startNumberSpinner.addChangeListener(changeEvent -> this.onOptionChanged(this.startNumberSpinner));
        jPanel.add(this.startNumberSpinner, stringTable[94]);
        this.addThreadSpinner(jPanel);
        jPanel.add(new JLabel(stringTable[65]), stringTable[4]);
        this.preserveStructureBox = new JCheckBox(stringTable[75]);
        jPanel.add(this.preserveStructureBox, stringTable[39]);
        this.outputPathField = new JTextField();
        jPanel.add(this.outputPathField, stringTable[79]);
        this.outputPathField.setColumns(10);
        if (this.outputPath != null) {
            this.outputPathField.setText(this.outputPath.toString());
        }
        // With a fixed constructor path the field and the browse button stay disabled, and no
        // browse listener is added.
        this.outputPathField.setEnabled(this.autoOutput);
        JLabel outputPathLabel = new JLabel(stringTable[110]);
        outputPathLabel.setHorizontalAlignment(SwingConstants.LEFT);
        jPanel.add(outputPathLabel, stringTable[72]);
        this.browseButton = new JButton(stringTable[14]);
        this.browseButton.setEnabled(this.autoOutput);
        if (this.autoOutput) {
            this.browseButton.addActionListener(actionEvent -> {
                // chooseOutputPath returns the field's current path if the user cancels, so the
                // field keeps its value.
                Path path = this.chooseOutputPath();
                this.outputPathField.setText(path == null ? "" : path.toString());
            });
        }
        jPanel.add(this.browseButton, stringTable[143]);
        return jPanel;
    }

    private void addThreadSpinner(JPanel jPanel) {
        JPanel threadOuterPanel = new JPanel();
        jPanel.add(threadOuterPanel, stringTable[103]);
        threadOuterPanel.setLayout(new MigLayout(stringTable[67], stringTable[61], stringTable[17]));
        JLabel threadLabel = new JLabel(stringTable[128]);
        threadOuterPanel.add(threadLabel, stringTable[31]);
        this.threadSpinner = new JSpinner();
        // Lets the user pick 1 to coreCount concurrent export tasks, starting at workerCount.
        this.threadSpinner.setModel(new SpinnerNumberModel(this.workerCount, 1, this.coreCount, 1));
        threadOuterPanel.add(this.threadSpinner, stringTable[48]);
    }

    private JPanel createCheckBoxPanel() {
        JPanel jPanel = new JPanel();
        jPanel.setBorder(new TitledBorder(UIManager.getBorder(stringTable[82]), stringTable[41], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
        jPanel.setLayout(new MigLayout(stringTable[67], stringTable[68], stringTable[17]));
        this.primaryOptionBox = new JCheckBox(stringTable[77]);
        this.primaryOptionBox.addActionListener(actionEvent -> this.onOptionChanged(this.primaryOptionBox));
        // Primary, fifth and sixth boxes start selected; every box change goes through
        // onOptionChanged, which may force the primary box on.
        this.primaryOptionBox.setSelected(true);
        jPanel.add(this.primaryOptionBox, stringTable[66]);
        this.secondaryOptionBox = new JCheckBox(stringTable[10]);
        this.secondaryOptionBox.addActionListener(actionEvent -> this.onOptionChanged(this.secondaryOptionBox));
        jPanel.add(this.secondaryOptionBox, stringTable[71]);
        this.tertiaryOptionBox = new JCheckBox(stringTable[26]);
        this.tertiaryOptionBox.addActionListener(actionEvent -> this.onOptionChanged(this.tertiaryOptionBox));
        jPanel.add(this.tertiaryOptionBox, stringTable[62]);
        this.quaternaryOptionBox = new JCheckBox(stringTable[76]);
        this.quaternaryOptionBox.addActionListener(actionEvent -> this.onOptionChanged(this.quaternaryOptionBox));
        jPanel.add(this.quaternaryOptionBox, stringTable[5]);
        this.fifthOptionBox = new JCheckBox(stringTable[35]);
        this.fifthOptionBox.setSelected(true);
        this.fifthOptionBox.addActionListener(actionEvent -> this.onOptionChanged(this.fifthOptionBox));
        jPanel.add(this.fifthOptionBox, stringTable[117]);
        this.sixthOptionBox = new JCheckBox(stringTable[137]);
        this.sixthOptionBox.setSelected(true);
        this.sixthOptionBox.addActionListener(actionEvent -> this.onOptionChanged(this.sixthOptionBox));
        jPanel.add(this.sixthOptionBox, stringTable[58]);
        return jPanel;
    }

    private JPanel createTablePanel() {
        JPanel jPanel = new JPanel();
        jPanel.setLayout(new MigLayout(stringTable[67], stringTable[86], stringTable[49]));
        this.resultTable = new ItemTable2();
        this.resultTable.getTable().getSelectionModel().addListSelectionListener(listSelectionEvent -> {
            // Reacts only once the selection has settled, so the remove button is updated one time
            // per user action and not for each step of a drag.
            if (!listSelectionEvent.getValueIsAdjusting()) {
                this.updateRemoveButton(this.resultTable.getTable());
            }
        });
        JScrollPane scrollPane = new JScrollPane(this.resultTable.getTable());
        scrollPane.setViewportView(this.resultTable.getTable());
        // File path, extension, id and state stay in the model and in the copy output but are not
        // shown.
        this.resultTable.hideColumn(ColumnId.FILEPATH.getIndex());
        this.resultTable.hideColumn(ColumnId.FILEEXT.getIndex());
        this.resultTable.hideColumn(ColumnId.ID.getIndex());
        this.resultTable.hideColumn(ColumnId.STATE.getIndex());
        this.resultTable.getTable().getColumnModel().getColumn(ColumnId.FILETYPE.getIndex()).setPreferredWidth(40);
        this.resultTable.getTable().getColumnModel().getColumn(ColumnId.FILETYPE.getIndex()).setMaxWidth(40);
        this.resultTable.getTable().getColumnModel().getColumn(ColumnId.FILENAME.getIndex()).setPreferredWidth(100);
        this.resultTable.getTable().getColumnModel().getColumn(ColumnId.FILENAME.getIndex()).setMaxWidth(400);
        this.resultTable.getTable().getColumnModel().getColumn(ColumnId.STATUS.getIndex()).setPreferredWidth(150);
        this.resultTable.getTable().getColumnModel().getColumn(ColumnId.STATUS.getIndex()).setMaxWidth(400);
        this.resultTable.getTable().getColumnModel().getColumn(ColumnId.COMMENT.getIndex()).setPreferredWidth(150);
        jPanel.add(scrollPane, stringTable[20]);
        JPopupMenu jPopupMenu = new JPopupMenu();
        // The same menu is attached to both the scroll pane and the table, so it opens from rows
        // and from the empty area below them.
        ScanFrame.attachPopup(scrollPane, jPopupMenu);
        ScanFrame.attachPopup(this.resultTable.getTable(), jPopupMenu);
        jPopupMenu.add(new JLabel(stringTable[106]));
        jPopupMenu.addSeparator();
        JMenuItem functionItem = new JMenuItem(stringTable[70]);
        jPopupMenu.add(functionItem);
        // Copies only identifiers; the second item copies the full tab-separated details with a
        // header.
        functionItem.addActionListener(actionEvent -> this.copySelection(false));
        JMenuItem linkItem = new JMenuItem(stringTable[74]);
        jPopupMenu.add(linkItem);
        linkItem.addActionListener(actionEvent -> this.copySelection(true));
        return jPanel;
    }

    private JPanel createButtonPanel() {
        JPanel jPanel = new JPanel();
        jPanel.setLayout(new MigLayout(stringTable[67], stringTable[111], stringTable[3]));
        JButton scanDirButton = new JButton();
        ComponentUtil.configureButton("", stringTable[9], 32, stringTable[21], scanDirButton);
        scanDirButton.setEnabled(false);
        scanDirButton.addActionListener(actionEvent -> {
            // Starts the chooser in the directory named by a system property; a cancelled choice
            // does nothing.
            Path startPath = this.chooseDirectory(Paths.get(System.getProperty(stringTable[126]), new String[0]));
            if (startPath != null) {
                this.scanDirectory(startPath, stringTable[43]);
            }
        });
        jPanel.add(scanDirButton, stringTable[97]);
        JButton settingsButton = new JButton();
        ComponentUtil.configureButton("", stringTable[15], 32, stringTable[46], settingsButton);
        settingsButton.setEnabled(false);
        jPanel.add(settingsButton, stringTable[81]);
        this.removeButton = new JButton();
        ComponentUtil.configureButton("", stringTable[38], 32, stringTable[88], this.removeButton);
        this.removeButton.addActionListener(actionEvent -> this.removeSelectedRows());
        this.removeButton.setEnabled(false);
        jPanel.add(this.removeButton, stringTable[102]);
        JButton stateButton = new JButton();
        ComponentUtil.configureButton("", stringTable[45], 32, stringTable[32], stateButton);
        stateButton.addActionListener(actionEvent -> this.optionsDialog.setVisible(true));
        jPanel.add(stateButton, stringTable[63]);
        this.refreshButton = new JButton();
        ComponentUtil.configureButton("", stringTable[57], 32, stringTable[127], this.refreshButton);
        this.refreshButton.addActionListener(actionEvent -> this.refreshState());
        jPanel.add(this.refreshButton, stringTable[100]);
        this.clearButton = new JButton();
        ComponentUtil.configureButton("", stringTable[7], 32, stringTable[27], this.clearButton);
        // Empties the table, resets the auto output path, and disables scanning until new rows
        // arrive.
        this.clearButton.addActionListener(actionEvent -> {
            this.resultTable.clear();
            this.clearOutputPathIfAuto();
            if (this.scanToggle != null) {
                this.scanToggle.setEnabled(false);
            }
        });
        jPanel.add(this.clearButton, stringTable[130]);
        return jPanel;
    }

    private String getWindowTitle() {
        return stringTable[53];
    }

    /**
     * A fixed constructor path is never cleared; in auto mode the next scanned file sets a new
     * default.
     */
    private void clearOutputPathIfAuto() {
        if (this.autoOutput) {
            this.outputPath = null;
        }
    }

    /**
     * Enables removal only with a selection, and sets a tooltip for many rows (with the count,
     * e.g. 3 gives the prefix, 3, then the suffix), for one row, or for none.
     */
    private void updateRemoveButton(JTable jTable) {
        int n = jTable.getSelectedRows().length;
        this.removeButton.setEnabled(false);
        if (n > 0) {
            this.removeButton.setEnabled(true);
            if (n > 1) {
                this.removeButton.setToolTipText(stringTable[44] + n + stringTable[34]);
                return;
            }
            this.removeButton.setToolTipText(stringTable[60]);
            return;
        }
        this.removeButton.setToolTipText(stringTable[108]);
    }

    /**
     * JTable returns selected rows in ascending order, and each removal shifts later rows up by
     * one, so the running removed count is subtracted: selection {2, 5, 6} removes rows 2, 4 and
     * 4.
     */
    private void removeSelectedRows() {
        this.removeButton.setEnabled(false);
        int[] selectionArray = this.resultTable.getTable().getSelectedRows();
        if (this.resultTable.getTable().getSelectedRows().length > 0) {
            int removed = 0;
            for (int row : selectionArray) {
                int index = row - removed;
                this.resultTable.removeRow(index);
                ++removed;
            }
        }
        // An empty table also resets the auto output path and disables scanning, as the clear
        // button does.
        if (this.resultTable.getTable().getRowCount() == 0) {
            this.clearOutputPathIfAuto();
            this.scanToggle.setEnabled(false);
        }
    }

    /**
     * Builds one line per selected row, in selection order, each ended by the same separator;
     * detail mode writes a header and then eight tab-separated fields per row. Nothing is copied
     * when no row is selected.
     */
    private void copySelection(boolean withDetails) {
        int[] selectionArray = this.resultTable.getTable().getSelectedRows();
        if (this.resultTable.getTable().getSelectedRows().length > 0) {
            StringBuilder clipboardBuffer = new StringBuilder();
            if (withDetails) {
                clipboardBuffer.append(stringTable[134] + stringTable[107]);
            }
            for (int row : selectionArray) {
                ReportSource reportSource = this.resultTable.getItem(row);
                String rowText = withDetails ? reportSource.getSourcePath() + "\t" + reportSource.getFileName() + "\t" + reportSource.getIdentifier() + "\t" + reportSource.getFileType() + "\t" + reportSource.getExtension() + "\t" + reportSource.getState() + "\t" + reportSource.getStatus() + "\t" + reportSource.getComment() : reportSource.getIdentifier();
                clipboardBuffer.append(rowText + stringTable[104]);
            }
            StringSelection selection = new StringSelection(clipboardBuffer.toString());
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, null);
        }
    }

    /**
     * If none of the secondary, tertiary and quaternary boxes is set, the primary box is forced on
     * and locked, so at least one of the four is always active; the rows are then renumbered and
     * updated.
     */
    private void onOptionChanged(Object object) {
        if (!this.secondaryOptionBox.isSelected() && !this.tertiaryOptionBox.isSelected() && !this.quaternaryOptionBox.isSelected()) {
            this.primaryOptionBox.setSelected(true);
            this.primaryOptionBox.setEnabled(false);
        } else {
            this.primaryOptionBox.setEnabled(true);
        }
        this.applyOptionsToRows();
    }

    /**
     * Row i gets start number plus i, so a start of 5 numbers three rows 5, 6 and 7; validity and
     * duplicate selection are then worked out again.
     */
    private void applyOptionsToRows() {
        int n = (Integer)this.startNumberSpinner.getValue();
        for (int i = 0; i < this.resultTable.getItemCount(); ++i) {
            ReportSource reportSource = this.resultTable.getItem(i);
            reportSource.applyOptions(n + i, this.secondaryOptionBox.isSelected(), this.tertiaryOptionBox.isSelected(), this.primaryOptionBox.isSelected(), this.quaternaryOptionBox.isSelected(), this.fifthOptionBox.isSelected(), this.sixthOptionBox.isSelected());
        }
        this.refreshState();
        this.resultTable.getTable().repaint();
    }

    /**
     * Checks validity first to set the scan button, then selects duplicate rows.
     */
    private void refreshState() {
        this.updateScanEnabled();
        this.selectDuplicates();
    }

    /**
     * Output controls are touched only in auto mode, so a fixed path keeps them disabled after the
     * batch too.
     */
    private void setControlsBusy(boolean busy) {
        if (this.autoOutput) {
            this.outputPathField.setEnabled(!busy);
            this.outputPathField.setEditable(!busy);
            this.browseButton.setEnabled(!busy);
        }
        this.clearButton.setEnabled(!busy);
        this.refreshButton.setEnabled(!busy);
    }

    private void scanDirectory(Path path, String string) {
        try {
            Path absolutePath = path.toAbsolutePath();
            // The pattern given to FileCollector gets a fixed prefix unless it already starts with
            // one.
            if (!string.startsWith(stringTable[22])) {
                string = stringTable[91] + string;
            }
            FileCollector fileCollector = new FileCollector(string);
            Files.walkFileTree(absolutePath, fileCollector);
            fileCollector.finish();
            // Takes the output path from the field before adding files, so a path the user typed
            // wins over the first file's parent.
            this.outputPath = Paths.get(this.outputPathField.getText(), new String[0]);
            // Numbering goes on after the existing rows: start 1 with 3 rows gives the first new
            // file 4, and a file that yields 2 items moves the next to 6.
            int firstNumber = (Integer)this.startNumberSpinner.getValue() + this.resultTable.getItemCount();
            int added = 0;
            for (String name : fileCollector.files) {
                File file = new File(name);
                added += this.scanFile(file, firstNumber + added);
            }
            this.startProcessing();
        } catch (IOException iOException) {
            Log.logger.debug(Log.stackTrace(iOException));
        }
    }

    /**
     * Dropped files use the same continued numbering as scanDirectory and then start processing.
     */
    private void scanFiles(File[] fileArray) {
        int firstNumber = (Integer)this.startNumberSpinner.getValue() + this.resultTable.getItemCount();
        int added = 0;
        for (File file : fileArray) {
            added += this.scanFile(file, firstNumber + added);
        }
        this.startProcessing();
    }

    /**
     * Seeds the item numbering at n and returns how many rows were added, so callers can advance
     * n; a null or empty result adds nothing and returns 0.
     */
    private int scanFile(File file, int n) {
        List<ReportSource> listReportSource = ReportSource.fromFile(file, new Counter(n), this.optionsDialog.getSettings(), this.resultTable, this.secondaryOptionBox.isSelected(), this.tertiaryOptionBox.isSelected(), this.primaryOptionBox.isSelected(), this.quaternaryOptionBox.isSelected(), this.fifthOptionBox.isSelected(), this.sixthOptionBox.isSelected());
        if (CollectionUtil.isEmpty(listReportSource)) {
            return 0;
        }
        Path absoluteSourceDir = file.toPath().getParent().toAbsolutePath();
        // The first file that yields rows sets the default output directory to its parent and
        // shows it in the field.
        if (this.outputPath == null) {
            this.outputPath = absoluteSourceDir;
            this.outputPathField.setText(this.outputPath.toString());
        }
        for (ReportSource reportSource : listReportSource) {
            this.resultTable.addItem(reportSource);
        }
        return listReportSource.size();
    }

    /**
     * Scanning is allowed only when the table has rows and findInvalid reports none.
     */
    private void updateScanEnabled() {
        ArrayList<ReportSource> arrayList = new ArrayList<ReportSource>();
        for (int i = 0; i < this.resultTable.getItemCount(); ++i) {
            arrayList.add(this.resultTable.getItem(i));
        }
        List<ReportSource> listReportSource = ReportSource.findInvalid(arrayList, null);
        this.scanToggle.setEnabled(CollectionUtil.isEmpty(listReportSource) && this.resultTable.getItemCount() > 0);
    }

    /**
     * When any duplicates exist, the selection is replaced by all rows whose state is the
     * duplicate-position code; with none, the selection is left as it is.
     */
    private void selectDuplicates() {
        ArrayList<ReportSource> arrayList = new ArrayList<ReportSource>();
        for (int i = 0; i < this.resultTable.getItemCount(); ++i) {
            arrayList.add(this.resultTable.getItem(i));
        }
        List<ReportSource> listReportSource = ReportSource.findDuplicates(arrayList, null);
        if (CollectionUtil.isEmpty(listReportSource)) {
            return;
        }
        this.resultTable.getTable().clearSelection();
        for (int i = 0; i < this.resultTable.getItemCount(); ++i) {
            if (this.resultTable.getItem(i).getState() != ItemStatus.DUPLICATEPOSITION.getCode()) continue;
            this.resultTable.getTable().addRowSelectionInterval(i, i);
        }
    }

    private Path chooseDirectory(Path path) {
        DirectoryChooser directoryChooser = new DirectoryChooser();
        directoryChooser.setTitle(Messages2.getString(stringTable[105]));
        // The initial directory is set only if it exists.
        if (path != null && path.toFile().exists()) {
            directoryChooser.setInitialDirectory(path.toFile());
        }
        File file = new FileDialogs(directoryChooser).showDialog();
        if (file != null) {
            if (file.exists()) {
                return file.toPath();
            }
            // If the chosen directory doesn't exist but its parent does, the parent is used;
            // otherwise the result is null.
            if (file.getParentFile().exists()) {
                return file.getParentFile().toPath();
            }
        }
        return null;
    }

    /**
     * Also copies the field text into outputPath; a cancel returns that path, and a choice returns
     * the chosen path made absolute.
     */
    private Path chooseOutputPath() {
        this.outputPath = Paths.get(this.outputPathField.getText(), new String[0]);
        Path responsePath = this.outputPath;
        Path chosenPath = this.chooseDirectory(this.outputPath);
        if (chosenPath != null) {
            responsePath = chosenPath.toAbsolutePath();
        }
        return responsePath;
    }

    /**
     * Runs an ExportWorker over the whole table with a wait cursor and the scan button disabled;
     * onProcessingDone undoes both when it finishes.
     */
    private void startProcessing() {
        this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        this.scanToggle.setEnabled(false);
        this.scanToggle.setText(stringTable[122]);
        ExportWorker exportWorker = new ExportWorker(this.optionsDialog.getSettings(), this.resultTable, this.progressBar);
        exportWorker.addPropertyChangeListener(this.progressBar);
        exportWorker.setOnDone(this::onProcessingDone);
        exportWorker.execute();
    }

    /**
     * updateToolbar(true) enables scanning when rows exist, and refreshState may then disable it
     * again if any row is invalid.
     */
    private void onProcessingDone() {
        System.out.println(stringTable[93]);
        this.resultTable.refresh();
        this.progressBar.setProgressValue(0);
        this.updateToolbar(true);
        this.refreshState();
        this.statusLabel.setText(stringTable[123] + this.resultTable.getItemCount());
        this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Does nothing if the license check fails. Otherwise it locks the controls, starts one task
     * per worker slot from row 0 on, and gives every task processItem as its completion callback.
     */
    private void startBatch() {
        if (!this.checkLicense()) {
            return;
        }
        this.setControlsBusy(true);
        this.infoLabel.setVisible(true);
        this.startTime = System.currentTimeMillis();
        this.outputPath = Paths.get(this.outputPathField.getText(), new String[0]);
        File file = new File(this.getClass().getProtectionDomain().getCodeSource().getLocation().getPath());
        String jarPath = file.getAbsolutePath().replace(stringTable[12], " ");
        jarPath.substring(0, jarPath.lastIndexOf(File.separator));
        this.updateToolbar(false);
        this.processedCount = 0L;
        this.progressBar.setProgressValue(0);
        this.currentIndex = -1;
        this.workerCount = (Integer)this.threadSpinner.getValue();
        Log.logger.info(stringTable[16], this.workerCount);
        // Each slot takes the next row; a null item means the table has run out, so with 2 rows
        // and 4 workers only 2 tasks start.
        for (int n = 1; n <= this.workerCount; ++n) {
            ReportSource reportSource = this.resultTable.getItem(this.currentIndex + 1);
            if (reportSource != null) {
                ++this.currentIndex;
                this.statusLabel.setText(stringTable[8] + (this.currentIndex + 1) + stringTable[96] + this.resultTable.getItemCount());
                Path outputPath = this.resolveOutputPath(this.outputPath, reportSource);
                ReportExportTask exportTask = new ReportExportTask(reportSource, reportSource.getProgressListener(), outputPath);
                // Only the first task's output location is prepared, and a failure there is only
                // printed, so the batch still goes on.
                if (n == 1) {
                    try {
                        ReportSource.prepareOutput(outputPath);
                    } catch (IOException iOException) {
                        iOException.printStackTrace();
                    }
                }
                exportTask.addPropertyChangeListener(reportSource.getProgressListener());
                exportTask.setOnDone(() -> this.processItem(reportSource));
                exportTask.execute();
                ElapsedTimeFormatter.update(Boolean.FALSE);
            }
        }
        // the workers that got an item; the batch ends when the last of them finds no item left
        this.workerCount = this.currentIndex + 1;
    }

    /**
     * A missing platform refuses the batch and DISTRIB mode skips counting. Otherwise the
     * primary-type rows and the secondary-type rows must each be covered by their license entry.
     */
    private boolean checkLicense() {
        Platform3 platform = licenseContext.getPlatform();
        if (platform == null) {
            return false;
        }
        if (platform.getMode() == EdfMode.DISTRIB) {
            return true;
        }
        int n = this.resultTable.countItems(FileType2.primaryTypes());
        if (n > 0 && !this.checkRequirement(platform, stringTable[116], n)) {
            return false;
        }
        n = this.resultTable.countItems(FileType2.secondaryTypes());
        if (n > 0 && !this.checkRequirement(platform, stringTable[56], n)) {
            return false;
        }
        return true;
    }

    /**
     * A missing entry and a count too small (for example, 5 rows against a count of 3) give
     * different messages; the flag says whether this is the secondary tag, which picks the
     * wording.
     */
    private boolean checkRequirement(Platform3 prod, String string, int n) {
        LicenseEntry licenseEntry = prod.getEntry(string);
        if (licenseEntry == null) {
            String stringTemp = stringTable[144];
            this.showError(stringTemp, string == SECONDARY_TAG);
            return false;
        }
        if (licenseEntry.getCount() < n) {
            String stringTemp = stringTable[64];
            this.showError(stringTemp, string == SECONDARY_TAG);
            return false;
        }
        return true;
    }

    private void showError(String string, boolean bl) {
        System.err.println(string);
        StringBuilder sb = new StringBuilder();
        String errorTitle = "";
        // Body and title are chosen by the identity of the message against two table entries;
        // message type 0 is an error dialog.
        if (string == stringTable[120]) {
            sb.append(stringTable[69]);
            sb.append(bl ? stringTable[140] : stringTable[101]);
            errorTitle = stringTable[19];
        } else if (string == stringTable[24]) {
            sb.append(stringTable[109]);
            sb.append(bl ? stringTable[125] : stringTable[80]);
            errorTitle = stringTable[133];
        }
        JOptionPane.showMessageDialog(this.frame, sb.toString(), errorTitle, 0);
    }

    private Path resolveOutputPath(Path path, ReportSource reportSource) {
        // With structure preserved, the root prefix of the source path is removed and the rest is
        // resolved under outputPath: source /data/in/a with output /out gives /out/data/in/a.
        if (this.preserveStructureBox.isSelected()) {
            Path sourcePathDir = reportSource.getSourcePath();
            String sourceRoot = FilenameUtils.getPrefix(sourcePathDir.toString());
            String sourceRemainder = sourcePathDir.toString().substring(sourceRoot.length());
            path = this.outputPath.resolve(sourceRemainder);
        }
        Log.logger.info(stringTable[2], reportSource.getName(), path);
        // A missing directory is created; if that fails it is only logged and the path is still
        // returned.
        if (!path.toFile().exists() && !path.toFile().mkdirs()) {
            Log.logger.error(stringTable[18], path);
        }
        return path;
    }

    private void processItem(ReportSource reportSource) {
        ++this.processedCount;
        // Only rows in state 1 use a license unit, and the tag follows the row's file type; a
        // failed consume is only logged.
        if (reportSource.getState() == 1) {
            Platform3 platform = licenseContext.getPlatform();
            if (FileType2.isPrimary(reportSource.getFileType())) {
                if (!platform.consume(PRIMARY_TAG, 1)) {
                    Log.logger.error(stringTable[28], PRIMARY_TAG);
                }
            } else if (FileType2.isSecondary(reportSource.getFileType()) && !platform.consume(SECONDARY_TAG, 1)) {
                Log.logger.error(stringTable[135], SECONDARY_TAG);
            }
        }
        // Percentage of finished tasks: 3 of 8 gives 37.5, cut to 37.
        int n = (int)(100.0f * this.processedCount / this.resultTable.getItemCount());
        this.progressBar.setProgressValue(n);
        Log.logger.info(stringTable[11], reportSource.getFileName());
        ElapsedTimeFormatter.update(Boolean.FALSE);
        this.resultTable.refresh();
        // Claims the next row for this worker; it starts only if its progress state is -1, meaning
        // it hasn't started yet.
        ++this.currentIndex;
        ReportSource reportSource2 = this.resultTable.getItem(this.currentIndex);
        if (reportSource2 != null && reportSource2.getProgressState() == -1) {
            String string = stringTable[129] + (this.currentIndex + 1) + stringTable[114] + this.resultTable.getItemCount();
            this.statusLabel.setText(string);
            Path outputPath = this.resolveOutputPath(this.outputPath, reportSource2);
            ReportExportTask lexerWorker = new ReportExportTask(reportSource2, reportSource2.getProgressListener(), outputPath);
            lexerWorker.addPropertyChangeListener(reportSource2.getProgressListener());
            lexerWorker.setOnDone(() -> this.processItem(reportSource2));
            lexerWorker.execute();
            this.resultTable.refresh();
        } else if (--this.workerCount == 0) {
            Log.logger.info(stringTable[51]);
            this.setControlsBusy(false);
            this.updateToolbar(true);
            this.frame.setCursor(Cursor.getPredefinedCursor(0));
            String string = stringTable[131] + this.resultTable.getItemCount() + stringTable[139];
            this.statusLabel.setText(string);
            this.resultTable.refresh();
        }
    }

    private static void attachPopup(Component component, JPopupMenu jPopupMenu) {
        component.addMouseListener(new PopupMenuMouseListener(jPopupMenu));
    }

    /**
     * Safe to call before the scan panel exists; it always deselects the toggle, enables it only
     * when idle and rows exist, and switches the text and icon (32 normal, 38 on rollover) between
     * idle and running.
     */
    private void updateToolbar(boolean enabled) {
        if (this.scanToggle == null) {
            return;
        }
        int n = this.resultTable != null ? this.resultTable.getItemCount() : 0;
        this.scanToggle.setEnabled(enabled && n > 0);
        this.scanToggle.setSelected(false);
        this.scanToggle.setText(enabled ? stringTable[54] : stringTable[84]);
        String iconName = enabled ? stringTable[132] : stringTable[52];
        this.scanToggle.setIcon(IconLoader.loadIconFromString(iconName, 32));
        this.scanToggle.setRolloverIcon(IconLoader.loadIconFromString(iconName, 38));
    }
}
