/*
 * Builds a modal dialog that saves a source item, or an existing document entry, into the
 * workspace, and can also edit the notes of an entry in read-only mode. The two public
 * constructors first run the private constructor for shared setup: modality, Escape binding, and
 * the validation mode and validator taken from the file watcher. Each then sets the document and
 * calls initUi, which builds the panels, picks the mode radio buttons from the validation mode,
 * and ends by calling refreshFields to fill the fields. The OK button runs save, which finds or
 * creates the entry, checks canProceed, submits through PathResolver2 and records the outcome in
 * result. showDialog returns that result, and cancel or discard can also set it.
 */
package unnamed;

import annotation.Marked;
import annotation.Tracked;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class SaveFileDialog extends JDialog implements KeyHandler {

    private static final long serialVersionUID = 1L;
    private Settings workspace;
    /**
     * Bound to Escape in the private constructor; the Cancel button calls the same cancel method.
     */
    ActionListener cancelAction = (ActionEvent e) -> cancel();
    /**
     * Set to false in refreshFields and read only by cancel; while it is false, cancel closes the
     * dialog without asking.
     */
    private boolean modified = false;
    @Tracked private AppContext2 settings ;
    private JButton okButton;
    private JTextField pathField;
    private JTextField nameField;
    private Item sourceItem;
    private JTextField revisionField;
    private JTextField hashField;
    /**
     * Stays empty unless a successful submit, cancel or discard sets it; showDialog returns it.
     */
    private String result = "";
    private JTextArea notesArea;
    /**
     * Filled from the item's file path attribute in refreshFields; while it is empty, canProceed
     * lets every save through without checks.
     */
    private String baseName = "";
    private JButton discardButton;
    private JButton saveNotesButton;
    private final ButtonGroup modeGroup = new ButtonGroup();
    /**
     * Replaced in the private constructor by the watcher's mode, so this initial value is never
     * used.
     */
    private ValidationMode validationMode = ValidationMode.DEFAULT;
    private FileWatcher handler;
    private FileValidationController store;
    /**
     * Written by the radio listener and by the validation-mode switch; it decides whether discard
     * starts enabled, the status text and the flag passed to submit.
     */
    private boolean pendingMode;
    private boolean readOnly = false;
    @Marked
    private FileEntry3 document;

    /**
     * Table filled once when the class loads; every other member reads its texts, keys and layout
     * constraints from it by index.
     */
    private static final String[] strings;

    static {
        // Holds up to 104 entries; count is the next free slot.
        String[] decoded = new String[104];
        int count = 0;
        // entries are packed as a length char followed by that many encoded chars, in two blocks
        String packed = "";
        int packedLength = "".length();
        // The length of the first entry comes from this char's value, not from the packed text.
        char partLength = '/';
        // Starting at -1 lets the increment at the top of the loop step past each length char; for
        // the first entry it lands on index 0.
        int offset = -1;
        int seed = 89;
        boolean lastBlock = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // The mask cycles by position modulo 7 and is XORed with the block's seed; for
                // example, position 8 gives 8 % 7 = 1, so mask 126, and with seed 89 the char is
                // XORed with 89 ^ 126 = 39.
                switch (pos % 7) {
                    case 0:
                        mask = 95;
                        break;
                    case 1:
                        mask = 126;
                        break;
                    case 2:
                        mask = 114;
                        break;
                    case 3:
                        mask = 83;
                        break;
                    case 4:
                        mask = 61;
                        break;
                    case 5:
                        mask = 48;
                        break;
                    default:
                        mask = 42;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
                pos++;
            } while (pos < chars.length);
            // Interning makes equal decoded texts share one instance.
            decoded[count++] = new String(chars).intern();
            // Moves offset to the char after the entry; if text remains, that char gives the next
            // entry's length, and the increment at the loop top then skips it.
            if ((offset += partLength) < packedLength) {
                partLength = packed.charAt(offset);
                continue;
            }
            // The end of the second block stops the loop; the end of the first block switches to
            // the second block, with seed 18 and a first length of '\f' (12).
            if (lastBlock) {
                break;
            }
            lastBlock = true;
            packed = "";
            packedLength = "".length();
            partLength = '\f';
            offset = -1;
            seed = 18;
        }
        strings = decoded;
    }

    /**
     * Used for a source item; the document is looked up from the item's property, and when that
     * gives null, refreshFields builds the fields from the item instead.
     */
    public SaveFileDialog(Frame parent, Settings workspace, AppContext2 settings, Item source) {
        this(workspace, settings, false);
        this.sourceItem = source;
        this.document = loadDocument(sourceItem);
        initUi(parent);
    }

    /**
     * Used for an existing entry; readOnly replaces the discard button with a notes-saving button
     * and forces pending mode.
     */
    public SaveFileDialog(Frame owner, Settings workspace, AppContext2 settings, FileEntry3 doc, boolean readOnly) {
        this(workspace, settings, readOnly);
        this.document = doc;
        initUi(owner);
    }

    /**
     * Shared setup only; the public constructors must still set the document and call initUi,
     * because initUi and refreshFields read it.
     */
    private SaveFileDialog(Settings workspace, AppContext2 settings, boolean readOnly) {
        super(settings.getFrame(), Dialog.ModalityType.APPLICATION_MODAL);
        setIconImage(Toolkit.getDefaultToolkit().getImage(SaveFileDialog.class.getResource(strings[93])));
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.settings = Objects.requireNonNull(settings);
        this.workspace = workspace;

        // The validator taken here may be null; canProceed treats a null validator as its own
        // case.
        this.handler = AppContext2.getFileWatcher();
        this.validationMode = handler.getValidationMode();
        this.store = handler.getValidator();
        this.readOnly = readOnly;
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // Escape runs cancel whenever the dialog window has focus, not only when a button does.
        getRootPane().registerKeyboardAction(cancelAction, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        setTitle(Messages2.translate(strings[8]));
        addWindowListener(new WindowHandler(this));
        addComponentListener(new DialogComponentListener(this));
    }

    /**
     * Returns null for a null item or a missing property; otherwise turns the property value into
     * text, reads it as a path and returns whatever DocumentManager holds for that path.
     */
    protected static FileEntry3 loadDocument(Item item) {
        if (item == null) {
            return null;
        }
        Object value = item.getProperties().get(strings[103], Object.class);
        FileEntry3 entry = null;

        if (value != null) {
            String key;
            if (value instanceof String) {
                key = (String) value;
            } else {
                key = value.toString();
            }

            entry = DocumentManager.getInstance().getEntry(Paths.get(key));
        }
        return entry;
    }

    /**
     * The whole build sits in one try block, so an exception is logged and leaves the dialog
     * partly built rather than failing the constructor.
     */
    public final void initUi(Frame parent) {
        try {
            addWindowFocusListener(new FocusHandler4(this));

            this.setBounds(100, 100, 548, 401);
            this.getContentPane().setLayout(new MigLayout("", strings[51], strings[71]));
            JPanel modePanel = new JPanel();
            modePanel.setFocusTraversalKeysEnabled(false);
            modePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
            this.getContentPane().add(modePanel, strings[27]);
            modePanel.setLayout(new MigLayout("", strings[78], strings[73]));
            JLabel modeLabel = new JLabel(Messages2.translate(strings[17]));
            modePanel.add(modeLabel, strings[50]);
            JRadioButton pendingRadio = new JRadioButton(Messages2.translate(strings[80]));
            JRadioButton defaultRadio = new JRadioButton(Messages2.translate(strings[37]));
            this.pathField = new JTextField();
            this.pathField.setEnabled(false);
            this.pathField.setEditable(false);

            // Both branches keep the path field disabled; only pendingMode differs, true for the
            // pending radio and false for the default radio.
            ActionListener modeListener = (ActionEvent e1) -> {
                if (pendingRadio.isSelected()) {
                    this.pendingMode = true;
                    this.pathField.setEnabled(false);
                }

                if (defaultRadio.isSelected()) {
                    this.pendingMode = false;
                    this.pathField.setEnabled(false);
                }
            };

            modeGroup.add(pendingRadio);
            modePanel.add(pendingRadio, strings[84]);
            pendingRadio.addActionListener(modeListener);
            // The default radio is selected before the switch, so each case below starts from that
            // selection.
            defaultRadio.setSelected(true);
            modeGroup.add(defaultRadio);
            modePanel.add(defaultRadio, strings[85]);
            defaultRadio.addActionListener(modeListener);

            //Validation Settings for button switch
            switch (validationMode) {
                // setSelected does not fire action listeners, so pendingMode is set by hand here
                // to match the forced pending selection.
                case MANDATORYVALIDATION:
                    if (!pendingRadio.isSelected()) {
                        pendingRadio.setSelected(true);
                    }
                    defaultRadio.setEnabled(false);
                    pendingMode = true;
                    break;
                // Both choices stay open unless the item's source type is one of the ignored
                // kinds; then doClick fires the listener, which sets pendingMode to true.
                case VALIDATION:
                    defaultRadio.setEnabled(true);
                    pendingRadio.setEnabled(true);
                    pendingMode = false;
                    if (isIgnoredSource(sourceItem)) {
                        defaultRadio.setEnabled(false);
                        defaultRadio.setSelected(false);
                        pendingRadio.doClick();
                    }
                    break;
                case DEFAULT:
                    if (!defaultRadio.isSelected()) {
                        defaultRadio.setSelected(true);
                    }
                    defaultRadio.setEnabled(true);
                    pendingRadio.setEnabled(false);
                    pendingMode = false;
                    break;
                // Logs only when a logger is present; pendingMode keeps its default value of
                // false.
                default:
                    if (Log.logger != null) {
                        Log.logger.error(strings[58]);
                    }
                    break;
            }

            // doClick sets pendingMode to true through the listener before the radios are hidden,
            // so read-only saves are always treated as pending.
            if (readOnly) {
                pendingRadio.doClick();
                pendingRadio.setVisible(false);
                defaultRadio.setVisible(false);
                modeLabel.setText(strings[49]);
            }

            JPanel pathPanel = new JPanel();
            this.getContentPane().add(pathPanel, strings[18]);
            pathPanel.setLayout(new MigLayout("", strings[55], strings[41]));
            JLabel pathIcon = new JLabel("");
            pathIcon.setIcon(IconLoader.loadIconFromParts(strings[86], strings[57], 18));
            pathPanel.add(pathIcon, strings[35]);
            pathPanel.add(this.pathField, strings[31]);
            JPanel fieldsPanel = new JPanel();
            this.getContentPane().add(fieldsPanel, strings[65]);
            fieldsPanel.setLayout(new MigLayout("", strings[38], strings[20]));
            JLabel nameLabel = new JLabel(Messages2.translate(strings[81]));
            fieldsPanel.add(nameLabel, strings[34]);
            this.nameField = new JTextField();
            this.nameField.setFont(new Font(strings[96], Font.BOLD, 12));
            fieldsPanel.add(this.nameField, strings[56]);
            this.nameField.setColumns(10);
            JLabel hashLabel = new JLabel(Messages2.translate(strings[83]));
            fieldsPanel.add(hashLabel, strings[82]);
            JLabel revisionLabel = new JLabel(Messages2.translate(strings[30]));
            fieldsPanel.add(revisionLabel, strings[61]);
            this.hashField = new JTextField();
            this.hashField.setEditable(false);
            this.hashField.setHorizontalAlignment(SwingConstants.CENTER);
            this.hashField.setFont(new Font(strings[40], Font.BOLD, 11));
            fieldsPanel.add(this.hashField, strings[64]);
            this.hashField.setColumns(10);
            this.revisionField = new JTextField();
            this.revisionField.setHorizontalAlignment(SwingConstants.CENTER);
            this.revisionField.setFont(new Font(strings[40], Font.BOLD, 11));
            fieldsPanel.add(this.revisionField, strings[23]);
            this.revisionField.setColumns(10);
            JPanel spacerPanel = new JPanel();
            this.getContentPane().add(spacerPanel, strings[48]);
            JPanel notesPanel = new JPanel();
            notesPanel.setBorder(new TitledBorder(null, Messages2.translate(strings[67]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
            this.getContentPane().add(notesPanel, strings[3]);
            notesPanel.setLayout(new MigLayout(Messages2.translate(strings[11]), strings[91], strings[91]));
            this.notesArea = new JTextArea();
            this.notesArea.setFont(new Font(strings[36], Font.PLAIN, 14));
            // The change listener is only attached when a document exists, and only the notes
            // button depends on it.
            if (this.document != null) {
                this.notesArea.setText("");
                ChangeListener notesListener = (ChangeEvent e) -> {
                    this.updateSaveButton();
                };
                ComponentUtil.addChangeListener(this.notesArea, notesListener);
            }

            notesPanel.add(this.notesArea, strings[31]);
            JPanel optionsPanel = new JPanel();
            this.getContentPane().add(optionsPanel, strings[42]);
            optionsPanel.setLayout(new MigLayout("", strings[70], strings[79]));
            JCheckBox optionBox = new JCheckBox(Messages2.translate(strings[89]));
            optionBox.setEnabled(false);
            optionsPanel.add(optionBox, strings[34]);
            JPanel buttonPanel = new JPanel();
            this.getContentPane().add(buttonPanel, strings[2]);
            buttonPanel.setLayout(new MigLayout(strings[99], strings[87], strings[91]));
            if (!readOnly) {
                this.okButton = new JButton(Messages2.translate(strings[75]));
                this.okButton.setIcon(IconLoader.loadIconFromParts(strings[44], strings[90], 16));
            } else {
                this.okButton = new JButton(Messages2.translate(strings[60]));
                okButton.setIcon(IconLoader.loadIconFromParts(strings[54], strings[100], 16));
            }

            this.okButton.setActionCommand(strings[88]);
            this.okButton.setFont(new Font(strings[40], Font.BOLD, 11));
            this.okButton.setEnabled(true);

            // An empty name shows an error and keeps the dialog open; any other text goes to save.
            this.okButton.addActionListener((ActionEvent e) -> {
                if (!this.nameField.getText().isEmpty()) {
                    this.save();
                    return;
                }
                JOptionPane.showMessageDialog(this, strings[0], strings[32], JOptionPane.ERROR_MESSAGE);
            });

            buttonPanel.add(this.okButton, strings[98]);
            JButton cancelButton = new JButton(Messages2.translate(strings[94]));
            cancelButton.setIcon(IconLoader.loadIconFromParts(strings[44], strings[5], 16));
            cancelButton.setActionCommand(strings[9]);
            cancelButton.addActionListener((ActionEvent e) -> {
                this.cancel();
            });
            buttonPanel.add(cancelButton, strings[31]);
            if (!readOnly) {
                this.discardButton = new JButton(Messages2.translate(strings[69]));
                this.discardButton.setIcon(IconLoader.loadIconFromParts(strings[44], strings[24], 24));
                this.discardButton.setRolloverIcon(IconLoader.loadIconFromParts(strings[44], strings[72], 24));
                this.discardButton.setActionCommand(strings[29]);
                this.discardButton.addActionListener((ActionEvent e) -> {
                    this.confirmDiscard();
                });
                buttonPanel.add(this.discardButton, strings[95]);
            } else {
                // Notes are empty at this point, so the button starts disabled and
                // updateSaveButton enables it once text is typed.
                this.saveNotesButton = new JButton(Messages2.translate(strings[19]));
                saveNotesButton.setEnabled(!"".equals(notesArea.getText()));
                this.saveNotesButton.setIcon(IconLoader.loadIconFromParts(strings[6], strings[25], 24));
                this.saveNotesButton.setRolloverIcon(IconLoader.loadIconFromParts(strings[6], strings[76], 24));
                this.saveNotesButton.setActionCommand(strings[28]);
                // Writes the notes straight to the entry, passes it to the validator and the
                // manager, then hides the dialog; with no document it only logs.
                saveNotesButton.addActionListener((ActionEvent e) -> {
                    if (this.document != null) {
                        this.document.setNotes(this.notesArea.getText());
                        this.store.update(this.document);
                        DocumentManager.getInstance().save(this.document);
                        this.setVisible(false);
                        return;
                    }
                    if (Log.logger != null) {
                        Log.logger.error(strings[66]);
                    }
                });
                buttonPanel.add(this.saveNotesButton, strings[14]);
            }

            // Checked once while building; later radio clicks do not change this button's enabled
            // state.
            if (this.discardButton != null && this.pendingMode) {
                this.discardButton.setEnabled(false);
            }

            this.setLocationRelativeTo(parent);
            // Must run last, because it writes into the fields created above and may rename the OK
            // button.
            this.refreshFields();
        } catch (Exception exc) {
            Log.logger.error(strings[12] + exc.getMessage());
            Log.logger.error(Log.getStackTrace(exc));
        }
    }

    /**
     * saveNotesButton exists only in read-only dialogs, so this does nothing otherwise.
     */
    private void updateSaveButton() {
        if (saveNotesButton != null) {
            saveNotesButton.setEnabled(!"".equals(notesArea.getText()));
        }
    }

    /**
     * Resets modified and hides discard, then fills the fields from the document if there is one,
     * or from the source item if not. With neither, the exception is caught and logged and the
     * fields stay empty.
     */
    private void refreshFields() {
        try {
            String revision;
            this.modified = false;
            this.setTitle(Messages2.translate(strings[39]));
            if (this.discardButton != null) {
                this.discardButton.setVisible(false);
            }

            Path workspaceDir = workspace.getPath();

            String hash;
            String name;
            String tooltip;
            String notes;
            if (this.document != null) {
                revision = String.valueOf(this.document.getVersion());
                // The name is the file name of the entry's location with every occurrence of one
                // table text removed.
                name = (new File(this.document.getLocation().toString())).getName().replace(strings[45], "");
                hash = this.document.getContentHash();
                // With a document, discard is shown only when there is also a source item and that
                // item reports it can be discarded.
                if (this.discardButton != null && this.sourceItem != null && this.sourceItem.isDiscardable()) {
                    this.discardButton.setVisible(true);
                }
            } else {
                hash = String.valueOf(this.sourceItem.getIdentifier());
                revision = this.workspace.getRevision();
                notes = this.workspace.getCurrentRevision();
                // The name becomes the identifier, a separator and the revision, plus the current
                // revision if it differs. For example, revision "5" and current "7" give
                // identifier + strings[1] + "5" + strings[47] + "7".
                String suffix = strings[1] + revision;
                if (!revision.equals(notes)) {
                    suffix = suffix + strings[47] + notes + "";
                }

                name = this.sourceItem.getIdentifier() + suffix;
                tooltip = (String) this.sourceItem.getAttribute(AttributeKey.FILE_PATH);
                // When the item has a file path, its base name replaces the built name;
                // "/a/b/report.xml" gives "report". Outside read-only mode, the revision also
                // comes from the item's attribute.
                if (!CollectionUtil.isEmpty(tooltip)) {
                    this.baseName = FilenameUtils.getBaseName(tooltip);
                    name = this.baseName;
                    if (!readOnly) {
                        revision = (String) this.sourceItem.getAttribute(AttributeKey.REVISION);
                    }
                    if (this.discardButton != null) {
                        this.discardButton.setVisible(true);
                    }
                    this.setTitle(Messages2.translate(strings[16]));
                    this.okButton.setText(Messages2.translate(strings[92]));
                }
            }

            this.hashField.setText(hash);
            this.revisionField.setText(revision);
            this.nameField.setText(name);
            // Notes are cleared on every refresh, including text written when the document was
            // attached.
            this.notesArea.setText("");
            this.pathField.setText(workspaceDir.toString());
            this.pathField.setToolTipText(workspaceDir.toString());
        } catch (Exception exc) {
            Log.logger.error(strings[33] + Log.getStackTrace(exc));
        }
    }

    /**
     * Order matters: the entry is fetched or created and its content and notes are updated before
     * canProceed runs, so a refused save still leaves the in-memory entry changed. After submit,
     * the dialog is hidden whether or not the response was accepted.
     */
    public void save() {
        Path workspaceDir = this.workspace.getPath();
        String nameText = this.nameField.getText();
        Date now = new Date();
        // The lookup key is the workspace path joined with the exporter's file name for the typed
        // name.
        this.document = DocumentManager.getInstance().getEntry(workspaceDir.resolve(ReportExporter.faceFile.fileName(nameText, true)));
        if (this.document == null) {
            this.createDocument(workspaceDir, nameText, now);
        }
        this.updateDocument(now);
        if (!this.canProceed()) {
            return;
        }
        String status = this.buildStatus();
        String revision = this.revisionField.getText();
        String provider = "";
        // Read-only saves are submitted as pending even when pendingMode is false.
        boolean pendingOrReadOnly = this.pendingMode || this.readOnly;
        this.handleResponse(PathResolver2.submit(this, this.sourceItem, this.workspace, this.settings, nameText, workspaceDir, revision, provider, this.notesArea.getText(), this.document, pendingOrReadOnly, status));
        setVisible(false);
    }

    /**
     * Creates the entry at the workspace path plus the typed name and a table suffix. Created and
     * registered share one timestamp, and the current user becomes both author and last editor.
     */
    public void createDocument(Path workspaceDir, String nameText, Date now) {
        this.document = new FileEntry3(workspaceDir.resolve(nameText + strings[7]));
        if (this.readOnly) {
            // Read-only saves start in the PENDING state.
            this.document.setState(FileState.PENDING);
        }

        this.document.setName(nameText);
        this.document.setCreated(now);
        this.document.setOriginalContent(this.sourceItem.toProperties());
        this.document.setRegistered(now);
        this.document.setAuthor(this.workspace.getUserName());
        this.document.setLastEditor(this.workspace.getUserName());
        this.document.setProductVersion(BuildInfo.getVersionText());
        this.document.setHeader(ConfigStore.getHeader());
    }

    /**
     * Runs on every save, after the entry has been fetched or created, so document is not null
     * here.
     */
    private void updateDocument(Date now) {
        this.document.setContent(this.sourceItem.toProperties());
        this.document.setNotes(this.notesArea.getText());
        this.document.setModified(now);
        this.document.setStatus(ChangeType.UP_TO_DATE);
    }

    /**
     * With no base name, the save always goes ahead. With no validator, the item is discarded and
     * the save goes ahead. A pending save of an item that came from the validation process is
     * refused, and the OK button stays disabled for the rest of the dialog's life.
     */
    private boolean canProceed() {
        if (this.baseName.isEmpty()) {
            return true;
        }
        if (this.store == null) {
            this.sourceItem.discard();
            return true;
        }
        if (this.pendingMode && this.sourceItem.getStatusSource() == ImportSource.ValidationProcess) {
            this.okButton.setEnabled(false);
            JOptionPane.showMessageDialog(this, strings[101], strings[97], JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * The read-only branch runs second and overwrites any pending status. It also saves the entry
     * to the manager before submit.
     */
    private String buildStatus() {
        String status = "";
        if (this.pendingMode) {
            status = strings[62] + FileState.PENDING;
        }
        if (this.readOnly) {
            status = strings[21] + FileState.VALIDATED + strings[15] + strings[22] + this.document.getVersion();
            DocumentManager.getInstance().save(this.document);
        }
        return status;
    }

    /**
     * A response starting with the success prefix is kept as the result and the entry is added to
     * the manager; read-only entries also go to the validator. Any other response shows an error
     * and leaves result unchanged.
     */
    private void handleResponse(String response) {
        if (response.startsWith(strings[68])) {
            this.result = response;
            DocumentManager.getInstance().add(this.document);
            if (!this.readOnly) {
                return;
            }
            this.store.processValidation(this.document);
            return;
        }
        JOptionPane.showMessageDialog(this, Messages2.translate(strings[77]), Messages2.translate(strings[59]), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * option starts at 0, which equals YES_OPTION, so an unmodified dialog closes at once.
     * OK_OPTION is also 0, so confirming the prompt closes it, while Cancel or closing the prompt
     * keeps it open.
     */
    final void cancel() {
        int option = 0;
        if (this.modified) {
            option = JOptionPane.showConfirmDialog(this, Messages2.translate(strings[43]), Messages2.translate(""), JOptionPane.OK_CANCEL_OPTION);
        }
        if (option == JOptionPane.YES_OPTION) {
            this.result = strings[10];
            setVisible(false);
        }
    }

    /**
     * Needs both the user's OK and a discard call that returns TRUE before it sets the result and
     * closes; otherwise the dialog stays open.
     */
    private void confirmDiscard() {
        if (JOptionPane.showConfirmDialog(this, Messages2.translate(strings[53]), Messages2.translate(strings[13]), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        if (this.sourceItem.discard() == Boolean.TRUE) {
            this.result = strings[52];
            setVisible(false);
        }
    }

    /**
     * A null item or null source type counts as not ignored. Otherwise the upper-cased type is
     * matched against six table texts, and containing any one of them is enough.
     */
    private static boolean isIgnoredSource(Item item) {
        if (item == null || item.getSourceType() == null) {
            return false;
        }
        String type = item.getSourceType().toUpperCase();
        if ((type.contains(strings[4])) || (item.getSourceType().toUpperCase().contains(strings[26])) || (item.getSourceType().toUpperCase().contains(strings[74])) || (item.getSourceType().toUpperCase().contains(strings[46])) || (item.getSourceType().toUpperCase().contains(strings[63])) || (item.getSourceType().toUpperCase().contains(strings[102]))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The dialog is application-modal, so setVisible(true) returns only after the dialog is
     * hidden, and result then holds the outcome.
     */
    public String showDialog() {
        this.setVisible(true);
        return this.result;
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            Workspace3.getInstance().register(this);
        } else {
            Workspace3.getInstance().unregister(this);
        }
        super.setVisible(visible);
    }

    @Override
    public boolean isKeyConsumed(KeyEvent event) {
        return true;
    }
}
