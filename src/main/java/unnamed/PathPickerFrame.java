/*
 * Lets a user pick a directory and a file path, then, on the run button, scans that directory,
 * loads settings and saves to a file made from the file path. The static block fills STRINGS once;
 * the constructor builds the window and wires every button; the two chooser methods copy a picked
 * path into its text field. The run button starts disabled and is enabled once both fields hold
 * text, or at once when a directory comes in as an argument. The field texts are read only when
 * run is clicked, so hand-typed edits are used too.
 */
package unnamed;

import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * PathPickerFrame: A Simple file and directory picker utility with JFileChooser
 */
public class PathPickerFrame
        extends JFrame {

    // A textfield to display the selected directory
    private JTextField dirField;

    // A textfield to display the selected file
    private JTextField fileField;

    // The button which starts the file scanner
    private JButton runButton;

    // A file dialog to choose the input folder
    private AppFileChooser dirChooser;

    // A file dialog to choose the input file
    private AppFileChooser fileChooser;

    // Decoded string table
    private static final String[] STRINGS;

    static {
        // Both encoded sections are split into one array of 18 slots; count carries on from the
        // first section into the second, so the second section's entries follow the first's.
        String[] strings = new String[18];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        // The first chunk length is fixed here; each later length is the char value stored just
        // after the previous chunk, which position++ then skips over.
        int chunkLength = 24;
        int position = -1;
        while (true) {
            position++;
            // Each chunk covers position to position plus chunkLength and is decoded with this
            // section's key; the loop ends once position reaches or passes the section length.
            strings[count++] = decode(encoded.substring(position, position + chunkLength), 39);
            if ((position += chunkLength) >= length) {
                break;
            }
            chunkLength = encoded.charAt(position);
        }
        encoded = "";
        length = encoded.length();
        // The second section runs the same loop with its own starting length and key.
        chunkLength = 4;
        position = -1;
        while (true) {
            position++;
            strings[count++] = decode(encoded.substring(position, position + chunkLength), 74);
            if ((position += chunkLength) >= length) {
                break;
            }
            chunkLength = encoded.charAt(position);
        }
        STRINGS = strings;
    }

    /**
     * Decodes one chunk of the string table
     */
    private static String decode(String chunk, int key) {
        // Each char is XORed with the key XORed with a mask that cycles every seven indices; for
        // example, index 8 gives 8 % 7 = 1, mask 95, and with key 39 the char is XORed with 39 ^
        // 95 = 120.
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 59;
                    break;
                case 1:
                    mask = 95;
                    break;
                case 2:
                    mask = 19;
                    break;
                case 3:
                    mask = 45;
                    break;
                case 4:
                    mask = 58;
                    break;
                case 5:
                    mask = 98;
                    break;
                default:
                    mask = 22;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        // intern returns the shared pooled copy of the decoded text.
        return new String(chars).intern();
    }

    /**
     * Opens the Frame
     * @param args optional directory to preselect
     */
    public static void main(String[] args) {
        // Any exception from building or showing the frame is only printed, so startup failure
        // leaves no window.
        try {
            // With no arguments input stays empty, and the constructor then leaves the directory
            // field blank.
            String input = new String();
            if(args.length > 0) {
                input = args[0];
            }
            PathPickerFrame frame = new PathPickerFrame(
                    input);
            frame.setVisible(true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the frame; a non-empty input
     * preselects the directory
     */
    public PathPickerFrame(String input) {
        // Fixed size and exit on close: closing this window ends the whole JVM.
        setResizable(false);
        setTitle(STRINGS[5]);
        setDefaultCloseOperation(
                WindowConstants.EXIT_ON_CLOSE);
        setBounds(100, 100, 450, 190);

        JPanel contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPane);

        this.dirField = new JTextField();
        this.dirField.setColumns(10);

        JButton dirButton = new JButton(
                STRINGS[13]);

        JLabel dirLabel = new JLabel(
                STRINGS[1]);

        JLabel fileLabel = new JLabel(
                STRINGS[7]);

        this.fileField = new JTextField();
        this.fileField.setColumns(10);

        // The workspace directory is read now but only checked at the end of the constructor.
        String workspaceDir = ConfigFile.getDir();

        // The file field starts with an absolute path built from a fixed name, resolved against
        // the current working directory.
        this.fileField.setText(new File(
                STRINGS[0])
                .getAbsolutePath());

        JButton fileButton = new JButton(
                STRINGS[14]);

        // Start button
        this.runButton = new JButton(
                STRINGS[15]);
        // Run stays disabled until a directory is known; it is never disabled again once enabled.
        this.runButton.setEnabled(false);

        JButton exitButton = new JButton(
                STRINGS[4]);

        // The directory chooser accepts only folders; the file chooser only files, filtered by one
        // extension and preselecting a fixed name.
        this.dirChooser = new AppFileChooser();
        this.dirChooser.setFileSelectionMode(
                JFileChooser.DIRECTORIES_ONLY);
        this.dirChooser.setDialogTitle(
                STRINGS[8]);

        this.fileChooser = new AppFileChooser();
        this.fileChooser.setFileSelectionMode(
                JFileChooser.FILES_ONLY);
        this.fileChooser.setDialogTitle(
                STRINGS[10]);
        this.fileChooser.setFileFilter(
                new FileNameExtensionFilter(
                        STRINGS[17],
                        new String[] {
                                STRINGS[2] }));
        this.fileChooser
                .setSelectedFile(new File(
                        STRINGS[12]));

        // Horizontally the two text fields share one stretchable column with their buttons to the
        // right, and run and exit split the bottom row evenly, each preferring 206 pixels.
        GroupLayout gl_contentPane = new GroupLayout(
                contentPane);
        gl_contentPane.setHorizontalGroup(
                gl_contentPane.createParallelGroup(Alignment.LEADING)
        .addGroup(gl_contentPane.createSequentialGroup()
        .addGroup(gl_contentPane.createParallelGroup(Alignment.LEADING)
        .addGroup(gl_contentPane.createSequentialGroup()
        .addGap(2)
        .addGroup(gl_contentPane.createParallelGroup(Alignment.LEADING)
        .addGroup(Alignment.TRAILING, gl_contentPane.createSequentialGroup()
        .addGroup(gl_contentPane.createParallelGroup(Alignment.TRAILING)
        .addComponent(this.dirField, GroupLayout.DEFAULT_SIZE, 325, Short.MAX_VALUE)
        .addComponent(this.fileField, GroupLayout.DEFAULT_SIZE, 325, Short.MAX_VALUE))
        .addGap(18)
        .addGroup(gl_contentPane.createParallelGroup(Alignment.LEADING)
        .addComponent(fileButton)
        .addComponent(dirButton)))
        .addGroup(gl_contentPane.createSequentialGroup()
        .addComponent(this.runButton, GroupLayout.DEFAULT_SIZE, 206, Short.MAX_VALUE)
        .addPreferredGap(ComponentPlacement.UNRELATED)
        .addComponent(exitButton, GroupLayout.DEFAULT_SIZE, 206, Short.MAX_VALUE))))
        .addGroup(gl_contentPane.createSequentialGroup()
        .addContainerGap()
        .addComponent(dirLabel))
        .addGroup(gl_contentPane.createSequentialGroup()
        .addContainerGap()
        .addComponent(fileLabel)))
        .addContainerGap())
        );
        // Vertically each label sits above its field and button row, baseline-aligned, with run
        // and exit on the last row.
        gl_contentPane.setVerticalGroup(
                gl_contentPane.createParallelGroup(Alignment.LEADING)
        .addGroup(gl_contentPane.createSequentialGroup()
        .addComponent(dirLabel)
        .addPreferredGap(ComponentPlacement.RELATED)
        .addGroup(gl_contentPane.createParallelGroup(Alignment.BASELINE)
        .addComponent(this.dirField, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
        .addComponent(dirButton))
        .addPreferredGap(ComponentPlacement.RELATED)
        .addComponent(fileLabel)
        .addPreferredGap(ComponentPlacement.RELATED)
        .addGroup(gl_contentPane.createParallelGroup(Alignment.BASELINE)
        .addComponent(this.fileField, GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(fileButton))
        .addGap(7)
        .addGroup(gl_contentPane.createParallelGroup(Alignment.BASELINE)
        .addComponent(exitButton)
        .addComponent(this.runButton))
        .addContainerGap(32, Short.MAX_VALUE))
        );
        contentPane.setLayout(gl_contentPane);

        dirButton.addActionListener(e ->
                chooseDirectory());

        fileButton.addActionListener(e ->
                chooseFile());

        // Order matters: the directory is scanned and settings loaded before saving, and the done
        // dialog gets the same file path that was saved to.
        this.runButton.addActionListener(e -> {

            FileScanner.scan(this.dirField.getText());
            SettingsLoader.loadSettings();
            Saver.save(ConfigFile
                    .createFile(this.fileField.getText()));

            new ImportDoneDialog(new File(
                    this.fileField.getText()), this).setVisible(true);
        });

        exitButton.addActionListener(e -> {
            setVisible(false);
            // Exit status 2 ends the process even though the window was hidden just before.
            System.exit(2);
        });

        // A directory given on the command line also sets the file path and enables run without
        // using either chooser.
        if(!input.equals("")) {
            this.dirField.setText(input);
            Log.logger.info(STRINGS[9]
                    + this.dirField.getText());

            // The file path is the directory's parent plus a suffix: for C:\data\in,
            // lastIndexOf('\\') is 7 and lastIndexOf('/') is -1, so Math.max picks 7 and the
            // prefix is C:\data; a path with neither separator gives -1 and substring throws,
            // which main catches and prints.
            this.fileField.setText(this.dirField.getText()
                    .substring(0, Math.max(this.dirField.getText()
                            .lastIndexOf('\\'), this.dirField.getText()
                            .lastIndexOf('/')))
                    + STRINGS[11]);
            Log.logger.info(STRINGS[6]
                    + this.fileField.getText());
            this.runButton.setEnabled(true);
        }

        // The default key is set only when a workspace directory was found.
        if(workspaceDir != null) {
            ObservableHolder.setDefaultKey("");
        }
    }

    /**
     * Opens the directory selection dialog
     */
    private void chooseDirectory() {
        // showOpenDialog blocks until the user closes the dialog and returns which way it was
        // closed.
        int rc = this.dirChooser.showOpenDialog(this);
        // Focus is asked back for this frame after the modal dialog closes.
        requestFocus();
        switch(rc) {
            case JFileChooser.APPROVE_OPTION:
                if(this.dirChooser
                        .getSelectedFile() != null) {
                    this.dirField
                            .setText(this.dirChooser
                                    .getSelectedFile()
                                    .getAbsolutePath());
                    // Run is enabled only when both fields are non-empty; the file field may still
                    // hold its preset path.
                    if(!this.dirField
                            .getText().equals(
                                    "")
                            && !this.fileField
                            .getText().equals(
                                    "")) {
                        this.runButton.setEnabled(true);
                    }
                }
                break;
            // Cancel and error leave both fields and the run button unchanged.
            case JFileChooser.CANCEL_OPTION:
                break;
            case JFileChooser.ERROR_OPTION:
                break;

        }
    }

    /**
     * Opens the file selection dialog for a config file
     */
    private void chooseFile() {
        // Same flow as chooseDirectory, but for the file field.
        int rc = this.fileChooser.showOpenDialog(this);
        requestFocus();
        switch(rc) {
            case JFileChooser.APPROVE_OPTION:
                if(this.fileChooser
                        .getSelectedFile() != null) {
                    this.fileField
                            .setText(this.fileChooser
                                    .getSelectedFile()
                                    .getAbsolutePath());
                    // A picked file lacking the expected ending gets a suffix appended, so the
                    // saved path always ends in the suffix.
                    if(!this.fileField
                            .getText().endsWith(
                                    STRINGS[3]))
                    {
                        this.fileField.setText(this.fileField.getText()
                                + STRINGS[16]);
                    }
                    if(!this.dirField
                            .getText().equals(
                                    "")
                            && !this.fileField
                            .getText().equals(
                                    "")) {
                        // Enabled only if a directory has also been set, since the file alone
                        // cannot start a scan.
                        this.runButton.setEnabled(true);
                    }
                }
                break;
            case JFileChooser.CANCEL_OPTION:
                // Cancel and error keep the previous file path.
                break;
            case JFileChooser.ERROR_OPTION:
                break;
        }
    }

}
