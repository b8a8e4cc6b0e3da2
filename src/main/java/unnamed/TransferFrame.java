/*
 * A Swing window that takes an input directory and an output file path from command-line
 * arguments, file choosers or drop listeners, then on Run scans the directory, validates each file
 * found with ImageSetValidator and writes the results through ReportWriter2, timing each stage.
 * setInputPath fills the input field and proposes an output path through setOutputPath until the
 * user makes an explicit output choice, which the outputChosen flag then protects. All visible
 * text, theme values and layout constraints come from the static stringTable, which the static
 * initializer fills before main or any other code runs. A static devMode flag is read and changed
 * by main, the constructor and both chooser handlers.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.Logger;

/**
 * inputField, outputField and runButton are package-visible, as are setInputPath and
 * setOutputPath, so other classes holding the frame can reach them.
 */
public class TransferFrame extends JFrame {
    JTextField inputField;
    JTextField outputField;
    JButton runButton;
    private AppFileChooser inputChooser;
    private AppFileChooser outputChooser;
    /**
     * Becomes true once setOutputPath runs with fileSaved true, from the constructor's output
     * argument or an approved output chooser. Nothing sets it back to false, so after that any
     * call with fileSaved false leaves the output field alone.
     */
    private boolean outputChosen = false;

    /**
     * Example: args {"dir"} sets the input to "dir" and leaves the output empty, so the
     * constructor skips setOutputPath(…, true) and the output field keeps the path derived from
     * the input.
     */
    public static void main(String[] args) {
        try {
            boolean devMode = getDevMode();
            try {
                // Optional arguments: the input path and the output path
                String selectedFile = "";
                String outputFile = "";
                if (args.length > 0) {
                    selectedFile = args[0];
                    if (args.length > 1) {
                        outputFile = args[1];
                    }
                }

                // Installed before any component is created, so the new frame's components pick up
                // the themed look and feel.
                applyLookAndFeel();
                TransferFrame frame = new TransferFrame(selectedFile, outputFile);
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);

            } catch (Exception e) {
                Log.logger.error(stringTable[10]);
                e.printStackTrace();
            }
            try {
                // A null default key makes main return without touching devMode; otherwise devMode
                // is inverted relative to the value read at the start.
                if (ObservableHolder.getDefaultKey() == null) {
                    return;
                }
            } catch (Exception e) {
                // asException returns its argument unchanged, so the same exception reaches the
                // outer catch.
                throw asException(e);
            }
            setDevMode(!devMode);
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, is rethrown as-is without being wrapped, by way of
            // sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Acts only when the path exists on disk; otherwise the field, the output path and the run
     * button stay as they were.
     */
    void setInputPath(String path) {
        if (path.endsWith("") == false) {
            path += "";
        }
        if (new File(path).exists()) {
            inputField.setText(path);
            Log.logger.info(stringTable[34] + inputField.getText());
            // Passes fileSaved false, so the derived output path replaces the current one only
            // while the user has made no explicit output choice.
            setOutputPath(inputField.getText(), false);
            runButton.setEnabled(true);
        }
    }

    void setOutputPath(String path, boolean fileSaved) {
        if (!outputChosen || fileSaved) {
            // A path that does not already end with stringTable[29] gets a suffix from the string
            // table appended before it is shown.
            if (!path.endsWith(stringTable[29]))
                if (path.endsWith("")) {
                    path += stringTable[11];
                } else {
                    path += stringTable[31];
                }
            outputField.setText(path);
            Log.logger.info(stringTable[23] + outputField.getText());
            // Keeps an earlier true value when fileSaved is false, so the explicit-choice state
            // can only be switched on here.
            outputChosen = fileSaved ? fileSaved : outputChosen;
        }
    }

    private static void applyLookAndFeel() {
        // Theme properties are filled entirely from string table entries and handed to the
        // Aluminium theme before the look and feel is installed by the class name in
        // stringTable[4].
        Properties props = new Properties();
        props.put(stringTable[46], "");
        props.put(stringTable[42], stringTable[5]);
        props.put(stringTable[33], stringTable[8]);
        props.put(stringTable[26], stringTable[8]);
        props.put(stringTable[36], stringTable[45]);
        props.put(stringTable[57], stringTable[16]);
        props.put(stringTable[19], stringTable[30]);
        try {
            AluminiumLookAndFeel.setTheme(props);
            UIManager.setLookAndFeel(stringTable[4]);
        } catch (Exception e) {
            // A failure is logged only at debug level, and the application then runs with whatever
            // look and feel was already active.
            Log.logger.debug(Log.describe(e));
        }
    }

    /**
     * Create the frame.
     */
    public TransferFrame(String selectedFile, String outputFile) {
        setTitle(stringTable[56]);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // Fixed starting size; main then centres the frame with setLocationRelativeTo(null), which
        // replaces this position.
        setBounds(100, 100, 724, 184);
        boolean devMode = getDevMode();
        JPanel contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPane);

        inputField = new JTextField();
        inputField.setColumns(10);

        JButton inputChooserShowButton = new JButton(stringTable[32]);
        JLabel lblInput = new JLabel(stringTable[35]);
        JLabel lblOutput = new JLabel(stringTable[59]);

        outputField = new JTextField();
        outputField.setColumns(10);

        JButton outputChooserShowButton = new JButton(stringTable[15]);

        runButton = new JButton(stringTable[20]);
        // Stays disabled until setInputPath accepts an existing path or a chooser is approved with
        // both fields filled.
        runButton.setEnabled(false);

        JButton btnExit = new JButton(stringTable[37]);

        inputChooser = new AppFileChooser();
        // The input chooser accepts only directories, because processFiles scans the input as a
        // directory tree.
        inputChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        inputChooser.setDialogTitle(stringTable[51]);
        boolean devModeCopy = devMode;

        outputChooser = new AppFileChooser();
        outputChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        outputChooser.setDialogTitle(stringTable[48]);
        // The output chooser accepts files only, filtered by one extension and preset with a
        // default file name.
        outputChooser.setFileFilter(new FileNameExtensionFilter(stringTable[54], stringTable[14]));
        outputChooser.setSelectedFile(new File(stringTable[39]));

        contentPane.setLayout(new MigLayout("", stringTable[25], stringTable[0]));
        contentPane.add(lblInput, stringTable[21]);
        contentPane.add(lblOutput, stringTable[7]);

        contentPane.add(inputField, stringTable[13]);

        contentPane.add(outputField, stringTable[58]);
        contentPane.add(inputChooserShowButton, stringTable[6]);
        contentPane.add(outputChooserShowButton, stringTable[41]);
        contentPane.add(runButton, stringTable[44]);

        contentPane.add(btnExit, stringTable[27]);

        inputChooserShowButton.addActionListener(e -> chooseInputDirectory());

        outputChooserShowButton.addActionListener(e -> chooseOutputFile());

        // The handler rereads the field text at click time, returns quietly with no dialog if the
        // input path does not exist, and runs processFiles on the event dispatch thread, so the
        // window does not respond until the report is written.
        runButton.addActionListener(e -> {
            Log.logger.info(stringTable[12]);
            File fileIn = new File(inputField.getText());
            if (fileIn.exists()) {
                processFiles(new File(inputField.getText()), new File(outputField.getText()));
            } else {
                return;
            }
            Log.logger.info(stringTable[38]);
            ImportDoneDialog dialog = new ImportDoneDialog(new File(outputField.getText()), this);
            dialog.setLocationRelativeTo(this);
            dialog.setVisible(true);
        });

        btnExit.addActionListener(e -> {
            Log.logger.info(stringTable[43]);
            this.setVisible(false);
            // The frame is hidden first, then the JVM exits with status 2.
            System.exit(2);
        });

        // Applied only after every component exists, because setInputPath writes outputField and
        // runButton. Input goes before output: with args {"in", "out"}, setInputPath first derives
        // a default output, then setOutputPath("out", true) overwrites it and locks it.
        if (!selectedFile.equals("")) {
            setInputPath(selectedFile);
        }
        if (!outputFile.equals("")) {
            setOutputPath(outputFile, true);
        }
        inputField.setDropTarget(new InputDropListener(this));
        outputField.setDragEnabled(true);
        outputField.setDropTarget(new OutputDropListener(this));
        outputField.setDragEnabled(true);

        // Uses the devMode value read at the start of construction, not any value set afterwards.
        if (!devModeCopy) {
            ObservableHolder.setDefaultKey("");
        }
    }

    /**
     * Runs three timed phases: collecting files, validating each file into errorMap keyed by File,
     * and writing the report from that map.
     */
    private void processFiles(File inputDirectory, File outputFile) {
        HashMap errorMap = new HashMap<>();

        long scanStart = System.currentTimeMillis();

        ArrayList<File> files = DirectoryScanner.collectFiles(inputDirectory);

        Log.logger.info(stringTable[52] + files.size() + stringTable[53]);

        long scanFinish = System.currentTimeMillis();

        for (File file : files) {
            // Each file gets its own validator, and a file collected twice would keep only its
            // last result in the map.
            errorMap.put(file, new ImageSetValidator(file).validate());
        }

        long validateFinish = System.currentTimeMillis();

        ReportWriter2 writer = new ReportWriter2(outputFile);
        writer.writeReport(errorMap);
        long writerFinish = System.currentTimeMillis();
        Logger logger = Log.logger;
        long millisecondTotal = writerFinish - scanStart;
        // With no files the total is used to avoid division by zero. Example: 1200 ms over 400
        // files gives 3; 5 ms over 10 files gives 0 through integer division, which is logged as
        // stringTable[47] instead of a number.
        long millisecondsPerFile = files.size() == 0 ? millisecondTotal : (millisecondTotal / files.size());
        logger.info(stringTable[2] + millisecondTotal + stringTable[24] + (scanFinish - scanStart) + stringTable[50] + (validateFinish - scanFinish) + stringTable[3] + (writerFinish - validateFinish) + stringTable[9] + files.size() + stringTable[1] + (millisecondsPerFile == 0L ? stringTable[47] : Long.valueOf(millisecondsPerFile)) + stringTable[18]);
    }

    /**
     * The chooser dialog is modal, so this method waits for it and then returns focus to the
     * frame.
     */
    private void chooseInputDirectory() {
        boolean devMode = getDevMode();
        int result = this.inputChooser.showOpenDialog(this);
        boolean devModeCopy = devMode;
        this.requestFocus();
        // ERROR_OPTION, CANCEL_OPTION and an approved choice made while devMode was false all
        // reach the error log after the switch; the other paths return before it.
        switch (result) {
            case JFileChooser.ERROR_OPTION:
                break;
            case JFileChooser.APPROVE_OPTION:
                if (this.inputChooser.getSelectedFile() != null) {
                    setInputPath(inputChooser.getSelectedFile().getAbsolutePath());
                    // The run button is enabled here only when both fields hold text.
                    if (inputField.getText().equals("")) {
                        return;
                    }
                    if (outputField.getText().equals("")) {
                        return;
                    }
                    this.runButton.setEnabled(true);
                    if (!devModeCopy) {
                        Log.logger.info(stringTable[40]);
                        break;
                    }
                }
                return;
            case JFileChooser.CANCEL_OPTION:
                Log.logger.info(stringTable[40]);
                break;
            default:
                return;
        }
        Log.logger.error(stringTable[28]);
    }

    /**
     * Mirrors chooseInputDirectory for the output file, but passes fileSaved true, so an approved
     * choice locks the output path against later input changes.
     */
    private void chooseOutputFile() {

        Log.logger.info(stringTable[17]);
        boolean devMode = getDevMode();
        int result = this.outputChooser.showOpenDialog(this);
        boolean devModeCopy = devMode;
        this.requestFocus();
        switch (result) {
            case JFileChooser.ERROR_OPTION:
                break;
            case JFileChooser.APPROVE_OPTION:
                if (this.outputChooser.getSelectedFile() != null) {
                    setOutputPath(outputChooser.getSelectedFile().getAbsolutePath(), true);
                    if (inputField.getText().equals("")) {
                        return;
                    }
                    if (outputField.getText().equals("")) {
                        return;
                    }
                    this.runButton.setEnabled(true);
                    Log.logger.info(stringTable[22]);
                    if (!devModeCopy) {
                        Log.logger.info(stringTable[49]);
                        break;
                    }
                }
                return;
            case JFileChooser.CANCEL_OPTION:
                Log.logger.info(stringTable[49]);
                break;
            default:
                return;
        }
        Log.logger.error(stringTable[55]);

    }

    /**
     * The flag is static, so every frame and main share one value; the static initializer sets it
     * true.
     */
    public static void setDevMode(boolean devModeParam) {
        devMode = devModeParam;
    }

    public static boolean getDevMode() {
        return devMode;
    }

    public static boolean isNotDevMode() {
        return !getDevMode();
    }

    /**
     * Filled once by the static initializer with 60 slots, and read by fixed index for every piece
     * of text the window uses.
     */
    private static final String[] stringTable;
    private static boolean devMode;

    static {
        String[] decoded = new String[60];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        // The first chunk's length is given here; each later length is read from the character
        // right after the previous chunk.
        char chunkLength = '\u001e';
        int position = -1;
        // devMode is set true before any string is built, so it already holds that value when main
        // first reads it.
        setDevMode(true);
        // Each chunk is preceded by its length and is XOR-decoded with a position-dependent mask
        nextChunk:
        while (true) {
            int key = 38;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            // Stage -1 covers the first encoded segment. When that segment runs out, the default
            // branch switches to a second segment with key 65 and stage 0, and running out of that
            // segment leaves the outer loop.
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                // checkDone makes the loop alternate between a bounds check and decoding one
                // character. A one-character chunk skips the first check, is decoded at index 0,
                // and then ends once index reaches 1.
                boolean checkDone = length > 1;
                while (true) {
                    if (checkDone) {
                        if (length <= index) {
                            // Interned, so equal decoded strings share one instance.
                            String value = new String(chars).intern();
                            switch (stage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    break nextChunk;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue nextChunk;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = ' ';
                                    position = -1;
                                    break;
                            }
                            key = 65;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkDone = false;
                        continue;
                    }
                    int mask;
                    // The mask repeats every seven characters, so index 8 uses the same mask as
                    // index 1.
                    switch (index % 7) {
                        case 0:
                            mask = 120;
                            break;
                        case 1:
                            mask = 48;
                            break;
                        case 2:
                            mask = 78;
                            break;
                        case 3:
                            mask = 33;
                            break;
                        case 4:
                            mask = 1;
                            break;
                        case 5:
                            mask = 88;
                            break;
                        default:
                            mask = 53;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                    checkDone = true;
                }
            }
        }
        // The final field is assigned only after all chunks are decoded.
        stringTable = decoded;
    }

    private static Exception asException(Exception exception) {
        return exception;
    }

    /**
     * The unchecked cast to T is erased, so a checked Throwable leaves without a throws clause;
     * the RuntimeException return type lets callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
