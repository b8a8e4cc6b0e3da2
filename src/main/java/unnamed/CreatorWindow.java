package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import app.fs.CacheManager;
import unnamed.Imaging.ResizeMode;
import geom.Point2d;

import javafx.embed.swing.JFXPanel;
import javafx.stage.DirectoryChooser;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import lombok.SneakyThrows;
import net.miginfocom.swing.MigLayout;

public class CreatorWindow extends JFrame {

    private static final long serialVersionUID = 1L;
    public static final String iconName;
    private static final boolean enabled = true;
    static CreatorWindow instance;
    private static final Font smallFont;
    private static final Font boldFont;
    static final Font titleFont;
    private static final String tag;
    static final String outputFileName;
    static final String targetFileName;
    private static final Settings settings;
    private static final String[] strings;

    // decodes the string table
    static {
        String[] decoded = new String[299];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '\u000f';
        int pos = -1;
        int key = 61;
        boolean lastChunk = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 35;
                        break;
                    case 1:
                        mask = 43;
                        break;
                    case 2:
                        mask = 79;
                        break;
                    case 3:
                        mask = 89;
                        break;
                    case 4:
                        mask = 92;
                        break;
                    case 5:
                        mask = 48;
                        break;
                    default:
                        mask = 93;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (key ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            if ((pos += partLength) < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            if (lastChunk) {
                break;
            }
            lastChunk = true;
            data = "";
            dataLength = "".length();
            partLength = '\u000e';
            pos = -1;
            key = 24;
        }
        strings = decoded;
        targetFileName = strings[262];
        tag = strings[239];
        outputFileName = strings[15];
        iconName = strings[261];
        smallFont = new Font(strings[5], Font.PLAIN, 10);
        boldFont = new Font(strings[271], Font.BOLD, 11);
        titleFont = new Font(strings[271], Font.BOLD, 12);
        settings = Settings.getInstance();
    }

    private FileIndex fileIndex = null;
    private JButton btnBrowse2;
    JButton btnGo;
    private JButton btnExit;
    private ProgressPanel gauge;
    private ProgressPanel gauge2;
    private ProgressPanel gauge3;
    ProgressPanel gauge4;
    private ProgressPanel gauge5;
    private JTextField sourceField;
    JPanel panel_1;
    JLabel lblReady;
    private JScrollPane scrollPane;
    private LogArea textArea;
    private JPanel panel_10;
    private JPanel panel_5;
    private JLabel lblProgress;
    private JLabel lblCopyProgress;
    private JLabel lblTotalProgress;
    private JSpinner sampleSizeSpinner;
    private JLabel lblPixels;
    private JCheckBox chckbxHeaderOption;
    private JSpinner spinner1;
    private JSpinner spinner2;
    private JSpinner spinner3;
    private JSpinner spinner4;
    private JSpinner spinner5;
    private JSpinner spinner6;
    JCheckBox chckbxVerify;
    private JSpinner spinner9;
    JPanel boundsPanel;
    JTextField outputField;
    private JLabel lblNewLabel;
    JLabel lblFreeSpace;
    JLabel lblRequired;
    private JButton btnBrowse;
    private JTextField targetField;
    private JLabel lblFreeSpace3;
    private JLabel lblRequired2;
    private JButton btnBrowse3;
    private JPanel panel_6;
    private ProgressPanel prog;
    OptionCheckBox mat0;
    OptionCheckBox mat3;
    OptionCheckBox mat4;
    OptionCheckBox mat5;
    OptionCheckBox mat6;
    OptionCheckBox mat7;
    OptionCheckBox mat1;
    JCheckBox chckbxNewCheckBox_1;
    boolean sourceValid = false;
    boolean outputValid = false;
    boolean targetValid = false;
    long outputRequiredBytes = 0L;
    long targetRequiredBytes = 0L;
    float defaultThickness = 3.0F;
    float scaleFactor = 1.8F;
    boolean running = false;
    private boolean locked = false;
    short channelCount;
    private JToggleButton btnLog;
    private JCheckBox chckbxFlattenTransforms;
    private final ButtonGroup buttonGroup = new ButtonGroup();
    private JRadioButton rdbtnNewRadioButton;
    private JRadioButton rdbtnNewRadioButton_1;
    private JRadioButton rdbtnNewRadioButton_2;
    private JCheckBox chckbxSkipSuspendable;
    private JCheckBox chckbxSplitActors;
    private JLabel lblNewLabel_3;
    private JLabel pixels;
    OptionCheckBox mat2;
    private JSpinner thicknessSpinner;
    private JLabel lblThickness;
    private JCheckBox chckbxThickness;
    private JCheckBox chckbxSampleSize;
    private JPanel panel;
    private JPanel panel_7;
    private JPanel panel_8;
    private JCheckBox chckbxCopy;
    private JTextField resultField1;
    private JTextField resultField2;
    private PointCacheWriter cacheWriter;
    private Pass copyPass;
    private IndicatorLabel lblElapsed;
    private SettingsDialog3 statsDialog;
    private IndicatorLabel lblRemaining;
    JLabel lblWillNotFit;
    private JPanel panel_3;
    private JToggleButton statsToggle;
    private JToggleButton btnScrollLock;
    private Color colorBg;
    private JSpinner voxelSizeSpinner;
    private JSpinner memoryLimitSpinner;
    private JLabel lblVoxelSize2;
    private JLabel lblThreshold;
    private static final long MEGABYTE = 1024 * 1024;
    private JCheckBox chckbxPrefix;
    private JTextField prefixField;
    private JComboBox<Integer> comboBox;
    boolean fromExisting;
    List<File> droppedFiles;
    private boolean inputEditable = true;
    private Path sourcePath;
    private Path outputPath;
    private Path targetPath;
    private Consumer<Float> progressConsumer;
    private Consumer<String> logConsumer;
    private float thick;
    private float voxelSize;
    private long memoryLimit;
    private Config config;
    private File exportFile;
    private int sampleSize;
    private String prefix;
    private List<Record> cloud;
    private ScheduledFuture<?> monitorFuture;
    private ProgressStats stats;
    private JCheckBox chckbxBounds;
    private List<PageDataFile> loadedItems;
    JPanel panel_9;

    public PointCacheWriter getJob() {
        return cacheWriter;
    }

    public JToggleButton getStatsToggle() {
        return statsToggle;
    }

    // checks license and builds user interface
    public CreatorWindow(String providedOutputPath) {
        Log.configure(Paths.get(System.getProperty(strings[178]), strings[191]), strings[268]);
        settings.setOwnerClass(CreatorWindow.class);
        Messages2.initialize();
        if (!LicenseCheck.isLicensed(settings, LicenseType.MSCREATOR_SCAN)) {
            JOptionPane.showMessageDialog(this, strings[13], strings[274], JOptionPane.WARNING_MESSAGE);
            System.exit(0);
        }
        initWindow(providedOutputPath);
    }

    private void initWindow(String providedOutputPath) {
        inputEditable = CollectionUtil.isBlank(providedOutputPath);
        this.addWindowListener(new CloseHandler(this));

        setIconImage(
                Toolkit.getDefaultToolkit().getImage(CreatorWindow.class.getResource(strings[294])));
        setTitle(strings[265]);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        getContentPane().setLayout(new MigLayout(strings[210], strings[150], strings[53]));

        buildHeader();

        buildOptionsPanel(providedOutputPath);

        panel_10 = new JPanel();
        getContentPane().add(panel_10, strings[215]);
        panel_10.setLayout(new MigLayout(strings[82], strings[43], strings[297]));

        textArea = new LogArea();
        textArea.setFont(new Font(strings[27], Font.PLAIN, 11));
        textArea.setLineWrap(true);
        scrollPane = new JScrollPane(textArea);

        panel_10.add(scrollPane, strings[181]);

        buildSourcePanel();
        buildToolbar();

        prog.setVisible(false);

        this.setContainerEnabled(this.boundsPanel, this.chckbxBounds.isSelected());

        if (!CollectionUtil.isBlank(providedOutputPath)) {
            validateOutput();
        }
    }

    private void buildOptionsPanel(String providedOutputPath) {
        panel_1 = new JPanel();

        JLabel panelbg = new JLabel(strings[149]);
        panelbg.setOpaque(true);
        panelbg.setFont(panelbg.getFont().deriveFont(Font.BOLD | Font.ITALIC));
        panel_1.setBorder(new TitledEtchedBorder(
                panelbg, panel_1, BorderFactory.createEtchedBorder()));

        new DropPanel(panel_1,
                ComponentUtil.createBorder(Color.BLUE, panelbg.getText()), true, this::onOptionsDrop);

        getContentPane().add(panel_1, strings[134]);
        panel_1.setLayout(new MigLayout("", strings[165], strings[158]));

        panel_7 = new JPanel();

        panel_1.add(panel_7, strings[3]);
        panel_7.setLayout(new MigLayout("", strings[40], strings[49]));

        lblNewLabel = new JLabel(strings[91]);
        panel_7.add(lblNewLabel, strings[292]);

        lblFreeSpace = new JLabel(strings[123]);
        panel_7.add(lblFreeSpace, strings[120]);

        lblRequired = new JLabel(strings[222]);
        panel_7.add(lblRequired, strings[135]);

        outputField = new JTextField();
        panel_7.add(outputField, strings[223]);
        outputField.setFont(smallFont);

        outputField.setColumns(10);

        btnBrowse = new JButton(strings[138]);
        panel_7.add(btnBrowse, strings[64]);

        btnBrowse.addActionListener(this::onOutputBrowse);
        outputField.getDocument().addDocumentListener(new ValidityListener(this));

        panel_8 = new JPanel();

        panel_1.add(panel_8, strings[57]);
        panel_8.setLayout(new MigLayout("", strings[94], strings[116]));

        chckbxCopy = new JCheckBox(strings[100]);
        chckbxCopy.setSelected(true);
        chckbxCopy.setEnabled(inputEditable);
        chckbxCopy.setFocusable(inputEditable);

        panel_8.add(chckbxCopy, strings[20]);

        lblFreeSpace3 = new JLabel(strings[195]);
        panel_8.add(lblFreeSpace3, strings[291]);

        lblRequired2 = new JLabel(strings[257]);
        panel_8.add(lblRequired2, strings[279]);

        targetField = new JTextField(providedOutputPath);
        targetField.setEditable(inputEditable);
        panel_8.add(targetField, strings[99]);
        targetField.setFont(smallFont);

        targetField.setColumns(10);

        btnBrowse3 = new JButton(strings[138]);
        panel_8.add(btnBrowse3, strings[106]);
        btnBrowse3.setEnabled(inputEditable);

        if (inputEditable) {
            chckbxCopy.addActionListener(this::onCopyToggle);
            chckbxCopy.addActionListener(this::onCopyToggleRefresh);
            btnBrowse3.addActionListener(this::onTargetBrowse);

            targetField.getDocument().addDocumentListener(new RefreshListener(this));
        } else {
            // a provided output path fixes the copy option
            for (MouseListener ml : chckbxCopy
                    .getListeners(MouseListener.class)) {
                chckbxCopy.removeMouseListener(ml);
            }
        }

        buildAdvancedPanel();
        buildBoundsPanel();

    }

    private void buildBoundsPanel() {
        chckbxBounds = new JCheckBox(strings[141]);
        chckbxBounds.addChangeListener(new CheckBoxListener(this));
        panel_1.add(chckbxBounds, strings[19]);

        boundsPanel = new JPanel();
        boundsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
                strings[251], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
        panel_1.add(boundsPanel, strings[254]);
        boundsPanel.setLayout(new MigLayout("", strings[126], strings[154]));
        boundsPanel.setToolTipText(strings[198]);

        JPanel panel_11 = new JPanel();
        boundsPanel.add(panel_11, strings[37]);
        panel_11.setLayout(new MigLayout(strings[160], strings[1], strings[21]));

        chckbxVerify = new JCheckBox(strings[156]);
        panel_11.add(chckbxVerify, strings[187]);
        chckbxVerify.setEnabled(true);

        JLabel label = new JLabel("");
        boundsPanel.add(label, strings[18]);

        spinner1 = new JSpinner();
        spinner1.setModel(new SpinnerNumberModel(new Double(0), null, null, new Double(1)));
        spinner1.setMinimumSize(new Dimension(50, 20));
        boundsPanel.add(spinner1, strings[173]);

        boundsPanel.add(new JLabel(strings[30]), strings[213]);

        boundsPanel.add(new JLabel(strings[33]), strings[214]);

        boundsPanel.add(new JLabel(strings[42]), strings[212]);

        boundsPanel.add(new JLabel(strings[2]), strings[67]);

        boundsPanel.add(new JLabel(strings[270]), strings[86]);

        boundsPanel.add(new JLabel(""), strings[282]);

        boundsPanel.add(new JLabel(""), strings[75]);

        spinner2 = new JSpinner();
        boundsPanel.add(spinner2, strings[22]);
        spinner2.setModel(new SpinnerNumberModel(new Double(0), null, null, new Double(1)));
        spinner2.setMinimumSize(new Dimension(50, 20));

        spinner3 = new JSpinner();
        boundsPanel.add(spinner3, strings[256]);
        spinner3.setModel(new SpinnerNumberModel(new Double(0), null, null, new Double(1)));
        spinner3.setMinimumSize(new Dimension(50, 20));

        spinner4 = new JSpinner();
        boundsPanel.add(spinner4, strings[129]);
        spinner4.setModel(new SpinnerNumberModel(new Double(0), null, null, new Double(1)));
        spinner4.setMinimumSize(new Dimension(50, 20));

        spinner5 = new JSpinner();
        boundsPanel.add(spinner5, strings[113]);
        spinner5.setModel(new SpinnerNumberModel(new Double(0), null, null, new Double(1)));
        spinner5.setMinimumSize(new Dimension(50, 20));

        boundsPanel.add(new JLabel(strings[285]), strings[130]);

        spinner6 = new JSpinner();
        boundsPanel.add(spinner6, strings[31]);
        spinner6.setModel(new SpinnerNumberModel(new Double(0), null, null, new Double(1)));
        spinner6.setMinimumSize(new Dimension(50, 20));

        boundsPanel.add(new JLabel(""), strings[176]);

        boundsPanel.add(new JLabel(""), strings[277]);

        boundsPanel.add(new JLabel(""), strings[211]);

        spinner9 = new JSpinner();
        panel_11.add(spinner9, strings[273]);
        spinner9.setMinimumSize(new Dimension(50, 20));

        panel_11.add(new JLabel(""), strings[148]);
    }

    private void buildAdvancedPanel() {
        panel = new JPanel();
        panel.setBorder(new TitledBorder(null, strings[26], TitledBorder.LEADING, TitledBorder.TOP, null, null));
        panel_1.add(panel, strings[117]);
        panel.setLayout(new MigLayout("", strings[144], strings[137]));

        chckbxSampleSize = new JCheckBox(strings[264]);
        chckbxSampleSize.addActionListener(this::onSizeCheck);
        panel.add(chckbxSampleSize, strings[162]);
        chckbxSampleSize.setSelected(true);

        sampleSizeSpinner = new JSpinner();
        sampleSizeSpinner.setFont(boldFont);
        panel.add(sampleSizeSpinner, strings[166]);
        sampleSizeSpinner.setMinimumSize(new Dimension(50, 20));
        sampleSizeSpinner.setValue(40);

        lblPixels = new JLabel("");
        lblPixels.setFont(boldFont);
        panel.add(lblPixels, strings[7]);

        chckbxPrefix = new JCheckBox(strings[41]);
        chckbxPrefix.addActionListener(this::onPrefixCheck);
        panel.add(chckbxPrefix, strings[36]);
        chckbxPrefix.setSelected(false);

        prefixField = new JTextField(strings[132]);
        prefixField.setFont(new Font(strings[271], Font.BOLD, 11));
        prefixField.setHorizontalAlignment(SwingConstants.CENTER);
        panel.add(prefixField, strings[84]);

        chckbxThickness = new JCheckBox(strings[119]);
        chckbxThickness.setSelected(true);
        chckbxThickness.addActionListener(this::onThicknessCheck);

        chckbxSplitActors = new JCheckBox(strings[65]);
        panel.add(chckbxSplitActors, strings[213]);
        chckbxSplitActors.setFont(boldFont);
        chckbxSplitActors.setSelected(false);

        panel.add(chckbxThickness, strings[212]);

        thicknessSpinner = new JSpinner();
        thicknessSpinner.setFont(boldFont);
        panel.add(thicknessSpinner, strings[260]);
        thicknessSpinner.setModel(new SpinnerNumberModel(3.0, 1.0, 50.0, 1.0));
        thicknessSpinner.setMinimumSize(new Dimension(50, 20));

        lblThickness = new JLabel(strings[46]);
        lblThickness.setFont(boldFont);
        panel.add(lblThickness, strings[275]);

        lblNewLabel_3 = new JLabel(strings[179]);
        panel.add(lblNewLabel_3, strings[205]);

        voxelSizeSpinner = new JSpinner();
        voxelSizeSpinner.setFont(boldFont);
        voxelSizeSpinner.setModel(new SpinnerNumberModel(1.0, 0.001, 50.0, 1.0));
        voxelSizeSpinner.setMinimumSize(new Dimension(50, 20));
        panel.add(voxelSizeSpinner, strings[121]);

        lblVoxelSize2 = new JLabel(strings[29]);
        lblVoxelSize2.setFont(boldFont);
        panel.add(lblVoxelSize2, strings[143]);

        pixels = new JLabel(strings[233]);
        panel.add(pixels, strings[52]);

        memoryLimitSpinner = new JSpinner(new SpinnerNumberModel(2048.0, 10.0, 2048.0, 10.0));
        memoryLimitSpinner.setFont(boldFont);
        memoryLimitSpinner.setMinimumSize(new Dimension(50, 20));
        panel.add(memoryLimitSpinner, strings[267]);

        lblThreshold = new JLabel(strings[25]);
        lblThreshold.setFont(boldFont);
        panel.add(lblThreshold, strings[204]);

        JLabel lblRenderQuality = new JLabel(strings[155]);
        panel.add(lblRenderQuality, strings[70]);

        comboBox = new JComboBox<>();
        comboBox.setFont(new Font(strings[271], Font.BOLD, 11));
        comboBox.setModel(new DefaultComboBoxModel(
                new String[] {strings[128], strings[196],
                        strings[250], strings[217], strings[48], strings[201], strings[34],
                        strings[255], strings[203]}));

        comboBox.setSelectedIndex(3);

        JLabel renderer = (JLabel) comboBox.getRenderer();
        renderer.setHorizontalAlignment(SwingConstants.RIGHT);

        panel.add(comboBox, strings[55]);

        rdbtnNewRadioButton_1 = new JRadioButton(strings[243]);
        panel.add(rdbtnNewRadioButton_1, strings[56]);

        buttonGroup.add(rdbtnNewRadioButton_1);
        rdbtnNewRadioButton_1.setSelected(true);

        rdbtnNewRadioButton_2 = new JRadioButton(strings[81]);
        panel.add(rdbtnNewRadioButton_2, strings[163]);

        buttonGroup.add(rdbtnNewRadioButton_2);

        rdbtnNewRadioButton = new JRadioButton(strings[258]);
        panel.add(rdbtnNewRadioButton, strings[167]);

        buttonGroup.add(rdbtnNewRadioButton);

        chckbxFlattenTransforms = new JCheckBox(strings[242]);
        panel.add(chckbxFlattenTransforms, strings[229]);

        chckbxSkipSuspendable = new JCheckBox(strings[35]);
        panel.add(chckbxSkipSuspendable, strings[71]);
        chckbxSkipSuspendable.setSelected(true);

    }

    private void buildToolbar() {
        btnLog = new JToggleButton(strings[131]);
        colorBg = btnLog.getBackground();
        btnLog.addActionListener(this::onLogToggle);
        getContentPane().add(btnLog, strings[192]);

        btnScrollLock = new JToggleButton(strings[17]);
        btnScrollLock.addActionListener(this::onAutoScrollToggle);
        getContentPane().add(btnScrollLock, strings[92]);

        panel_3 = new JPanel();
        getContentPane().add(panel_3, strings[8]);
        panel_3.setLayout(new MigLayout(strings[82], strings[50], strings[43]));

        statsToggle = new JToggleButton(strings[14]);
        statsToggle.setIcon(IconLoader.loadIconFromParts(strings[146], strings[101], 24));
        statsToggle.setEnabled(false);
        statsToggle.addActionListener(this::onStatsToggle);
        panel_3.add(statsToggle, strings[77]);

        btnGo = new JButton(strings[107]);
        btnGo.setIcon(IconLoader.loadIconFromParts(CreatorWindow.iconName, strings[76], 24));
        panel_3.add(btnGo, strings[245]);
        btnGo.setEnabled(false);
        btnGo.addActionListener(this::onStartClick);

        btnGo.setEnabled(false);

        btnExit = new JButton(strings[193]);
        btnExit.setIcon(IconLoader.loadIconFromParts(CreatorWindow.iconName, strings[62], 24));
        panel_3.add(btnExit, strings[136]);
        btnExit.addActionListener(this::onExitClick);
    }

    private void buildSourcePanel() {
        final JPanel panel_12 = new JPanel();
        panel_12.setLayout(new MigLayout("", strings[284], strings[240]));
        panel_12.setBorder(new TitledBorder(
                new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),
                strings[105], TitledBorder.CENTER, TitledBorder.TOP, null,
                null));
        getContentPane().add(panel_12, strings[295]);

        final JPanel panel_11 = new JPanel();
        panel_12.add(panel_11, strings[54]);
        panel_11.setLayout(new MigLayout("", strings[112], strings[147]));

        final JLabel txtScanResult1 = new JLabel(strings[58]);
        panel_11.add(txtScanResult1, strings[292]);

        resultField1 = new JTextField();
        panel_11.add(resultField1, strings[289]);
        resultField1.setFont(smallFont);

        resultField1.setColumns(10);
        resultField1.setEditable(false);

        gauge = new ProgressPanel();

        gauge.getProgressBar().setForeground(Palette.accentColor);
        panel_11.add(gauge, strings[97]);

        JLabel txtScanResult2 = new JLabel(strings[87]);
        panel_11.add(txtScanResult2, strings[224]);

        resultField2 = new JTextField();
        panel_11.add(resultField2, strings[186]);
        resultField2.setFont(smallFont);

        resultField2.setColumns(10);
        resultField2.setEditable(false);

        gauge2 = new ProgressPanel();
        gauge2.getProgressBar().setForeground(Palette.accentColor);
        panel_11.add(gauge2, strings[59]);

        lblProgress = new JLabel(strings[259]);
        panel_11.add(lblProgress, strings[38]);

        gauge3 = new ProgressPanel();
        gauge3.getProgressBar().setForeground(Palette.accentColor);
        panel_11.add(gauge3, strings[188]);

        lblCopyProgress = new JLabel(strings[197]);
        panel_11.add(lblCopyProgress, strings[85]);

        gauge4 = new ProgressPanel();
        panel_11.add(gauge4, strings[47]);

        lblTotalProgress = new JLabel(strings[11]);
        panel_11.add(lblTotalProgress, strings[228]);

        gauge5 = new ProgressPanel();
        panel_11.add(gauge5, strings[51]);

        gauge5.getProgressBar().setForeground(Palette.accentColor);
        gauge4.getProgressBar().setForeground(Palette.accentColor);

        final JPanel panel_2 = new JPanel();
        panel_12.add(panel_2, strings[60]);

        final JLabel timer = new JLabel(strings[157]);
        timer.setFont(new Font(strings[271], Font.PLAIN, 12));
        panel_2.add(timer, strings[115]);

        panel_2.setLayout(new MigLayout("", strings[74], strings[180]));

        lblElapsed = new IndicatorLabel(this);
        panel_2.add(lblElapsed, strings[244]);

        final JLabel lblMdc1 = new JLabel(strings[206]);
        lblMdc1.setFont(new Font(strings[271], Font.PLAIN, 12));
        panel_2.add(lblMdc1, strings[231]);

        lblRemaining = new IndicatorLabel(this);
        panel_2.add(lblRemaining, strings[237]);

    }

    private void buildHeader() {
        // initializes the JavaFX toolkit used by the directory chooser
        new JFXPanel();

        panel_5 = new JPanel();

        final String title = strings[288];

        final TitledBorder border = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), title, TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0));
        border.setTitleFont(border.getTitleFont().deriveFont(Font.BOLD | Font.ITALIC));
        panel_5.setBorder(border);

        getContentPane().add(panel_5, strings[293]);
        panel_5.setLayout(new MigLayout("", strings[93], strings[247]));

        new DropPanel(panel_5,
                ComponentUtil.createBorder(Color.BLUE, title), true, this::onHeaderDrop);

        // create title label
        final JLabel lblExportMesh = new JLabel(strings[235]);
        lblExportMesh.setText(strings[98]);
        panel_5.add(lblExportMesh, strings[216]);

        prog = new ProgressPanel();
        panel_5.add(prog, strings[32]);

        sourceField = new JTextField();

        panel_5.add(sourceField, strings[238]);
        sourceField.setFont(smallFont);
        sourceField.setColumns(10);

        new DropPanel(sourceField, this::onSourceDrop);

        btnBrowse2 = new JButton(strings[152]);
        panel_5.add(btnBrowse2, strings[66]);

        btnBrowse2.addActionListener(this::onSourceBrowse);

        sourceField.getDocument().addDocumentListener(new DocumentRefreshListener(this));

        panel_9 = new JPanel();
        panel_5.add(panel_9, strings[109]);
        panel_9.setLayout(new MigLayout("", strings[159], strings[253]));
        panel_9.setVisible(false);

        panel_6 = new JPanel();
        panel_9.add(panel_6, strings[177]);
        panel_6.setBorder(new LineBorder(Color.LIGHT_GRAY));

        mat0 = new OptionCheckBox(strings[225]);

        panel_6.add(mat0, strings[218]);

        mat1 = new OptionCheckBox(strings[79]);
        panel_6.add(mat1, strings[69]);

        mat2 = new OptionCheckBox(strings[0]);

        panel_6.add(mat2, strings[69]);

        mat3 = new OptionCheckBox(strings[230]);

        panel_6.add(mat3, strings[69]);

        mat4 = new OptionCheckBox(strings[269]);

        panel_6.add(mat4, strings[69]);

        mat5 = new OptionCheckBox(strings[236]);

        panel_6.add(mat5, strings[69]);

        mat6 = new OptionCheckBox(strings[145]);

        panel_6.add(mat6, strings[69]);

        mat7 = new OptionCheckBox(strings[118]);

        panel_6.add(mat7, strings[69]);

        panel_6.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

        chckbxNewCheckBox_1 = new JCheckBox(strings[290]);
        panel_9.add(chckbxNewCheckBox_1, strings[199]);

        chckbxHeaderOption = new JCheckBox(strings[110]);
        panel_9.add(chckbxHeaderOption, strings[104]);
        chckbxHeaderOption.setEnabled(false);

        lblWillNotFit = new JLabel(strings[241]);
        panel_9.add(lblWillNotFit, strings[189]);
        lblWillNotFit.setFont(new Font(strings[271], Font.BOLD | Font.ITALIC, 12));
        lblWillNotFit.setForeground(Color.RED);
        lblWillNotFit.setVisible(false);

        chckbxHeaderOption.addActionListener(this::onVerifyToggle);
        chckbxNewCheckBox_1.addActionListener(this::onConfirmToggle);

        lblReady = new JLabel(strings[276]);
        panel_5.add(lblReady, strings[221]);
        lblReady.setHorizontalAlignment(SwingConstants.LEFT);
    }

    public CreatorWindow() {
        this(null);
    }

    protected void updateButtonColor(AbstractButton button) {
        if (button.isSelected()) {
            button.setBackground(Palette.accentColor);
        } else {
            button.setBackground(colorBg);
        }
    }

    protected void validateOutput() {
        outputValid = checkFreeSpace(CreatorWindow.outputFileName, outputField,
                outputRequiredBytes, 0, lblFreeSpace, lblRequired);

        // check both locations
        if (chckbxCopy.isSelected()) {
            Path rootOutput = new File(outputField.getText()).toPath().getRoot();
            Path rootTarget = new File(targetField.getText()).toPath().getRoot();
            long tmp = 0;

            if (rootOutput != null && rootOutput.equals(rootTarget)) {
                tmp = outputRequiredBytes;

            }
            targetValid = this.checkFreeSpace(CreatorWindow.targetFileName, targetField,
                    targetRequiredBytes, tmp, lblFreeSpace3, lblRequired2);
        } else {
            targetValid = true;
        }
        btnGo.setEnabled(outputValid && targetValid);
        validateTarget();
    }

    protected void validateTarget() {
        if (inputEditable) {
            lblFreeSpace3.setEnabled(chckbxCopy.isSelected());
            lblRequired2.setEnabled(chckbxCopy.isSelected());
            targetField.setEnabled(chckbxCopy.isSelected());
            btnBrowse3.setEnabled(chckbxCopy.isSelected());
            gauge4.setEnabled(chckbxCopy.isSelected());
            lblCopyProgress.setEnabled(chckbxCopy.isSelected());
        }

        // Check both locations
        if (inputEditable && chckbxCopy.isSelected()) {
            Path rootOutput = FileUtil.toPath(outputField.getText(), new String[0])
                    .getRoot();
            Path rootTarget = FileUtil.toPath(targetField.getText(), new String[0])
                    .getRoot();
            long tmp = 0;

            if (rootOutput != null && rootOutput.equals(rootTarget)) {
                tmp = outputRequiredBytes;
            }
            targetValid = this.checkFreeSpace(
                    CreatorWindow.targetFileName, targetField, targetRequiredBytes,
                    tmp, lblFreeSpace3, lblRequired2);
        } else {
            targetValid = true;
        }

        btnGo.setEnabled(outputValid && targetValid);
    }

    final void confirmExit() {
        if (running) {
            String title = strings[227];
            String buf = strings[103];
            int i = JOptionPane.showConfirmDialog(CreatorWindow.instance, buf , title, JOptionPane.YES_NO_OPTION);

            if (i == JOptionPane.YES_OPTION) {
                this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
                System.exit(2);

            }
        } else {
            System.exit(2);
        }
    }

    @SneakyThrows
    public static void main(String[] args) {
        Properties p = new Properties();
        p.put(strings[252], "");
        p.put(strings[80], strings[182]);
        p.put(strings[114], strings[220]);
        p.put(strings[142], strings[220]);
        p.put(strings[111], strings[108]);
        p.put(strings[296], strings[184]);
        p.put(strings[298], strings[6]);

        try {
            UIManager.setLookAndFeel(strings[174]);
        } catch (Exception ex) {
            Log.logger.debug(Log.stackTrace(ex));
        }
        // parse command line arguments
        Map<?, ?> parsedArgs = ArgParser.parse(args);

        instance = parsedArgs.containsKey(
                ArgParser.FOLDER_OUTPUT_PATH)
                        ? new CreatorWindow((String) parsedArgs.get(ArgParser.FOLDER_OUTPUT_PATH))
                        : new CreatorWindow();

        instance.pack();
        instance.setLocationRelativeTo(null);
        instance.setVisible(true);
    }

    private void refreshDependents(AbstractButton button) {
        applyButtonFont(button);

        // dependent UI elements
        thicknessSpinner.setEnabled(!locked && chckbxThickness.isSelected() && sourceValid);

        if (!chckbxThickness.isSelected()) {
            thicknessSpinner.setValue(3f);
        }

        lblThickness.setEnabled(!locked && chckbxThickness.isSelected() && sourceValid);
        sampleSizeSpinner.setVisible(chckbxSampleSize.isSelected());
        lblPixels.setVisible(chckbxSampleSize.isSelected());

        lblWillNotFit.setVisible(chckbxNewCheckBox_1.isSelected());

        prefixField.setEnabled(chckbxPrefix.isSelected());

        if (button == chckbxCopy) {
            validateTarget();
        }
    }

    public void applyFonts(Container container) {

        for (Component component : container.getComponents()) {
            if (component instanceof AbstractButton) {
                applyButtonFont((AbstractButton) component);
            }
            if (component instanceof Container) {
                applyFonts((Container) component);
            }

        }

        updateGauges(true, 0, 0, 0);
    }

    private void applyButtonFont(AbstractButton button) {
        if (button != null) {
            if (button.isSelected()) {
                button.setFont(ColorPalette.selectedFont);
            } else {
                button.setFont(ColorPalette.normalFont);
            }
        }
    }

    final boolean loadSource() {
        fromExisting = false;
        sourceValid = false;

        this.lblReady.setText(strings[226]);
        this.panel_9.setVisible(false);
        this.lblReady.setForeground(Color.black);

        final String pathString = this.sourceField.getText();
        // create the file listing and report its size
        final File originFile = new File(pathString);
        if (originFile.exists()) {
            sourceValid = true;

            fileIndex = new FileIndex(this, originFile, lblReady, prog);
            fileIndex.loadFile(originFile);

            Path candidate = FileUtil.appDirectory().resolve(CreatorWindow.outputFileName);
            outputField.setText(candidate.toString());

            Path pnew =
                    originFile.toPath().getParent().resolve(CreatorWindow.targetFileName);
            if (this.inputEditable) {
                targetField.setText(pnew.toString());
            }
        }
        setContainerEnabled(panel_1, sourceValid);

        this.pack();
        return sourceValid;
    }

    private void loadFileBounds(List<File> droppedFiles2) {
        if (this.droppedFiles == null) {
            return;
        }
        loadedItems = droppedFiles.parallelStream()
                .map(f -> PageDataFile.openFile(f, true))
                .collect(Collectors.toList());

        Box2 totalBox = BoundsUtil.computeBounds(loadedItems);

        if (totalBox.isValid()) {
            spinner1.setValue(totalBox.min().x);

            spinner2.setValue(totalBox.min().y);
            spinner3.setValue(totalBox.min().z);

            spinner4.setValue(totalBox.max().x);

            spinner5.setValue(totalBox.max().y);

            spinner6.setValue(totalBox.max().z);
        } else {
            spinner1.setValue(0);

            spinner2.setValue(0);

            spinner3.setValue(0);

            spinner4.setValue(0);

            spinner5.setValue(0);

            spinner6.setValue(0);
        }
        this.chckbxBounds.setSelected(totalBox.isValid());
        this.setContainerEnabled(this.boundsPanel, totalBox.isValid());
    }

    final boolean checkFreeSpace(String destFileName, JTextField tf,
            long requiredSpace, long additional,
            JLabel labelFree, JLabel labelRequired) {
        boolean res = false;
        String tfText = tf.getText();
        File outputFile = new File(tfText);

        if (tfText.toUpperCase()
                .endsWith(destFileName)) {
            outputFile = new File(outputFile.getParent());
        }
        if (outputFile.exists()) {
            res = updateSpaceLabels(outputFile, requiredSpace, additional,
                    labelFree, labelRequired);
        }

        return res;
    }

    private float bytesToGigabytes(long bytes) {
        return bytes / 1024L / 1024L / 1024.0F;
    }

    private boolean updateSpaceLabels(File file, long destSize, long additional,
            JLabel labelFree, JLabel labelRequired) {
        boolean res;
        long usableBytes = 0;
        if (file != null) {
            usableBytes = file.getUsableSpace() -
                    additional;
        }
        final float freeSpace = bytesToGigabytes(usableBytes);
        labelFree.setText(
                (new StringBuilder(CreatorWindow.strings[39]))
                        .append(String.format(CreatorWindow.strings[281], freeSpace))
                        .append(CreatorWindow.strings[124]).toString());
        final float inputSize = bytesToGigabytes(destSize);
        labelRequired.setText(
                (new StringBuilder(CreatorWindow.strings[263]))
                        .append(String.format(CreatorWindow.strings[246], inputSize))
                        .append(CreatorWindow.strings[4]).toString());

        if (destSize > usableBytes * 1.001)
        // too much (0.1% safe zone)
        {
            labelFree.setForeground(Color.RED);
            labelFree.setFont(CreatorWindow.titleFont);
            labelRequired.setForeground(Color.RED);
            labelRequired.setFont(CreatorWindow.titleFont);

            res = false;
        } else {
            labelFree.setForeground(ColorPalette.normalColor);
            labelFree.setFont(CreatorWindow.titleFont);
            labelRequired.setForeground(ColorPalette.normalColor);
            labelRequired.setFont(CreatorWindow.titleFont);
            res = true;
        }
        return res;
    }

    private void setSourceFromFiles(File[] files) {
        // related to click and drag events
        if (CollectionUtil.isEmpty(files)) {
            return;
        }

        File activeFile = files[0];
        if (activeFile.exists()) {
            sourceField.setText(activeFile.getAbsolutePath());
        }
    }

    private void setOutputFromFiles(File[] files) {
        File activeFile = files[0];

        if (activeFile != null && activeFile.exists()) {
            Path candidate = activeFile.toPath().toAbsolutePath();
            // set output directory
            outputField.setText(candidate.resolve(strings[89]).toString());
            if (inputEditable) {
                // set copy target too
                targetField.setText(candidate.resolve(CreatorWindow.targetFileName).toString());
            }
        }
    }

    private Path chooseFolder(JTextField textField, Path path, String string, String targetFileName) {
        DirectoryChooser directoryDlg = new DirectoryChooser();
        String title = string == null ? "" : string;
        directoryDlg.setTitle(title);
        if (path != null) {
            directoryDlg.setInitialDirectory(path.toFile());
        }

        FileDialogs fileDialog = new FileDialogs(directoryDlg);
        File targetPathDir = fileDialog.showDialog();
        if (targetPathDir != null) {
            Path p = targetPathDir.toPath();
            if (!CollectionUtil.isBlank(targetFileName)) {
                p = p.resolve(targetFileName);
            }
            textField.setText(p.toString());
            return p;
        }
        return null;
    }

    public void setContainerEnabled(Container container, boolean enabled) {
        ComponentUtil.setEnabledRecursive(container, enabled, null);
        refreshDependents(null);
    }

    private static String withTrailingSeparator(String path) {

        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        return path;
    }

    private boolean clearOutputFolder(Path folder, boolean showMessagesOnSuccess) {
        this.textArea.addLine(strings[28] + folder.toString());

        return FileUtil.clearFolder(folder, showMessagesOnSuccess);
    }

    protected boolean isCopyEnabled() {
        return this.chckbxCopy.isSelected();
    }

    protected boolean isSplitActorsEnabled() {
        return this.chckbxSplitActors.isSelected();
    }

    public boolean startProcessing() {
        updateGauges(isCopyEnabled(), 0, 0, 0);
        // read parameters
        final boolean validated = validateSettings();
        if (!validated) {
            return false;
        }

        pack();

        if (this.fromExisting) {
            this.config = this.createConfig(this.sourcePath,
                    this.outputPath, this.thick, this.voxelSize,
                    this.memoryLimit);
            this.exportFile = this.outputPath.resolve(strings[202]).toFile();

            if (this.chckbxBounds.isSelected()) {
                Box2 bounds = new Box2();

                double minx = ((Double) this.spinner1.getValue()).doubleValue();
                double miny = ((Double) this.spinner2.getValue()).doubleValue();
                bounds.include(-1 * minx,
                        ((Double) this.spinner3.getValue()).doubleValue(), miny);
                double maxx = ((Double) this.spinner4.getValue()).doubleValue();
                double maxy = ((Double) this.spinner5.getValue()).doubleValue();
                bounds.include(-1 * maxx,
                        ((Double) this.spinner6.getValue()).doubleValue(), maxy);

                this.config.boundsSpec = bounds;
            }

        } else {
            cloud = fileIndex.getRecords();
            TypeRegistry.register(3431, ExportHandler.class);

            FilenameFilter scanFilter = (File current, String name) -> name.toLowerCase()
                    .endsWith(CreatorWindow.strings[183]);

            Path digPath = this.sourcePath.resolve(CreatorWindow.strings[164]);
            File[] dig = digPath.toFile().listFiles(scanFilter);
            List<Item> toSample = collectItems(dig);

            this.exportFile = this.outputPath.resolve(CreatorWindow.strings[170]).toFile();
            StringBuilder sb = new StringBuilder();
            int id = Exporter.export(cloud, exportFile, chckbxNewCheckBox_1.isSelected(), sb);
            textArea.addLine(sb.toString());
            if (id > Short.MAX_VALUE) {
                String err = CreatorWindow.strings[175];
                logConsumer.accept(err);
                JOptionPane.showMessageDialog(this, err , strings[280], JOptionPane.WARNING_MESSAGE);
                return false;
            }
            this.channelCount = (short) id;

            this.sampleSize = 130;
            if (this.chckbxSampleSize.isSelected()) {
                this.sampleSize = Integer
                        .parseInt(this.sampleSizeSpinner.getValue().toString());
            }

            this.prefix = "";
            if (this.chckbxPrefix.isSelected()) {
                this.prefix = this.prefixField.getText();
            }

            logSettings();

            CacheManager.registry.clear();
            this.config = buildConfig(this.sourcePath,
                    this.outputPath, this.sampleSize, this.prefix,
                    this.thick, this.voxelSize, this.memoryLimit,
                    isSplitActorsEnabled(), Integer
                            .parseInt((String) this.comboBox.getSelectedItem()),
                    false, this.chckbxSkipSuspendable.isSelected(),
                    this.chckbxFlattenTransforms.isSelected(), this.channelCount,
                    this.getMode());

            if (!validateList(toSample)) {
                return false;
            }
        }

        setLocked(true);

        Loader loader = new Loader<>(OctreeHandle.class, this.config);
        if (!this.fromExisting) {
            loader.addRecords(this.fileIndex.getRecords());
        }

        cacheWriter = new PointCacheWriter(loader);

        startMonitor();

        statsDialog = new SettingsDialog3(this);
        setStatsVisible(true);

        return true;
    }

    private ProgressStats startMonitor() {
        this.stats = new ProgressStats();
        Runnable updateTask = this::updateProgressTask;

        long updateDelay = 10000;

        this.monitorFuture = Executors.newSingleThreadScheduledExecutor()
                .scheduleAtFixedRate(updateTask, updateDelay, 100,
                        TimeUnit.MILLISECONDS);
        return this.stats;
    }

    private void logSettings() {
        String copyPath = isCopyEnabled() ? targetPath.toString()
                : CreatorWindow.strings[272];
        this.textArea.addLine(CreatorWindow.strings[200]);
        this.textArea.addLine(CreatorWindow.strings[190]);

        this.textArea.addLine(CreatorWindow.strings[24] + outputPath);
        this.textArea.addLine(CreatorWindow.strings[102] + copyPath);
        this.textArea.addLine(CreatorWindow.strings[286] + this.cloud.size());
        this.textArea.addLine(CreatorWindow.strings[68] + channelCount);
        this.textArea.addLine(
                CreatorWindow.strings[127] + this.sampleSize + CreatorWindow.strings[9]);
        this.textArea.addLine(
                CreatorWindow.strings[168] + thick + CreatorWindow.strings[72]);
        this.textArea
                .addLine(CreatorWindow.strings[287] + voxelSize + CreatorWindow.strings[72]);

        final long memUse = (memoryLimit / MEGABYTE);
        this.textArea.addLine(CreatorWindow.strings[88] + memUse + CreatorWindow.strings[61]);

        this.textArea.addLine(CreatorWindow.strings[73] + isSplitActorsEnabled());

        this.textArea.addLine(CreatorWindow.strings[16]);
    }

    // validate user input and main engine configuration
    private boolean validateSettings() {
        String rawValue;

        this.sourcePath = Paths.get(this.sourceField.getText());
        this.outputPath = Paths.get(this.outputField.getText());
        this.targetPath = Paths.get(this.targetField.getText());
        this.progressConsumer = new SliderListener(this);
        this.logConsumer = this::onLog;

        if (this.isCopyEnabled() && !this.clearOutputFolder(this.targetPath, true)) {
            String warn = strings[266] + this.targetPath;
            JOptionPane.showMessageDialog(this, warn , "", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        if (!prepareTargetFolder()) {
            return false;
        }

        Path logPath = this.isCopyEnabled() ? this.targetPath : this.outputPath;
        Log.setLogFile(logPath.resolve(CreatorWindow.strings[207]));

        if (this.chckbxThickness.isSelected()) {
            rawValue = this.thicknessSpinner.getValue().toString();
            this.thick = Float.parseFloat(rawValue) / 1000f;
        } else {
            this.thick = 0.003F;
        }

        rawValue = this.voxelSizeSpinner.getValue().toString();

        double value = ConfigFiles.parseOrDefault(rawValue, Double.NaN);
        if (Double.isNaN(value)) {
            String warn = strings[232];
            logConsumer.accept(warn);
            JOptionPane.showMessageDialog(this, warn , strings[63], JOptionPane.WARNING_MESSAGE);
            return false;
        }
        this.voxelSize = (float) value / 1000f;

        // memory limit
        rawValue = this.memoryLimitSpinner.getValue().toString();
        value = ConfigFiles.parseOrDefault(rawValue, Double.NaN);

        if (Double.isNaN(value)) {
            String err = strings[248];
            logConsumer.accept(err);
            String title = strings[96];
            JOptionPane.showMessageDialog(this, err , title, JOptionPane.WARNING_MESSAGE);
            return false;
        } else {
            this.memoryLimit = (long) (value * 1.048576E06);
        }

        return true;
    }

    private List<Item> collectItems(File[] dig) {
        List<Item> result = new ArrayList<>();
        if (dig != null) {
            for (File file : dig) {

                Path filePath = file.toPath();
                Item tree = ItemLoader.load(filePath).getTree();

                if (tree != null) {
                    tree.forEachItem(child -> result.add(child));
                }

            }
        }
        return result;
    }

    private boolean validateList(List<Item> toSample) {
        GammaOptions optimizer = !CollectionUtil.isEmpty(toSample)
                ? new GammaOptions(toSample, 1.0, null)
                : null;
        if (optimizer == null) {
            return true;
        }

        config.filter = samples -> {
            List found = optimizer.query(samples.getX(),
                    samples.getY(), samples.getZ());

            if (CollectionUtil.isEmpty(found)) {
                return true;
            }
            HashSet<ActiveComponent> visited = new HashSet<>();
            SelectionState cancel = new SelectionState();
            cancel.setValue(true);
            for (Object group : found) {
                ((ItemGroup) group).forEachItem(l2 -> {
                    if (l2 instanceof ActiveComponent) {
                        ActiveComponent component = (ActiveComponent) l2;
                        if (!visited.contains(component) && cancel.getValue()) {
                            if (component.contains(samples.getLocalX(),
                                    samples.getLocalY(), samples.getLocalZ())) {
                                cancel.setValue(false);
                                return;
                            }

                            visited.add(component);
                        }
                    }

                });

            }
            return true;
        };

        return true;
    }

    private void updateProgress() {
        if (statsDialog == null || cacheWriter == null) {
            return;
        }

        ArrayList finished = cacheWriter.getBuffers();
        final int total = cacheWriter.getBufferLimit();
        int progress = finished.size() * 100 / total;
        this.statsDialog.updateFirstMeter(finished.size(), progress);

        Queue pending = cacheWriter.getPendingBuffers();
        int progress2 = pending.size() * 100 / total;
        this.statsDialog.updateSecondMeter(pending.size(), progress2);

        Queue results = cacheWriter.getPipelineQueue();
        int progress3 = results.size() * 100 / total;
        this.statsDialog.updateThirdMeter(results.size(), progress3);

        long maxMemory = Runtime.getRuntime().maxMemory();
        Runtime runtime = Runtime.getRuntime();
        long usedMemory = maxMemory
                - (runtime.freeMemory() + maxMemory - runtime.totalMemory());
        long usedPercent = usedMemory * 100L / maxMemory;

        statsDialog.updateFourthMeter(usedMemory / 1000000000L, (int) usedPercent);
        this.statsDialog.setTotalLabel(total);
        float speed = ((float) cacheWriter.getPipeline().getElapsedMillis()) / (1000 * 60);
        this.statsDialog.setFloatLabel(speed);
    }

    private void updateStatsLabels(ProgressStats monitor) {
        String s1 = monitor.getFirstResult();
        if (s1 != null) {
            s1 = s1.replace(strings[153], "");
        }
        this.resultField1.setText(s1);

        String s2 = monitor.getSecondResult();

        if (s2 != null) {
            s2 = s2.replace(strings[172], "");
        }
        this.resultField2.setText(s2);
    }

    @SneakyThrows
    private boolean prepareTargetFolder() {
        // allow only empty output directories
        if (this.outputPath.toFile().exists()
                && !FileUtil.isEmptyFolder(this.outputPath)) {
            // directory exists and is not empty

            final String buf = new StringBuilder(strings[23]).append(this.outputPath).append(strings[151])
                    .append(strings[78]).append(strings[234]).toString();
            int res = JOptionPane.showConfirmDialog(null, buf , strings[83], JOptionPane.YES_NO_OPTION);
            if (res == JOptionPane.YES_OPTION) {
                logConsumer.accept(strings[171] + this.outputPath);

                boolean res2 = clearOutputFolder(this.outputPath, false);
                if (!res2) {
                    logConsumer.accept(strings[45] + this.outputPath);
                    JOptionPane.showMessageDialog(this,
                            strings[139] + this.outputPath
                            , "", JOptionPane.WARNING_MESSAGE);
                    return false;
                }
                return true;
            }

            setLocked(true);
            try {
                Loader loader = new Loader<>(OctreeHandle.class, this.outputPath);
                loader.open();
                Pass pass = new Pass(loader, this.targetPath);
                CompletableFuture.supplyAsync(() -> this.runPass(pass))
                        .exceptionally((ex) -> {
                            Log.logger.error(Log.stackTrace(ex));
                            return false;
                        });
            } catch (IOException e) {
                Log.logger.error(Log.stackTrace(e));
            }

            setLocked(false);
            return false;
        }
        // create the output folder
        this.outputPath.toFile().mkdirs();
        return true;
    }

    private void setLocked(boolean running) {
        this.locked = running;
        this.running = running;
        this.statsToggle.setEnabled(running);
        this.btnGo.setEnabled(!running);
        setContainerEnabled(this.panel_5, !running);
        setContainerEnabled(this.panel_1, !running);
    }

    private Config createConfig(Path sourceDir,
            Path outputDir, float thick, float voxelSize, long memoryLimit) {
        Config job = new Config();
        job.inputs = this.loadedItems;
        job.outputDir = outputDir;

        job.title = "";

        job.basePath = sourceDir;
        job.origin = new Point2d(0.0, 0.0);
        job.offset = 0.0;
        job.thickness = thick;
        job.voxelSize = voxelSize;
        job.maxDepth = 4;
        job.minDepth = 2;

        job.levelStep = 1;
        job.compressed = true;
        job.batchSize = 200;

        job.renderLevel = Integer.parseInt((String) this.comboBox.getSelectedItem());
        job.parallel = true;

        job.threads = Runtime.getRuntime().availableProcessors() - 2;

        job.filter = (doc) -> doc.getState() != -1;

        job.resizeMode = ResizeMode.DEFAULT;

        job.options = Options.create(this.chckbxSkipSuspendable.isSelected(),
                this.channelCount, this.chckbxFlattenTransforms.isSelected(),
                this.getMode());

        job.primaryFilter = Filter2.build(job.options, 0, Options.defaults)[0];
        job.channelCount = this.channelCount;
        job.locatorMode = LocatorMode.E57;

        job.startDate = new Date();
        job.splitActors = false;
        job.splitGroups = false;
        job.memoryLimit = Math.min(memoryLimit, 2147483648L);

        return job;
    }

    public static Config buildConfig(Path sourceDir, Path outputDir,
            int sampleSize, String prefix, float thick, float voxelSize, long memoryLimit,
            boolean splitActors, int renderLevel, boolean modelCoordinates,
            boolean skipSuspendable, boolean flattenTransforms, short channelCount,
            byte mode) {
        Config job = new Config();
        job.inputs = null;
        job.outputDir = outputDir;

        job.title = "";

        job.basePath = sourceDir;
        job.origin = new Point2d(0.0, 0.0);
        job.setSampleSize(sampleSize);
        job.setPrefix(prefix, sampleSize * 2);

        job.offset = 0.0;
        job.thickness = thick;
        job.voxelSize = voxelSize;
        job.maxDepth = 4;
        job.minDepth = 2;

        job.levelStep = 1;
        job.compressed = true;
        job.batchSize = 200;

        job.renderLevel = renderLevel;
        job.parallel = true;

        job.threads = Runtime.getRuntime().availableProcessors() - 2;

        job.filter = (doc) -> doc.getState() != -1;

        job.resizeMode = ResizeMode.DEFAULT;
        if (modelCoordinates) {
            Log.logger.error(strings[133]);
        }

        job.options = Options.createWithModel(skipSuspendable, channelCount,
                flattenTransforms, modelCoordinates, mode);
        job.primaryFilter = Filter2.build(job.options, 0, Options.defaults)[0];
        job.channelCount = channelCount;
        job.locatorMode = LocatorMode.LOCATORS;
        job.startDate = new Date();
        job.splitActors = splitActors;
        job.splitGroups = splitActors;
        job.memoryLimit = Math.min(memoryLimit, 2147483648L);

        return job;
    }

    private void runJob(Path outputDir, Path targetDir,
            File exportFile, boolean copyEnabled, ProgressStats progressStats,
            Consumer<String> logger, Consumer<Float> slider,
            ScheduledFuture<?> monitor) {
        final CountDownLatch finished = new CountDownLatch(1);
        cacheWriter.startAsync(progressStats, logger).thenAcceptAsync(given -> {
            finishJob(outputDir, finished, copyEnabled, logger, targetDir, exportFile,
                    slider, monitor, given);
        });

    }

    private byte getMode() {
        if (this.rdbtnNewRadioButton.isSelected()) {
            return 1;
        } else if (this.rdbtnNewRadioButton_2.isSelected()) {
            return 3;
        } else if (this.rdbtnNewRadioButton_1.isSelected()) {
            return 4;
        } else {
            return 0;
        }
    }

    public void setStatsVisible(final boolean selected) {
        this.statsToggle.setSelected(selected);
        if (this.statsDialog != null) {
            if (selected) {
                final Point pt = getLocationOnScreen();
                final Dimension d1 = getSize();
                final int x1 = (int) (pt.x + d1.getWidth() + 10.0);
                final int y2 = (int) (pt.y + d1.getHeight() - this.statsDialog
                        .getHeight());
                this.statsDialog.setLocation(x1, y2);
            }
            this.statsDialog.setVisible(selected);
        }
        updateButtonColor(statsToggle);
    }

    private void updateGauges(boolean copyEnabled, float progress, float progress1, float progress2) {
        long timeProc = 0;
        long timeProgressWeighted = 0;
        this.gauge.setProgressFloat(progress);
        this.gauge2.setProgressFloat(progress1);
        // the first pass weighs 60%, the second 40%
        float progressAggregated = progress * 0.6F + progress1 * 0.4F;
        this.gauge3.setProgressFloat(progressAggregated);

        float totalProgress = progressAggregated;
        if (copyEnabled) {
            totalProgress = progressAggregated * 0.88F + progress2 * 0.12F;
        }

        this.gauge4.setProgressFloat(progress2);

        this.gauge5.setProgressFloat(totalProgress);

        if (this.cacheWriter != null) {
            timeProc = TimeUtils.elapsedSince(this.cacheWriter.getStartTime());
            timeProgressWeighted = TimeUtils.elapsedSince(this.cacheWriter.getStartTime());
        }
        this.lblElapsed.setTime(timeProc);
        long timeRemaining = (long) (timeProgressWeighted * 100L / totalProgress) - timeProc;
        this.lblRemaining.setTime(timeRemaining);
    }

    public int getTotalWork() {
        return cacheWriter != null ? cacheWriter.getBufferLimit() : 0;
    }

    private void onOptionsDrop(File[] files) {
        setOutputFromFiles(files);
    }

    private void onOutputBrowse(ActionEvent e) {
        chooseFolder(outputField, null, strings[208],
                CreatorWindow.outputFileName);
    }

    private void onCopyToggle(ActionEvent e) {
        validateTarget();
    }

    private void onCopyToggleRefresh(ActionEvent e) {
        refreshDependents(chckbxCopy);
    }

    private void onTargetBrowse(ActionEvent e) {
        chooseFolder(targetField,
                null, strings[249], strings[12]);
    }

    private void onSizeCheck(ActionEvent e) {
        refreshDependents(chckbxSampleSize);
    }

    private void onPrefixCheck(ActionEvent e) {
        refreshDependents(chckbxPrefix);
    }

    private void onThicknessCheck(ActionEvent e) {
        refreshDependents(chckbxThickness);
    }

    private void onLogToggle(ActionEvent e) {
        updateButtonColor(btnLog);
    }

    private void onAutoScrollToggle(ActionEvent e) {
        updateButtonColor(btnScrollLock);
    }

    private void onStatsToggle(ActionEvent e) {
        setStatsVisible(statsToggle.isSelected());
    }

    private void onStartClick(ActionEvent e) {
        if (!running && startProcessing()) {
            this.runJob(this.outputPath,
                    this.targetPath, this.exportFile, isCopyEnabled(),
                    this.stats, this.logConsumer,
                    this.progressConsumer, this.monitorFuture);
        }
    }

    private void onExitClick(ActionEvent e) {
        confirmExit();
    }

    private void onHeaderDrop(File[] files) {
        setSourceFromFiles(files);
    }

    private void onSourceDrop(File[] files) {
        setSourceFromFiles(files);
    }

    private void onSourceBrowse(ActionEvent e) {
        chooseFolder(sourceField, null,
                strings[169], null);
    }

    private void onVerifyToggle(ActionEvent e) {
        refreshDependents(chckbxHeaderOption);
    }

    private void onConfirmToggle(ActionEvent e) {
        refreshDependents(chckbxNewCheckBox_1);
    }

    private void updateProgressTask() {
        try {
            if (!this.stats.isActive()) {
                return;
            }
            boolean copyEnabled = this.isCopyEnabled();
            float progress = this.cacheWriter.getProgressPercent();
            float progress1 = this.cacheWriter.getRatioPercent();

            float progress2 = copyPass != null ? copyPass.getProgress() : 0;

            updateGauges(copyEnabled, progress, progress1, progress2);

            this.updateProgress();
            this.updateStatsLabels(this.stats);

        } catch (Exception e1) {
            Log.logger.error(e1.getMessage());
            StackTraceElement[] s = new Throwable().getStackTrace();
            Log.logger.error(s[1].toString());
            Log.logger.error(s[2].toString());

            e1.printStackTrace();
        }
    }

    private void onLog(String text) {
        final boolean uiLogEnabled = this.btnLog.isSelected();
        if (uiLogEnabled || !text.startsWith("")) {
            this.textArea.appendText(text + "\r",
                    !this.btnScrollLock.isSelected());
        }
        System.out.print(text + "\r");
    }

    private Boolean runPass(Pass pass) {
        pass.run(progressConsumer, logConsumer);
        return true;
    }

    @SneakyThrows
    private void finishJob(Path outputDir, final CountDownLatch finished,
            boolean copyEnabled, final Consumer<String> logger,
            Path targetDir, File exportFile,
            Consumer<Float> slider, ScheduledFuture<?> monitor,
            Exception given) {
        final Loader loader = cacheWriter.getContext();

        loader.export(outputDir, false);
        finished.countDown();

        float progressBefore = cacheWriter.getProgressPercent();
        float progress1Before = cacheWriter.getRatioPercent();
        float progress2Before = copyPass != null ? copyPass.getProgress() : 0;

        updateGauges(copyEnabled, progressBefore, progress1Before, progress2Before);

        final String elapsed = TimeUtils.formatElapsed(cacheWriter.getStartTime());
        String logTarget = loader.config.outputDir.toString();
        PointCacheWriter.appendToFile(logTarget, strings[10], strings[90] + elapsed + "\n");

        if (copyEnabled) {
            logger.accept(strings[125] + targetDir);

            String exportCopyFileName = withTrailingSeparator(targetDir.toString()) + strings[44];
            Path copyPath = Paths.get(exportCopyFileName);

            try {
                Files.copy(exportFile.toPath(), copyPath, StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                Log.logger.error(e.getMessage());
                textArea.addLine(e.getMessage());
            }

            try {
                loader.layout = cacheWriter.getPipeline().getLayout();
                loader.open();
                copyPass = new Pass(loader, targetDir);
                copyPass.run(slider, logger);

                updateGauges(copyEnabled, cacheWriter.getProgressPercent(), cacheWriter.getRatioPercent(), copyPass.getProgress());

                String copyTime = TimeUtils.formatElapsed(copyPass.getDuration());
                String logTarget2 = loader.config.outputDir.toString();
                PointCacheWriter.appendToFile(logTarget2, strings[207], strings[278] + copyTime + "\n");

            } catch (Exception e) {
                Log.logger.error(Log.stackTrace(e));
            }
        }

        monitor.cancel(false);

        logger.accept(strings[140]);
        final String timeElapsed = TimeUtils.formatElapsed(cacheWriter.getStartTime());
        PointCacheWriter.appendToFile(loader.config.outputDir.toString(),
                strings[207], strings[122] + timeElapsed + "\n");

        textArea.addLine("");
        textArea.addLine(strings[185]);
        setLocked(false);

        JOptionPane.showMessageDialog(this, strings[283], strings[95], JOptionPane.INFORMATION_MESSAGE);

        Path outputPathCopy = Paths.get(outputField.getText());

        int response = JOptionPane.showConfirmDialog(CreatorWindow.instance,
                strings[209] + outputPathCopy.toString(), strings[161], JOptionPane.YES_NO_OPTION);

        if (response == JOptionPane.YES_OPTION) {
            FileUtil.deleteFolder(outputPathCopy, true);
            textArea.addLine(strings[194]);
        }

        textArea.addLine(strings[219]);
    }
}
