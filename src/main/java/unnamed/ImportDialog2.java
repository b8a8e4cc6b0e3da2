package unnamed;

import annotation.Marked;
import annotation.Tracked;

import app.fs.CacheManager;
import app.fs.ScanFormat;

import geom.Point2;
import geom.RotationProvider;
import geom.Vector3;
import geom.Vector32;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class ImportDialog2 extends JDialog implements KeyHandler {

    private static final long serialVersionUID = 2980663771578329442L;
    private static final FileNameExtensionFilter imageFilter;
    private static final String[] help;
    private final JPanel contentPanel = new ContentPanel(this);
    private ImageImportController controller;
    private int defaultHeight = 450;
    private int defaultWidth = 400;
    private int viewerWidth = 800;
    private double[] position = new double[] { 0, 0, 0 };
    double heading = Math.PI;

    private JButton browseButton;
    private JButton resetButton;
    private JButton okButton;
    private JButton closeButton;
    private JComboBox<Path> fileCombo;
    private JPanel inputPanel;
    private JPanel outputPanel;
    JPanel statusPanel;
    private JLabel outputDirLabel;
    private JLabel outputNameLabel;
    private JLabel statusLabel;
    JTextField pathField;
    private JTextField cameraField;
    private JTextField nameField;
    private JTextField[] sizeFields = new JTextField[3];
    private JTextField outputPathField;
    private JTextArea descriptionArea;
    private ImageView viewer;
    private BufferedImage image = null;
    private File imageFile = null;

    protected JButton scanButton;
    private JButton startButton;
    private JCheckBox optionCheckBox;
    private int state = 0;
    private JComboBox<String> formatCombo;
    private MouseAdapter imageMouseListener;
    private boolean viewerAdded = false;
    private File lastDirectory = Paths.get(help[111]).toFile();

    private JButton secondaryButton;
    private ItemList scan;
    private RotationProvider transform;
    ImageMarker imageMarker;
    private int selectedIndex;
    private final DropTarget dropTarget = new FileDropHandler(this);
    private final InputVerifier verifier = new ValidationInputVerifier(this);
    private JCheckBox poiCheckBox;
    private ImportSource source;

    @Override
    public boolean isKeyConsumed(final KeyEvent ev) {
        if (!isActive())
            return false;

        if (ev.getKeyCode() == KeyEvent.VK_ESCAPE) {
            save(false);
        }

        return true;
    }

    public Vector32 getPosition() {
        return new Vector32(position);
    }

    public ImportDialog2(final Frame parentFrame, final RotationProvider matrix, final FileType2 type,
            @Marked final ItemList scan, final String importName) {
        super(parentFrame, "", false);

        controller = ImageImportController.create(
                scan != null ? scan.getContext() : AppContext3.instance(), matrix, type, importName,
                false);

        this.contentPanel.setPreferredSize(new Dimension(defaultWidth, defaultHeight));
        this.contentPanel.setMinimumSize(new Dimension(defaultWidth, defaultHeight));
        this.scan = scan;
        setMinimumSize(new Dimension(defaultWidth + 10, defaultHeight));
        updateTitle(type);
        getContentPane().setLayout(new BorderLayout());
        this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, help[57]);
        this.contentPanel.setLayout(new MigLayout("", help[8], help[16]));
        buildInputPanel();
        buildOutputPanel();
        buildSizeFields();
        viewer = new ImageView(null, "", help[103], new Color(128, 128, 128));
        viewer.setPreferredSize(new Dimension(viewerWidth, defaultHeight));
        buildStatusPanel();
        buildButtonPanel();
        updateFromController(true);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setLocationRelativeTo(this.getParent());
        setVisible(true);
    }

    public ImportDialog2(final Frame parentFrame, final RotationProvider matrix, final FileType2 type,
            final String importName) {
        this(parentFrame, matrix, type, null, importName);
    }

    public ImportDialog2(final Frame parentFrame, final RotationProvider matrix,
            final ImportSource importSource) {
        this(parentFrame, matrix, FileType2.POI, null, importSource.getName());
        this.source = importSource;
    }

    private @Tracked Workspace3 getSettings() {
        return Workspace3.getInstance();
    }

    private void updateTitle(final FileType2 type) {
        String titleKey = null;
        switch (type) {
        case POI:
            titleKey = help[14];
            break;
        case VIRTUAL:
            titleKey = help[7];
            break;
        default:
            titleKey = help[27];
        }
        setTitle(Messages2.get(titleKey));
    }

    private void buildInputPanel() {
        inputPanel = new JPanel();
        inputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages2.get(help[98]),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        contentPanel.add(inputPanel, help[63]);
        inputPanel.setLayout(new MigLayout("", help[32], help[81]));
        final String statusText = controller.isValid() ? help[93]
                : Messages2.get(help[56]);

        final FileType2 type = getDataType();
        if (type != FileType2.POI) {
            final JLabel lblInputFile = new JLabel(statusText);
            inputPanel.add(lblInputFile, help[35]);

            pathField = new JTextField();
            pathField.setToolTipText(Messages2.get(help[87]));
            pathField.setDropTarget(dropTarget);
            pathField.setInputVerifier(verifier);
            pathField.setFont(new Font(help[94], Font.PLAIN, 11));
            pathField.setColumns(10);
            pathField.setEditable(false);
            inputPanel.add(pathField, help[84]);

            pathField.getDocument().addDocumentListener(new DocumentPathSync(this));
            browseButton = createCopyButton();
            inputPanel.add(browseButton, help[18]);
        }

        final JLabel cameraLabel = new JLabel(Messages2.get(help[59]));
        inputPanel.add(cameraLabel, help[67]);
        cameraField = new JTextField(controller.getCamera().toString());
        cameraField.setToolTipText(Messages2.get(help[11]));
        cameraField.setEditable(false);
        cameraField.setFont(new Font(help[69], Font.PLAIN, 11));
        cameraField.setColumns(10);
        inputPanel.add(cameraField, help[99]);

        final JLabel nameLabel = new JLabel(Messages2.get(help[37]));
        inputPanel.add(nameLabel, help[82]);

        nameField = new JTextField("");
        inputPanel.add(nameField, help[52]);
        nameField.setInputVerifier(verifier);
        nameField.setFont(new Font(help[69], Font.PLAIN, 11));
        nameField.setColumns(10);

        if (type == FileType2.POI) {
            poiCheckBox = new JCheckBox(Messages.format(help[89], new Object[0]));
            inputPanel.add(poiCheckBox, help[6]);
            poiCheckBox.setSelected(true);
            return;
        }

        final JLabel formatLabel = new JLabel(help[28]);
        inputPanel.add(formatLabel, help[55]);

        formatCombo = new JComboBox<>(ScanFormat.labels());
        formatCombo.setToolTipText(Messages2.get(help[107]));
        inputPanel.add(formatCombo, help[31]);
    }

    private void buildOutputPanel() {
        outputPanel = new JPanel();
        outputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
                Messages2.get(help[44]), TitledBorder.LEADING,
                TitledBorder.TOP, null, null));
        contentPanel.add(outputPanel, help[24]);
        outputPanel.setLayout(new MigLayout("", help[13], help[26]));

        outputDirLabel = new JLabel(Messages2.get(help[50]));
        outputPanel.add(outputDirLabel, help[62]);

        descriptionArea = new JTextArea();
        outputPanel.add(descriptionArea, help[41]);

        outputNameLabel = new JLabel(Messages2.get(help[109]));
        outputPanel.add(outputNameLabel, help[66]);

        outputPathField = new JTextField();
        outputPanel.add(outputPathField, help[80]);
        outputPathField.setColumns(10);
        resetButton = createResetButton();
        outputPanel.add(resetButton, help[39]);
    }

    private void buildSizeFields() {
        final DecimalFormat format = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.getDefault());
        final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        format.setDecimalFormatSymbols(symbols);

        for (int i = 0; i < 3; i++) {
            sizeFields[i] = new JFormattedTextField(format);
        }

        final JPanel axesPanel = new JPanel();
        axesPanel.setLayout(new MigLayout("", help[21], help[100]));

        axesPanel.add(new JLabel(Messages2.get(help[72])), help[1]);
        axesPanel.add(sizeFields[0], help[38]);
        axesPanel.add(new JLabel(Messages2.get(help[85])), help[76]);
        axesPanel.add(sizeFields[1], help[112]);
        axesPanel.add(new JLabel(Messages2.get(help[54])), help[55]);
        axesPanel.add(sizeFields[2], help[91]);
        axesPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
                Messages2.get(help[68]), TitledBorder.LEADING,
                TitledBorder.TOP, null, null));

        scanButton = new JButton(Messages2.get(help[97]));
        axesPanel.add(scanButton, help[51]);
        scanButton.addActionListener(e -> chooseFiles());

        axesPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
                Messages2.get(help[43]), TitledBorder.LEADING,
                TitledBorder.TOP, null, null));
        contentPanel.add(axesPanel, help[113]);
    }

    private void chooseFiles() {
        final List<ExtensionFilter> filters = new ArrayList<>();
        filters.add(new ExtensionFilter(help[49], new String[] { help[4] }));

        final DialogResult result = FileDialogs.show(DialogRequest.OPEN_MULTIPLE, null, "", filters);

        if (result == null || !result.isApproved())
            return;

        final Path file = result.getFile().toPath();
        if (CollectionUtil.isEmpty(file))
            return;

        final RotationProvider loadMatrix = readMatrix(file);

        final RotationProvider context = ActiveDocument.getMatrix(null, AppContext3.getRootNode(), true);
        final RotationProvider scanMatrix = Angles.inverse(context);
        transform = Angles.combine(new RotationProvider[] { context, loadMatrix, scanMatrix });
        updateFromController(false);
        resetState();
    }

    public static RotationProvider readMatrix(final Path file) {
        try {
            final geometry3.RotationProvider matrix = new geometry3.RotationProvider();
            try (final BufferedReader bufReader = new BufferedReader(new FileReader(file.toFile()))) {

                String line;
                int i = 0;
                while (i < 4 && (line = bufReader.readLine()) != null) {
                    final String[] rowValues = line.trim().split("\\s+");
                    if (rowValues.length < 4) {
                        Log.logger.error(help[78] + rowValues.length);
                        return null;
                    }
                    for (int j = 0; j < 4; j++)
                        matrix.setElement(i, j, ConfigFiles.parseOrDefault(rowValues[j], Double.NaN));
                    i++;
                }
            }
            return matrix;

        } catch (final Exception ex) {
            Log.logger.error(Log.stackTrace(ex));
            return null;
        }
    }

    private void buildStatusPanel() {
        final boolean isValid = controller.isValid();

        statusPanel = new JPanel();
        statusPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
                Messages2.get(help[61]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        contentPanel.add(statusPanel, help[3]);
        statusPanel.setLayout(new MigLayout("", help[88], help[90]));

        final String caption = isValid ? "" : Messages2.get(help[71]);
        final JLabel captionLabel = new JLabel(caption);
        captionLabel.setEnabled(!isValid);
        statusPanel.add(captionLabel, help[92]);
        statusLabel = new JLabel("");
        statusLabel.setEnabled(!isValid);

        statusPanel.add(statusLabel, help[74]);
        setStatusValue(GeometryUtil.toDisplayAngle(heading));

        final JLabel optionsLbl = new JLabel(Messages2.get(help[77]));
        statusPanel.add(optionsLbl, help[47]);

        optionCheckBox = new JCheckBox(Messages2.get(help[20]), true);
        optionCheckBox.setToolTipText(Messages2.get(help[34]));
        optionCheckBox.setEnabled(isValid);
        optionCheckBox.addActionListener(e -> resetState());
        optionCheckBox.setSelected(true);
        statusPanel.add(optionCheckBox, help[108]);

        secondaryButton = new JButton(Messages2.get(help[53]));
        secondaryButton.addActionListener(e -> {
            final boolean changed = PatchDialog.openPatchDialog(SwingUtilities.getWindowAncestor(this), DemoMode.VIRTUAL, false);
            if (changed)
                resetState();
        });
        scanButton.setEnabled(isValid);
        secondaryButton.setEnabled(isValid);

        statusPanel.add(secondaryButton, help[96]);
        optionCheckBox.addActionListener(e -> resetState());
        setFileModel(new FileListModel(this, controller.getScanLabels()));
        fileCombo.addActionListener(e -> selectedIndex = ((JComboBox<?>) e.getSource()).getSelectedIndex());
        statusPanel.add(fileCombo, help[101]);
    }

    protected void setFileModel(final FileListModel model) {
        fileCombo = new JComboBox<>();
        fileCombo.setModel(model);
        fileCombo.setInputVerifier(verifier);

        if (model.getSize() == 0)
            return;

        if (scan == null)
            fileCombo.setSelectedIndex(0);

        selectScan(scan);
    }

    private void buildButtonPanel() {
        final boolean isValid = controller.isValid();

        final JPanel buttonPanel = new JPanel();
        contentPanel.add(buttonPanel, help[25]);

        okButton = new JButton();
        okButton.setIcon(IconLoader.loadIconFromParts(help[110], help[33], 12));
        updateOkButton();
        okButton.addActionListener(event -> {
            if (isValid && state < 2) {
                startSave(getSelectedFormat(), 2);
                return;
            }
            save(true);
        });

        buttonPanel.add(okButton, help[1]);
        closeButton = new JButton(Messages.format(help[73], new Object[0]));
        closeButton.setIcon(IconLoader.loadIconFromParts(help[19], help[17], 12));
        closeButton.addActionListener(arg0 -> save(false));
        buttonPanel.add(closeButton, help[76]);
        startButton = new JButton(Messages.format(help[60], new Object[0]));
        startButton.setToolTipText(Messages.format(help[79], new Object[0]));

        startButton.setIcon(IconLoader.loadIconFromParts(help[19], help[36], 16));
        startButton.setEnabled(isValid);

        startButton.addActionListener(e -> startSave(ScanFormat._2K, 1));
        buttonPanel.add(startButton);
    }

    private void resetState() {
        if (state >= 2) {
            state = 1;
        }
        updateOkButton();
    }

    private void updateOkButton() {
        if (!controller.isValid() || state == 2) {
            okButton.setText(Messages2.get(help[10]));
            controller.setOptionEnabled(optionCheckBox.isSelected());
            return;
        }

        if (state < 2)
            okButton.setText(help[65]);

        controller.setOptionEnabled(optionCheckBox.isSelected());
    }

    private void setBusy(final int state) {
        setDefaultCloseOperation(state == 0 ? WindowConstants.DISPOSE_ON_CLOSE : WindowConstants.DO_NOTHING_ON_CLOSE);
        okButton.setEnabled(state == 0);

        if (this.secondaryButton != null)
            this.secondaryButton.setEnabled(state == 0);

        if (this.formatCombo != null)
            this.formatCombo.setEnabled(state == 0);

        this.optionCheckBox.setEnabled(state == 0);
        this.startButton.setEnabled(state == 0);
        this.closeButton.setText(Messages.format((state == 0) ? help[22] : help[40], new Object[0]));
    }

    private ScanFormat getSelectedFormat() {
        if (formatCombo == null)
            return controller.getResolution();
        return ScanFormat.values()[formatCombo.getSelectedIndex()];
    }

    private void startSave(final ScanFormat resolution, final int newState) {
        controller.setFormat(resolution);
        controller.setTransform(transform);

        CompletableFuture<Void> f = beginSave();
        f.thenRunAsync(() -> {
            if (controller.getProject()!=null) {
                if ((controller.getProject()).isComplete())
                    state = newState;
                updateOkButton();
            }
        });
    }

    private CompletableFuture<Void> beginSave() {
        setBusy(1);
        CompletableFuture<?> future = controller.process();
        return future.thenRunAsync(this::onSaveComplete);
    }

    private void onSaveComplete() {
        setBusy(0);
        updateFromController(false);
    }

    public Vector32 buildTransform(final boolean applyDoc) {
        final Vector32 pos = new Vector32();
        Angles.extractTranslation(pos, transform);

        if (applyDoc)
            return ActiveDocument.toDisplay(pos, (ActiveDocument) null, (ListItem) null);

        return pos;
    }

    private void updateFromController(final boolean isReset) {

        final boolean isValid = controller.isValid();
        final boolean isPOI = getDataType() == FileType2.POI;

        final String outputName = controller.getOutputName();
        if (isReset) {
            setOutputName(false, outputName);
            final Path actualPath = controller.getOutputDirectory().resolve((outputName + ScanProject.format.getSuffix()));

            nameField.setText(outputName);

            if (formatCombo != null) {
                if (isValid) {
                    formatCombo.setSelectedItem(controller.getResolution().getName());
                    formatCombo.addActionListener(e -> resetState());
                } else {
                    formatCombo.setSelectedIndex(0);
                    formatCombo.setEnabled(false);
                }
            }

            if (pathField != null)
                pathField.setText(isValid ? actualPath.toString() : "");
        }

        if (browseButton != null)
            browseButton.setEnabled(!isValid);

        final ScanProject out = controller.getProject();
        if (out != null) {
            if (isReset)
                transform = out.getTransform();

            final Vector32 unpacked = new Vector32();
            out.getTransform().transform(unpacked);

            final Vector32 doc = ActiveDocument.toDisplay(unpacked, (ActiveDocument) null, (ListItem) null);
            position[0] = (float) doc.x;
            position[1] = (float) doc.y;
            position[2] = (float) doc.z;

            if (out.getPreview() != null) {
                setImage(out.getPreview().getImage(), (Path) null, false);
            }
            selectScanFor(unpacked);
        }

        for (int i = 0; i < 3; i++) {
            sizeFields[i].setText(Double.toString(position[i]));
            sizeFields[i].setInputVerifier(verifier);
            sizeFields[i].setEnabled(!isValid && !isPOI);
        }

        updateOkState();
        pack();
    }

    public boolean selectScanFor(final Vector32 pos) {
        final ItemList nearest = ScanFinder.findNearest(pos);

        if (scan != null || nearest == null)
            return false;

        fileCombo.setSelectedItem(nearest.toDisplayItem(false));
        return true;
    }

    final void fitWindow() {
        final Dimension preferredSize = contentPanel.getLayout().minimumLayoutSize(contentPanel);
        preferredSize.width = getSize().width;
        preferredSize.height += 35;
        SwingUtilities.invokeLater(() -> setSize(preferredSize));
    }

    final void updateOkState() {
        boolean valid = true;
        for (int i = 0; i < 3; i++) {
            final String p = sizeFields[i].getText();

            if (p.isEmpty()) {
                valid = false;
                break;
            }

            final Number val = CollectionUtil.parseNumber(p);
            position[i] = val.doubleValue();
        }

        final String filename = nameField.getText();

        final Path outputPath = Paths.get(pathField != null ? pathField.getText() : help[2]);
        controller.setName(filename);

        final FileType2 type = getDataType();
        final boolean isConv = type == FileType2.VIRTUAL || type == FileType2.POI;

        if (filename.isEmpty() || !isConv && statusLabel.getText().isEmpty() || outputPath.toString().isEmpty()
                || CollectionUtil.isEmpty((Path) fileCombo.getSelectedItem()))
            valid = false;

        okButton.setEnabled(valid);
    }

    private JButton createCopyButton() {
        final JButton cmdOpenFile = new JButton(help[105]);
        cmdOpenFile.setToolTipText(Messages2.get(help[83]));

        cmdOpenFile.addActionListener(e -> showFileDialog(e, Messages2.get(help[46]), lastDirectory, help[102]));
        return cmdOpenFile;
    }

    private JButton createResetButton() {
        final JButton cmd = new JButton(help[70]);
        cmd.setToolTipText(Messages2.get(help[75]));

        cmd.addActionListener(e -> showFileDialog(e, Messages2.get(help[104]), lastDirectory, help[45]));
        return cmd;
    }

    private boolean showFileDialog(final ActionEvent e, final String title, final File directory, final String targetName) {
        final AppFileChooser chooser = new AppFileChooser(directory);
        chooser.setDialogTitle(title);
        chooser.setMultiSelectionEnabled(true);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        if (targetName.equals(help[5]))
            chooser.addChoosableFileFilter(imageFilter);

        chooser.setAcceptAllFileFilterUsed(true);

        if (chooser.showDialog(this, Messages2.get(help[15])) != JFileChooser.APPROVE_OPTION)
            return true;

        final File sel = chooser.getSelectedFile();
        if (targetName.equals(help[102])) {
            if (!loadImageFile(sel.toPath()))
                return false;
        }

        else if (targetName.equals(help[0])) {
            final String p = sel.getAbsolutePath();
            outputPathField.setText(p);
        }

        lastDirectory = sel;
        return true;
    }

    @Override
    public void setVisible(final boolean visible) {
        @Tracked
        final Workspace3 settings = getSettings();

        if (visible) {
            settings.registerKeyHandler(this);
        } else {
            settings.unregisterKeyHandler(this);
        }
        super.setVisible(visible);
    }

    @Override
    public void dispose() {
        getSettings().unregisterKeyHandler(this);
        super.dispose();
    }

    final boolean loadImageFile(final Path imagePath) {
        if (CollectionUtil.isEmpty(imagePath))
            return false;

        final BufferedImage img = CacheManager.registry.get(imagePath).getImage();

        if (img.getWidth() < MemoryUtils.getMaxWidth())
            controller.setType(FileType2.PANO);

        else if (!getSettings().isUhdAllowed()) {
            JOptionPane.showMessageDialog(this, help[23], help[95], JOptionPane.INFORMATION_MESSAGE);
            return false;
        } else {
            controller.setType(FileType2.UHD);
        }
        return setImage(img, imagePath, true);
    }

    FileType2 getDataType() {
        return controller.getType();
    }

    private boolean setImage(@Marked final BufferedImage image, @Marked final Path filePath,
            final boolean isPOI) {
        if (image == null)
            return false;
        if (filePath != null)
            imageFile = filePath.toFile();
        this.image = image;

        if (!ImageImportController.isSupported(image)) {
            JOptionPane.showMessageDialog(this, help[30], help[42], JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        if (!viewerAdded) {
            viewer.setSize(viewerWidth, getHeight());
            setMinimumSize(new Dimension(viewerWidth + defaultWidth, defaultHeight));
            getContentPane().add(viewer, help[9]);
            viewerAdded = true;
        }
        viewer.setImage(ImageWriter.toIntArgb(image));

        if (isPOI) {
            if (imageMarker != null)
                viewer.reset();

            imageMarker = new ImageMarker(image);
            imageMarker.setPoint(new Point2(image.getWidth() / 2, image.getHeight() / 2));
            viewer.setMarker(0, imageMarker, true);

            if (imageMouseListener != null)
                viewer.removeMouseListener(imageMouseListener);

            imageMouseListener = new ImageClickListener(this, image);
        } else {
            imageMarker = null;
            viewer.reset();
            imageMouseListener = null;
        }

        viewer.addMouseListener(imageMouseListener);
        if (!controller.isValid()) {
            final String fileName = FilenameUtils.getBaseName(filePath.getFileName().toString());
            nameField.setText(fileName);

            formatCombo.setSelectedIndex((Preset.forHeight(image.getHeight()).ordinal() - 1));
            pathField.setText(filePath.toString());
        }

        updateOkState();
        setLocationRelativeTo(this.getParent());
        revalidate();
        pack();
        return true;
    }

    private void setStatusValue(final double result) {
        if (getDataType() == FileType2.VIRTUAL || getDataType() == FileType2.POI)
            return;

        final DecimalFormat f = new DecimalFormat();
        f.setMaximumFractionDigits(2);
        f.setMinimumFractionDigits(2);
        f.setDecimalSeparatorAlwaysShown(true);

        final String s = f.format(result);
        if (statusLabel != null) {
            statusLabel.setText(s + help[86]);
        }
    }

    private CompletableFuture<Void> save(final boolean close) {

        final boolean hasOutput = controller.getPendingCount() != 0;

        if (!close) {
            if (hasOutput) {
                setBusy(0);
                return CompletableFuture.completedFuture(null);
            }

            if (this.viewer != null && imageMouseListener != null)
                this.viewer.removeMouseListener(imageMouseListener);

            this.dispose();
            return CompletableFuture.completedFuture(null);
        }

        final ProgressReporter progress = ReporterFactory.create(help[12]);
        final ItemList targetScan = getSelectedScan();

        applyTransform();
        final CompletableFuture f = controller.importImage(image, imageFile, targetScan, close, progress);
        setBusy(2);

        if (f==null) {
            finishSave(progress);
            return f;
        }
        f.thenRunAsync(() -> finishSave(progress));
        return f;
    }

    private void applyTransform() {
        controller.setDescription(descriptionArea.getText())
                .setOutputPath(outputPathField.getText());

        if (controller.isValid())
            return;

        final RotationProvider base = Angles.identity();
        base.rotZ(GeometryUtil.toRotationAngle(heading));

        final RotationProvider angled = Coordinates.convert(base);
        final Vector32 pos = getPosition();
        final Vector32 finalPos = ActiveDocument.fromDisplay(pos, (ListItem) null, (ActiveDocument) null);
        angled.setTranslation(new Vector3(finalPos));
        controller.setTransform(angled);
    }

    protected void selectScan(final ItemList scan) {
        final List<ItemList> scans = controller.getScans();
        selectedIndex = scans.indexOf(scan);
        fileCombo.setSelectedIndex(selectedIndex);
    }

    protected ItemList getSelectedScan() {
        final List<ItemList> scans = controller.getScans();
        if (selectedIndex >= scans.size() || selectedIndex == -1)
            return null;
        return scans.get(selectedIndex);
    }

    private void finishSave(@Tracked final ProgressReporter progress) {

        final boolean success = controller.getOutcome() == BuildOutcome.SUCCESS;

        setBusy(0);
        progress.setActive(false);

        if (!success)
            return;

        if (viewer != null && imageMouseListener != null)
            viewer.removeMouseListener(imageMouseListener);

        this.dispose();
        closeSource(source, poiCheckBox != null && poiCheckBox.isSelected());
    }

    private static boolean closeSource(final ImportSource source, final boolean closeComplete) {
        if (source == null)
            return true;

        final Workspace3 settings = Workspace3.getInstance();

        if (!closeComplete || settings == null) {
            source.release(false, true);
            return true;
        }

        settings.activate(source);
        return true;
    }

    private boolean setOutputName(final boolean overwrite, final String outputName) {
        if (!controller.checkOutputName(overwrite, outputName)) {
            JOptionPane.showMessageDialog(null, help[115]);
            return false;
        }
        return true;
    }

    // decodes the string table: two encoded blocks, each a sequence of length-prefixed chunks
    static {
        final String[] decoded = new String[116];
        final int[] mask = { 8, 2, 99, 65, 32, 16, 25 };
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\u0007';
        int index = -1;
        int key = 110;
        boolean secondBlock = false;
        while (true) {
            index++;
            final char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] ^= key ^ mask[pos % 7];
            }
            decoded[count++] = new String(chars).intern();
            index += chunkLength;
            if (index < encodedLength) {
                chunkLength = encoded.charAt(index);
                continue;
            }
            if (secondBlock)
                break;
            secondBlock = true;
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '\u0003';
            index = -1;
            key = 82;
        }
        help = decoded;
        imageFilter = new FileNameExtensionFilter(help[64], help[29], help[58], help[48], help[106], help[114]);
    }
}
