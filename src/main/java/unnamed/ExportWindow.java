/*
 * Builds a Swing window where the user picks a folder, loads a Filter2 document from it through a
 * Loader, sets export options and writes the document's items to text files. Choosing or dropping
 * a path calls checkPath, which loads the document, fills the status and log areas and enables the
 * export button. Pressing export starts exportDocument on its own thread. It walks the root Item4
 * either depth first into one file, or level by level into one appended file per depth, and writes
 * one formatRecord line per Edge. The UI strings all come from stringTable, which the static
 * initializer fills before any other code in the class runs.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Open a document, set up options and run the export
 */
public class ExportWindow extends JFrame {

    /**
     * Shared window reference: pickDirectory uses it as the chooser's parent and refocuses it, and
     * exportDocument sets wait and default cursors on it, so it has to be non-null before those
     * run.
     */
    static JFrame frame;

    private static final Font plainFont;
    private static final Font boldFont;
    private static final String messageText;
    private static final String extraText;
    private static final boolean debugMode = false;
    /**
     * Placed between every field of a line built by formatRecord.
     */
    private static final String separator = " ";

    /**
     * Document loaded by loadDocument; it stays null until a load succeeds, and hasDocument,
     * exportDocument and startDump all test it before use.
     */
    Filter2 document;
    private JButton searchButton;
    private JButton exportButton;
    private JButton closeButton;
    private JProgressBar progressBar;
    JTextField pathField;
    private AppFileChooser fileChooser;
    private JPanel inputPanel;
    JLabel statusLabel;
    private JPanel progressPanel;
    private JLabel progressLabel;
    private JPanel optionsPanel;
    private JCheckBox skipBox;
    private JSpinner depthSpinner;
    private JSpinner widthSpinner;
    private JSpinner heightSpinner;
    private JSpinner marginSpinner;
    private JSpinner spacingSpinner;
    private JSpinner levelSpinner;
    private JLabel sizeLabel;
    private JLabel limitLabel;
    private JPanel spinnerPanel;
    private JPanel radioPanel;
    private JRadioButton fullModeRadio;
    private JRadioButton partialModeRadio;
    private JPanel timestampPanel;
    private JCheckBox timestampBox;
    private JRadioButton formatRadio;
    private JSpinner maxCountSpinner;
    private JRadioButton altFormatRadio;
    private JRadioButton disabledRadio;
    private JPanel topPanel;
    private JPanel logPanel;

    /**
     * Simple log area
     */
    JTextArea logArea;

    private JToggleButton logToggle;
    /**
     * Frame size captured right after pack in the constructor; the log toggle restores the window
     * to it.
     */
    private Dimension normalSize;
    private JCheckBox debugBox;
    private JScrollPane logScroll;
    private JPanel buttonPanel;
    private JButton runButton;

    /**
     * reusable line buffer
     */
    private StringBuilder lineBuffer = new StringBuilder(100);

    /**
     * Lookup table of 125 UI strings, filled once in the static initializer; every label, layout
     * constraint, message and theme key below is read from it by index.
     */
    private static final String[] stringTable;

    static {
        // The array size fixes how many chunks the loop may produce; one more chunk than 125 would
        // throw ArrayIndexOutOfBoundsException.
        String[] table = new String[125];
        int index_1 = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first chunk in the first part; every later chunk length is read from the
        // packed text itself.
        char chunkLength = 8;
        int position = -1;
        // Per-part key that is XORed into each character together with the rotating mask.
        int key = 8;
        boolean secondPart = false;

        // the first chunk of each part has a fixed length, every later chunk is prefixed by its length
        while (true) {
            // The pre-increment moves position one past the length character before the substring
            // starts, so the chunk covers the chunkLength characters that follow it.
            char[] chars = packed.substring(++position, position + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                // The mask cycles through seven fixed values by character index: character 0 uses
                // the first value, character 7 uses it again, and so on.
                switch (i % 7) {
                    case 0:
                        mask = 35;
                        break;
                    case 1:
                        mask = 19;
                        break;
                    case 2:
                        mask = 108;
                        break;
                    case 3:
                        mask = 41;
                        break;
                    case 4:
                        mask = 56;
                        break;
                    case 5:
                        mask = 44;
                        break;
                    default:
                        mask = 101;
                        break;
                }
                // XOR with key ^ mask is its own inverse, so each character is restored by
                // applying the same combined value once.
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);

            // Interning lets identical decoded strings share one instance across the table.
            table[index_1++] = new String(chars).intern();
            // After the chunk, position lands on the character that holds the next chunk's length;
            // reaching the end of the packed text ends the current part.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // Only two parts exist: the flag is set when the second part starts, so finishing the
            // second part leaves the loop.
            if (secondPart) {
                break;
            }
            // Switches to the second packed part with its own first chunk length and key, and
            // keeps filling the same table index onward.
            packed = "";
            packedLength = packed.length();
            chunkLength = 20;
            position = -1;
            key = 97;
            secondPart = true;
        }

        // The fonts and message constants are derived only after the table is complete, because
        // static final fields have to be assigned in this initializer.
        stringTable = table;
        messageText = stringTable[5];
        extraText = stringTable[82];
        // Style 0 is Font.PLAIN and style 1 is Font.BOLD, both at 12 points; applyOptionFonts
        // switches checkboxes between them.
        plainFont = new Font(stringTable[65], 0, 12);
        boldFont = new Font(stringTable[114], 1, 12);
    }

    /**
     * @param args command line arguments
     */
    public static void main(String[] args) {
        // Theme properties for the JTattoo Aluminium look and feel; they must be set before the
        // look and feel is installed so that the theme takes effect.
        Properties properties = new Properties();
        properties.put(ExportWindow.stringTable[59], "");
        properties.put(ExportWindow.stringTable[36], ExportWindow.stringTable[46]);
        properties.put(ExportWindow.stringTable[25], ExportWindow.stringTable[80]);
        properties.put(ExportWindow.stringTable[66], ExportWindow.stringTable[80]);
        properties.put(ExportWindow.stringTable[35], ExportWindow.stringTable[83]);
        properties.put(ExportWindow.stringTable[70], ExportWindow.stringTable[69]);
        properties.put(ExportWindow.stringTable[28], ExportWindow.stringTable[80]);
        try {
            AluminiumLookAndFeel.setTheme(properties);
            UIManager.setLookAndFeel(ExportWindow.stringTable[98]);
        } catch (Exception exception) {
            Log.logger.debug(Log.stackTrace(exception));
        }

        // The window itself is created later, on the event dispatch thread, by
        // MainWindowLauncher2.
        EventQueue.invokeLater(new MainWindowLauncher2());
    }

    /**
     * Create the application.
     */
    public ExportWindow() {
        // Loads the window icon from a classpath resource named in the string table.
        this.setIconImage(Toolkit.getDefaultToolkit().getImage(ExportWindow.class.getResource(ExportWindow.stringTable[92])));
        this.setTitle(ExportWindow.stringTable[8]);
        // Closing the window ends the whole JVM, the same as the close button.
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.getContentPane().setLayout(new MigLayout("", ExportWindow.stringTable[106],
                ExportWindow.stringTable[76]));
        this.topPanel = new JPanel();
        // Makes the top panel a drop target whose drops are handled by FileDropListener with this
        // window.
        new DropPanel(this.topPanel, new FileDropListener(this));
        this.getContentPane().add(this.topPanel, ExportWindow.stringTable[81]);
        this.topPanel.setLayout(new MigLayout("", ExportWindow.stringTable[85], ExportWindow.stringTable[19]));
        JLabel label = new JLabel(ExportWindow.stringTable[50]);
        this.topPanel.add(label, ExportWindow.stringTable[9]);
        this.statusLabel = new JLabel(ExportWindow.stringTable[113]);
        this.topPanel.add(this.statusLabel, ExportWindow.stringTable[78]);
        this.pathField = new JTextField();
        this.topPanel.add(this.pathField, ExportWindow.stringTable[67]);
        this.pathField.addKeyListener(new PathKeyListener(this));
        this.pathField.setColumns(10);
        this.searchButton = new JButton(ExportWindow.stringTable[22]);
        this.topPanel.add(this.searchButton, ExportWindow.stringTable[0]);
        // The path is checked after the chooser closes even when it was cancelled, so the status
        // label is refreshed with whatever the field holds.
        this.searchButton.addActionListener(e -> {
            this.pickDirectory(this.pathField, ExportWindow.stringTable[18]);
            this.checkPath(this.pathField, this.statusLabel);
        });
        this.inputPanel = new JPanel();
        this.getContentPane().add(this.inputPanel, ExportWindow.stringTable[74]);
        this.inputPanel.setLayout(new MigLayout("", ExportWindow.stringTable[16], ExportWindow.stringTable[103]));
        // The options panel also accepts drops, handled by FolderDropListener.
        new DropPanel(this.inputPanel, new FolderDropListener(this));
        this.buttonPanel = new JPanel();
        this.inputPanel.add(this.buttonPanel, ExportWindow.stringTable[121]);
        this.buttonPanel.setLayout(new MigLayout("", ExportWindow.stringTable[77], ExportWindow
                .stringTable[108]));
        this.runButton = new JButton(ExportWindow.stringTable[89]);
        // Runs startDump on the event thread; it does nothing until a document has been loaded.
        this.runButton.addActionListener(e -> this.startDump());
        this.buttonPanel.add(this.runButton, ExportWindow.stringTable[23]);
        this.radioPanel = new JPanel();
        this.radioPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        this.inputPanel.add(this.radioPanel, ExportWindow.stringTable[91]);
        this.radioPanel.setLayout(new MigLayout("", ExportWindow.stringTable[112],
                ExportWindow.stringTable[45]));
        this.fullModeRadio = new JRadioButton(ExportWindow.stringTable[2]);
        // fullModeRadio, disabledRadio and partialModeRadio share one ButtonGroup, so exactly one
        // is selected; exportDocument only tests fullModeRadio, and any other selection takes the
        // per-level branch.
        this.fullModeRadio.setSelected(true);
        ButtonGroup group = new ButtonGroup();
        group.add(this.fullModeRadio);
        this.radioPanel.add(this.fullModeRadio, ExportWindow.stringTable[23]);
        this.disabledRadio = new JRadioButton(ExportWindow.stringTable[30]);
        // This choice and the debug checkbox below are created disabled, so the user cannot select
        // them.
        this.disabledRadio.setEnabled(false);
        group.add(this.disabledRadio);
        this.radioPanel.add(this.disabledRadio, ExportWindow.stringTable[109]);
        this.partialModeRadio = new JRadioButton(ExportWindow.stringTable[124]);
        group.add(this.partialModeRadio);
        this.radioPanel.add(this.partialModeRadio, ExportWindow.stringTable[119]);
        this.debugBox = new JCheckBox(ExportWindow.stringTable[86]);
        this.debugBox.setEnabled(false);
        this.radioPanel.add(this.debugBox, ExportWindow.stringTable[87]);
        this.optionsPanel = new JPanel();
        this.inputPanel.add(this.optionsPanel, ExportWindow.stringTable[115]);
        this.optionsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        this.optionsPanel.setLayout(new MigLayout("", ExportWindow.stringTable[47],
                ExportWindow.stringTable[122]));
        this.skipBox = new JCheckBox(ExportWindow.stringTable[20]);
        this.skipBox.setEnabled(false);
        // Toggling the checkbox re-runs applyOptionFonts, which also enables or disables the
        // spinner panel to match it.
        this.skipBox.addActionListener(e -> this.applyOptionFonts(this.skipBox));
        this.optionsPanel.add(this.skipBox, ExportWindow.stringTable[41]);
        this.spinnerPanel = new JPanel();
        this.spinnerPanel.setBorder(null);
        this.optionsPanel.add(this.spinnerPanel, ExportWindow.stringTable[121]);
        this.spinnerPanel.setLayout(new MigLayout("", ExportWindow.stringTable[55],
                ExportWindow.stringTable[45]));
        JLabel label2 = new JLabel(ExportWindow.stringTable[10]);
        this.spinnerPanel.add(label2, ExportWindow.stringTable[23]);
        this.depthSpinner = new JSpinner();
        this.spinnerPanel.add(this.depthSpinner, ExportWindow.stringTable[26]);
        this.depthSpinner.setMinimumSize(new Dimension(50, 20));
        JLabel label3 = new JLabel(ExportWindow.stringTable[21]);
        this.spinnerPanel.add(label3, ExportWindow.stringTable[34]);
        JLabel label4 = new JLabel(ExportWindow.stringTable[105]);
        this.spinnerPanel.add(label4, ExportWindow.stringTable[62]);
        this.widthSpinner = new JSpinner();
        this.widthSpinner.setMinimumSize(new Dimension(50, 20));
        this.spinnerPanel.add(this.widthSpinner, ExportWindow.stringTable[60]);
        JLabel label5 = new JLabel(ExportWindow.stringTable[117]);
        this.spinnerPanel.add(label5, ExportWindow.stringTable[111]);
        JLabel label6 = new JLabel(ExportWindow.stringTable[90]);
        this.spinnerPanel.add(label6, ExportWindow.stringTable[96]);
        JLabel label7 = new JLabel(ExportWindow.stringTable[97]);
        this.spinnerPanel.add(label7, ExportWindow.stringTable[101]);
        JLabel label8 = new JLabel(ExportWindow.stringTable[63]);
        this.spinnerPanel.add(label8, ExportWindow.stringTable[4]);
        this.spacingSpinner = new JSpinner();
        this.spacingSpinner.setMinimumSize(new Dimension(50, 20));
        this.spinnerPanel.add(this.spacingSpinner, ExportWindow.stringTable[24]);
        this.sizeLabel = new JLabel(ExportWindow.stringTable[117]);
        this.spinnerPanel.add(this.sizeLabel, ExportWindow.stringTable[56]);
        this.marginSpinner = new JSpinner();
        this.marginSpinner.setMinimumSize(new Dimension(50, 20));
        this.spinnerPanel.add(this.marginSpinner, ExportWindow.stringTable[123]);
        JLabel label9 = new JLabel(ExportWindow.stringTable[117]);
        this.spinnerPanel.add(label9, ExportWindow.stringTable[37]);
        this.heightSpinner = new JSpinner();
        this.heightSpinner.setMinimumSize(new Dimension(50, 20));
        this.spinnerPanel.add(this.heightSpinner, ExportWindow.stringTable[104]);
        JLabel label10 = new JLabel(ExportWindow.stringTable[117]);
        this.spinnerPanel.add(label10, ExportWindow.stringTable[120]);
        JLabel label11 = new JLabel(ExportWindow.stringTable[3]);
        this.spinnerPanel.add(label11, ExportWindow.stringTable[15]);
        this.levelSpinner = new JSpinner();
        this.levelSpinner.setMinimumSize(new Dimension(50, 20));
        this.spinnerPanel.add(this.levelSpinner, ExportWindow.stringTable[42]);
        this.limitLabel = new JLabel(ExportWindow.stringTable[117]);
        this.spinnerPanel.add(this.limitLabel, ExportWindow.stringTable[95]);
        this.timestampPanel = new JPanel();
        this.timestampPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        this.inputPanel.add(this.timestampPanel, ExportWindow.stringTable[71]);
        this.timestampPanel.setLayout(new MigLayout("", ExportWindow.stringTable[94],
                ExportWindow.stringTable[12]));
        this.timestampBox = new JCheckBox(ExportWindow.stringTable[84]);
        this.timestampBox.addActionListener(e -> this.applyOptionFonts(this.timestampBox));
        this.timestampPanel.add(this.timestampBox, ExportWindow.stringTable[54]);
        this.formatRadio = new JRadioButton(ExportWindow.stringTable[7]);
        this.formatRadio.setSelected(true);
        ButtonGroup group2 = new ButtonGroup();
        group2.add(this.formatRadio);
        this.timestampPanel.add(this.formatRadio, ExportWindow.stringTable[68]);
        this.altFormatRadio = new JRadioButton(ExportWindow.stringTable[72]);
        group2.add(this.altFormatRadio);
        this.timestampPanel.add(this.altFormatRadio, ExportWindow.stringTable[101]);
        this.maxCountSpinner = new JSpinner();
        // Starts at 2000 with a minimum of 1, no maximum (null), and a step of 1000 per arrow
        // click.
        this.maxCountSpinner.setModel(new SpinnerNumberModel(new Integer(2000), new Integer(1), null,
                new Integer(1000)));
        this.maxCountSpinner.setMinimumSize(new Dimension(50, 20));
        this.timestampPanel.add(this.maxCountSpinner, ExportWindow.stringTable[48]);
        this.logPanel = new JPanel();
        ObservableHolder[] configObserver = Handle.getHolders();
        this.getContentPane().add(this.logPanel, ExportWindow.stringTable[116]);
        this.logPanel.setLayout(new MigLayout(ExportWindow.stringTable[61], ExportWindow
                .stringTable[39], ExportWindow.stringTable[11]));
        this.logScroll = new JScrollPane();
        this.logPanel.add(this.logScroll, ExportWindow.stringTable[102]);
        this.logArea = new JTextArea();
        this.logScroll.setViewportView(this.logArea);
        JPanel bottomPanel = new JPanel();
        this.getContentPane().add(bottomPanel, ExportWindow.stringTable[27]);
        bottomPanel.setLayout(new MigLayout(ExportWindow.stringTable[13], ExportWindow.stringTable[40],
                ExportWindow.stringTable[57]));
        this.closeButton = new JButton(ExportWindow.stringTable[1]);
        // Exits the JVM immediately, without waiting for an export that may be running on its
        // worker thread.
        this.closeButton.addActionListener(e -> System.exit(0));
        this.exportButton = new JButton(ExportWindow.stringTable[43]);
        this.exportButton.setEnabled(false);
        // The export runs on a new thread so that walking and writing the document does not block
        // the event thread; the button starts disabled until loadDocument enables it.
        this.exportButton.addActionListener(e -> new Thread(this::exportDocument).start());
        this.progressPanel = new JPanel();
        bottomPanel.add(this.progressPanel, ExportWindow.stringTable[32]);
        this.progressPanel.setLayout(new MigLayout(ExportWindow.stringTable[13], ExportWindow
                .stringTable[53], ExportWindow.stringTable[17]));
        this.progressLabel = new JLabel(ExportWindow.stringTable[64]);
        this.progressPanel.add(this.progressLabel, ExportWindow.stringTable[14]);
        this.progressBar = new JProgressBar();
        this.progressPanel.add(this.progressBar, ExportWindow.stringTable[107]);
        this.progressBar.setStringPainted(true);
        bottomPanel.add(this.exportButton, ExportWindow.stringTable[31]);
        bottomPanel.add(this.closeButton, ExportWindow.stringTable[75]);
        this.logToggle = new JToggleButton("");
        // Selecting the toggle widens the window to 800 pixels and keeps the current height;
        // otherwise the window goes back to normalSize.
        this.logToggle.addActionListener(e -> {
            ObservableHolder[] holders = Handle.getHolders();
            if (this.logToggle.isSelected()) {
                this.setSize(new Dimension(800, this.getHeight()));
                if (holders == null) {
                    return;
                }
            }
            this.setSize(this.normalSize);
        });
        bottomPanel.add(this.logToggle, ExportWindow.stringTable[88]);
        // Called with null so no font changes; it only sets the initial enabled state of the
        // spinner and timestamp panels.
        this.applyOptionFonts((JCheckBox) null);
        this.setMinimumSize(new Dimension(500, 450));
        // normalSize has to be read after pack so it stores the laid-out size that the log toggle
        // restores.
        this.pack();
        this.normalSize = this.getSize();
        this.setLocationRelativeTo(null);
        this.setVisible(true);
        // The chooser is created after the window is shown, so pickDirectory can only run after
        // the constructor has finished.
        this.fileChooser = new AppFileChooser();
        if (configObserver != null) {
            ObservableHolder.setDefaultKey("");
        }
    }

    /**
     * Set fonts for checkboxes depending on selection
     *
     * @param box some checkbox
     */
    private void applyOptionFonts(JCheckBox box) {
        // Sets the box's font from its selection state, then syncs the enabled state of the
        // spinner and timestamp panels with their checkboxes.
        ObservableHolder[] configObserver = Handle.getHolders();
        // With a null box no font changes; the panel enabling below still runs.
        if (box != null) {
            if (box.isSelected()) {
                box.setFont(boldFont);
                if (configObserver != null) {
                    box.setFont(plainFont);
                }

            } else {
                box.setFont(plainFont);
            }
        }

        // The spinner panel follows skipBox: its spinners and labels can only be used while
        // skipBox is ticked.
        ComponentUtil.setPanelEnabled(this.spinnerPanel,
                this.skipBox.isSelected());

        ComponentUtil.setPanelEnabled(this.timestampPanel,
                this.timestampBox.isSelected());

        // The timestamp checkbox is disabled after every call, including the initial call from the
        // constructor.
        this.timestampBox.setEnabled(false);
    }

    /**
     * Fill path field from file list
     *
     * @param files    file list
     * @param pathText path field component
     */
    void fillFromFiles(File[] files, JTextField pathText) {
        // Uses only the first entry, and only if it exists on disk; an empty array or a missing
        // file leaves the field as it is.
        if (files.length > 0 && files[0].exists()) {
            pathText.setText(files[0].getAbsolutePath());
        }

    }

    /**
     * Set path into field from file chooser
     *
     * @param field component to set path to
     * @param text  file chooser's dialog title text
     * @return selected file, or null if none was chosen
     */
    private File pickDirectory(JTextField field, String text) {
        ObservableHolder[] observer = Handle.getHolders();

        // The chooser opens at the folder currently typed in the field.
        String path = field.getText();
        File file = new File(path);
        this.fileChooser.setCurrentDirectory(file);
        this.fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        this.fileChooser.setDialogTitle(text);
        File chosen = null;
        // Blocks until the dialog closes; only APPROVE_OPTION changes the field, and cancelling
        // returns null.
        int result = this.fileChooser.showOpenDialog(frame);
        frame.requestFocus();
        switch (result) {
            case JFileChooser.APPROVE_OPTION -> {
                if (this.fileChooser.getSelectedFile() != null) {
                    File f;
                    // If the chosen entry does not exist, its parent is used instead, e.g. a typed
                    // /data/new gives /data.
                    f = this.fileChooser.getSelectedFile().exists()
                            ? this.fileChooser.getSelectedFile()
                            : new File(this.fileChooser.getSelectedFile().getParent());
                    field.setText(f.getAbsolutePath());
                    chosen = f;
                }
            }
        }

        return chosen;

    }

    /**
     * Check path and set output message
     *
     * @param field  path field component
     * @param status status label component
     * @return if path is valid
     */
    boolean checkPath(JTextField field, JLabel status) {
        // Sets an interim status first, then either loads the document or reports a missing path.
        // The return value only says whether the path exists, not whether a document was loaded.
        File file = new File(field.getText());
        if (status != null) {
            status.setText(ExportWindow.stringTable[29]);
        }

        // An existing path goes on to loadDocument, which sets its own final status text.
        if (file.exists()) {
            this.loadDocument(field, status);
            return true;

        } else {
            if (status != null) {
                status.setText(ExportWindow.stringTable[51]);
            }

            return false;
        }
    }

    /**
     * Try to load document at given component
     *
     * @param field  path field component
     * @param status status component
     */
    private void loadDocument(JTextField field, JLabel status) {
        ObservableHolder[] observer = Handle.getHolders();
        File file = new File(field.getText());
        // Loader reads a Filter2 from the path; the result is stored straight into document, so a
        // failed load clears any document loaded before.
        Loader<Filter2> loader = new Loader<>(Filter2.class, file.toPath());
        this.document = loader.load();
        final ObservableHolder[] handle = observer;
        // On success, export is enabled and the status shows the document's count between two
        // table strings.
        if (this.hasDocument()) {
            this.exportButton.setEnabled(true);
            long l = this.document.getCount();
            status.setText(ExportWindow.stringTable[73] + l
                    + ExportWindow.stringTable[93]);

            StringWriter sw = new StringWriter();
            PrintWriter log = new PrintWriter(sw);
            // The loader report is written into a StringWriter and shown in the log area when
            // printReport returns true; otherwise a fixed message replaces the log text.
            if (loader.printReport(log, 0)) {
                this.logArea.setText(sw.toString());
                if (handle == null) {
                    return;
                }
            }

            this.logArea.setText(ExportWindow.stringTable[99]);
            if (handle == null) {
                return;
            }
        }

        // Reached when no document was loaded: export is disabled and a failure status is shown.
        this.exportButton.setEnabled(false);
        status.setText(ExportWindow.stringTable[44]);
    }

    /**
     * The single test for a loaded document, used by loadDocument and exportDocument.
     */
    private boolean hasDocument() {
        return this.document != null;
    }

    /**
     * Runs on the worker thread started by the export button. It disables the inputs, writes the
     * export and then restores the controls and the button text.
     */
    private void exportDocument() {
        String suffix = ExportWindow.stringTable[100];
        // Without a document it only shows a warning dialog and leaves every control as it was.
        if (!this.hasDocument()) {
            JOptionPane.showMessageDialog(frame, ExportWindow.stringTable[6],
                    ExportWindow.stringTable[58], JOptionPane.WARNING_MESSAGE);
            return;
        }

        // Inputs and buttons stay disabled for the whole walk, so the path, the options and the
        // document cannot change mid-export.
        frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        ComponentUtil.setPanelEnabled(this.inputPanel, false);
        this.searchButton.setEnabled(false);
        this.closeButton.setEnabled(false);
        this.exportButton.setEnabled(false);
        this.exportButton.setText(ExportWindow.stringTable[52]);
        // One trailing separator is removed, e.g. "/data/out/" becomes "/data/out", so the output
        // names below are built straight from the folder text.
        String folder = this.pathField.getText();
        if (folder.endsWith(File.separator)) {
            folder = folder.substring(0, folder.length() - 1);
        }

        Log.write(folder + ExportWindow.stringTable[33]);
        OutputStream fileOutputStream = null;
        PrintWriter printWriter = null;
        Date date = new Date();
        this.progressBar.setValue(0);
        this.progressBar.revalidate();
        this.progressBar.repaint();
        long l = Calendar.getInstance().getTimeInMillis();
        long l2 = Calendar.getInstance().getTimeInMillis();
        String path = "";
        String basePath = folder;
        long l3 = Calendar.getInstance().getTimeInMillis();
        // Full mode writes one file; any other mode writes one file per depth level.
        boolean fullMode = this.fullModeRadio.isSelected();
        Item4 root = this.document.root();
        // The root's total count is the denominator for the progress bar in both modes.
        long expected = root.getTotalCount();
        AtomicLong done = new AtomicLong(expected);
        AtomicLong lowest = new AtomicLong();
        if (fullMode) {

            try {
                // The single output file is the folder path plus the suffix from the table, with
                // nothing between them, since path is still empty here.
                path = basePath + path + suffix;

                File file = new File(path);
                // FileOutputStream without the append flag replaces an existing file from an
                // earlier run.
                fileOutputStream = new BufferedOutputStream(new FileOutputStream(file));
                printWriter = new PrintWriter(fileOutputStream);
                AtomicLong counter = new AtomicLong();
                final PrintWriter finalWriter = printWriter;
                final long finalLevelCount = expected;
                // Each visited section writes its own total count on one line, then one line per
                // Edge from its iterator.
                root.walk(ColorMode2.DEPTH_FIRST, node -> {
                    ObservableHolder[] holders = Handle.getHolders();
                    Item4 section = (Item4) node;
                    // The count is written through an AtomicLong only to get its decimal text.
                    long q = section.getTotalCount();
                    AtomicLong count = new AtomicLong(q);
                    String itemIndex = count.toString();
                    finalWriter.println(itemIndex);
                    Iterator<?> entries = section.iterator();
                    boolean skipCheck = holders != null;
                    while (skipCheck || entries.hasNext()) {
                        skipCheck = false;
                        Edge group = (Edge) entries.next();
                        // formatRecord refills and returns the same shared buffer, so the line
                        // must be turned into a String before the next record.
                        this.lineBuffer = formatRecord(group);
                        String name = this.lineBuffer.toString();
                        finalWriter.println(name);
                        long count2 = counter.getAndIncrement();
                        int permille = (int) (1000.0f * count2 / finalLevelCount);
                        if (permille % 10 == 0 && permille != 0) {
                            this.progressBar.setValue((int) (count2 * 100.0f / finalLevelCount));
                        }
                    }

                    // Flushing after each section pushes its lines into the buffered stream before
                    // the section is released.
                    finalWriter.flush();
                    section.release();
                    lowest.incrementAndGet();
                    return true;

                }, new Range(), false);
                // Closing the writer also closes the underlying stream; an IOException here is
                // logged, and the finally block closes the stream again.
                printWriter.close();
                fileOutputStream.close();

            } catch (IOException exception) {
                Log.logger.error(Log.stackTrace(exception));

            } finally {
                // The stream is closed even if writing failed, and an error on close is ignored.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();

                    } catch (IOException closeException) {
                        // ignored
                    }
                }
            }

        } else {
            AtomicLong lineCounter = new AtomicLong();
            // Level by level, each section goes to a file named by its depth, so all sections at
            // the same depth end up in the same file.
            root.walk(ColorMode2.LEVEL_BY_LEVEL,
                    node -> {
                        Item4 section = (Item4) node;

                        ObservableHolder[] configObserver = Handle.getHolders();

                        // File name: the folder, a table string, the section depth and the suffix,
                        // e.g. depth 3 puts "3" just before the suffix.
                        String filename = basePath + ExportWindow.stringTable[49]
                                + section.depth() + "" + suffix;

                        File file = new File(filename);
                        // Opened in append mode, so sections sharing a depth add to one file, and
                        // files left from an earlier export are extended rather than replaced;
                        // try-with-resources closes the stream after each section.
                        try (OutputStream fileOut = new BufferedOutputStream(new FileOutputStream(file, true))) {
                            PrintWriter writer = new PrintWriter(fileOut);
                            // Unlike full mode, the header line here is the section's own count,
                            // not its total count.
                            long itemCount = section.getCount();
                            AtomicLong index = new AtomicLong(itemCount);
                            String text = index.toString();
                            writer.println(text);
                            Iterator<?> iterator = section.iterator();
                            boolean skipCheck = configObserver != null;
                            while (skipCheck || iterator.hasNext()) {
                                skipCheck = false;
                                Edge element = (Edge) iterator.next();
                                this.lineBuffer = this.formatRecord(element);
                                String indexValue = this.lineBuffer.toString();
                                writer.println(indexValue);
                                long counter = lineCounter.getAndIncrement();
                                // Same per-mille throttling as full mode, with lineCounter shared
                                // across all files so progress covers the whole export.
                                int v = (int) (1000.0f * counter / expected);
                                if (v % 10 == 0 && v != 0) {
                                    this.progressBar
                                            .setValue((int) (counter * 100.0f / expected));
                                }
                            }

                            writer.flush();

                        } catch (IOException exception) {
                            Log.logger.error(Log.stackTrace(exception));
                        }

                        // Released outside the try block, so a section is still released when its
                        // file could not be written.
                        section.release();
                        lowest
                                .incrementAndGet();

                        return true;
                    }, new Range(), false);
        }

        // The bar is reset and then set to 100 to show completion once the walk returns.
        this.progressBar.setValue(0);
        this.progressBar.repaint();
        frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        this.progressBar.setValue(100);
        this.progressBar.revalidate();
        this.progressBar.repaint();
        this.searchButton.setEnabled(true);
        this.closeButton.setEnabled(true);
        this.exportButton.setEnabled(true);
        // Restores the buttons and the input panel, and labels the export button with the text for
        // finished exports.
        this.exportButton.setText(ExportWindow.stringTable[38]);
        ComponentUtil.setPanelEnabled(this.inputPanel, true);
        this.progressBar.setIndeterminate(false);
    }

    /**
     * Create textual data record from node, reuse internal buffer
     *
     * @param node node to serialize
     * @return buffer with the line
     */
    private StringBuilder formatRecord(Edge node) {
        // Builds one space-separated line: negated x, z and y, each passed to appendPadded with a
        // width argument of 5, then depth and the red, green and blue channels of the color.
        int color = node.getColor();
        int depth = node.getDepth();
        int red = ImageWriter.getChannel(color, Channel.RED);
        int green = ImageWriter.getChannel(color, Channel.GREEN);
        int blue = ImageWriter.getChannel(color, Channel.BLUE);
        // Clears the shared buffer so its capacity is reused rather than allocating a new builder
        // for every record.
        this.lineBuffer.setLength(0);
        // The coordinate order in the line is -x, z, y, not x, y, z.
        CollectionUtil.appendPadded(-node.getX(),
                5, this.lineBuffer, false);

        this.lineBuffer.append(ExportWindow.separator);
        CollectionUtil.appendPadded(node.getZ(),
                5, this.lineBuffer, false);

        this.lineBuffer.append(ExportWindow.separator);
        CollectionUtil.appendPadded(node.getY(),
                5, this.lineBuffer, false);

        this.lineBuffer.append(ExportWindow.separator);
        // Depth and the color channels are appended as plain integers with no padding.
        this.lineBuffer.append(depth);
        this.lineBuffer.append(ExportWindow.separator);
        this.lineBuffer.append(red);
        this.lineBuffer.append(ExportWindow.separator);
        this.lineBuffer.append(green);
        this.lineBuffer.append(ExportWindow.separator);
        this.lineBuffer.append(blue);
        // Returns the shared buffer itself; callers must copy it to a String before the next call
        // overwrites it.
        return this.lineBuffer;
    }

    /**
     * Runs on the event thread from the run button and does nothing until a document is loaded.
     */
    protected void startDump() {
        HashMap map;
        // With a document, two log lines ending in the same table string are appended, then a
        // ReportTask is queued with an empty map.
        if (document != null) {

            map = new HashMap<>();

            String string = ExportWindow.stringTable[118];
            logArea.append(ExportWindow.stringTable[79] + string);
            logArea.append(ExportWindow.stringTable[110] + string);
            // Queued rather than run inline, so the two log lines are added before the report task
            // starts.
            EventQueue.invokeLater(new ReportTask(this, map, string));
        }
    }
}
