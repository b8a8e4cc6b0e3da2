/*
 * Builds a Swing window where the user picks a source folder and a destination folder by typing,
 * browsing or dropping files, then runs a per-record job over what was scanned. A valid source
 * sends checkSourcePath into a FolderScanner run, fills in a default destination unless the user
 * has edited it, and enables the destination panel. checkTargetPath reads the usable space on the
 * destination's root, and checkDiskSpace compares it with an estimate built from the fileCount and
 * totalSize fields. The start button runs startProcessing off the event thread, which logs
 * settings and feeds the scanner's records to processFiles one at a time. All visible text and
 * layout constraints come from the static strings table, which the static initializer fills before
 * the constructor or main can run.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import geom.Point2d;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.IntConsumer;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * コピー元とコピー先を指定してファイルを処理するツールのメインフレームです。
 */
public class MainFrame2 extends JFrame {

	private static final long serialVersionUID = 1L;

	/** メインフレーム */
	private static MainFrame2 instance;

	/** コピー元フォルダを走査するスキャナ */
	private FolderScanner scanner = null;

	/** コピー元フォルダ選択ボタン */
	private static JButton browseSourceButton;

	/** 実行ボタン */
	private static JButton startButton;

	/** 終了ボタン */
	private static JButton exitButton;

	/** ファイル単位の進捗プログレスバー */
	private ProgressPanel currentProgress;

	/** 総ファイル数をもとにした進捗プログレスバー */
	private ProgressPanel totalProgress;

	/** コピー元フォルダをテキストで入力するテキストボックス */
	private static JTextField sourceField;

	/** ファイル選択ダイアログ */
	private static AppFileChooser chooser;

	/**
	 * 前回のコピー元フォルダ（ファイル選択ダイアログに渡すためにとっておく）
	 */
	private static String lastSourceDir;

	/** 情報表示用ラベル */
	private static JLabel sourceInfoLabel;

	/** コピー先パネル */
	private static JPanel targetPanel;

	/** コピー元パネルのラベル（スキャナに渡されます） */
	static JLabel sourceLabel;

	/** ログのスクロールペイン */
	private JScrollPane logScroll;

	/** ログが表示されるテキストエリア */
	private LogArea logArea;

	/** ログ表示パネル */
	private JPanel logPanel;

	/** 並列実行用 Executor */
	private static final ExecutorService executor;

	/** コピー元パネル */
	private JPanel sourcePanel;

	/** 処理中のファイル名を表示するラベル */
	private JLabel currentFileLabel;

	/** 処理件数を表示するラベル */
	private JLabel countLabel;

	/** ブロックサイズを指定するスピナー */
	private JSpinner blockSpinner;

	/** ブロックサイズスピナーの横のラベル */
	private JLabel blockUnitLabel;

	/** コピー指定ラジオボタン */
	private JRadioButton copyModeRadio;

	/** 移動指定ラジオボタン */
	private JRadioButton moveModeRadio;

	/** コピーと移動のラジオボタンをグループ管理するオブジェクト */
	private final ButtonGroup copyModeGroup = new ButtonGroup();

	/** コピー先を指定するテキストボックス */
	private JTextField targetField;

	/** 「コピー先」というラベル */
	private JLabel targetLabel;

	/** 空き容量を表示するラベル */
	private JLabel freeSpaceLabel;

	/** コピー先を選択するボタン */
	private JButton browseTargetButton;

	/** オプションチェックボックスを並べるパネル */
	private JPanel modePanel;

	/** スキャン進捗プログレスバー */
	private ProgressPanel scanProgress;

	/** オプションチェックボックス 1 */
	OptionCheckBox typeOption1;

	/** オプションチェックボックス 2 */
	private OptionCheckBox typeOption2;

	/** オプションチェックボックス 3 */
	OptionCheckBox typeOption3;

	/** オプションチェックボックス 4 */
	OptionCheckBox typeOption4;

	/** オプションチェックボックス 5 */
	OptionCheckBox typeOption5;

	/** オプションチェックボックス 6 */
	OptionCheckBox typeOption6;

	/** オプションチェックボックス 7 */
	OptionCheckBox typeOption7;

	/** 必要容量を表示するラベル */
	private JLabel requiredSpaceLabel;

	/** 空き容量と必要容量を表示するパネル */
	private JPanel spaceInfoPanel;

	/** 未使用のボタングループ */
	private final ButtonGroup otherGroup = new ButtonGroup();

	/** コピー元指定フォルダが適正かどうかの状態 */
	private boolean sourceValid = false;

	/** コピー先の指定状態が適正かどうかの状態 */
	private boolean targetValid = false;

	/** ディスクの空き容量 */
	private long freeSpace = 0;

	/** 必要な容量（推定値） */
	private long requiredBytes = 0;

	/** ファイル数から必要容量を見積もる係数 */
	private float sizeFactor = 1.5F;

	/** 総サイズから必要容量を見積もる係数 */
	private float perItemBytes = 28;

	/** 総サイズから追加の必要容量を見積もる係数 */
	private float perFileFactor = 1;

	/** スキャンしてわかったファイル数 */
	int fileCount = 0;

	/** スキャンしてわかった総ファイル容量 */
	long totalSize = 0;

	/** true ならコピー先を自動設定しない */
	private boolean targetEdited = false;

	/**
	 * コピー処理中ならtrueになる状態管理用変数
	 */
	boolean processing = false;

	/** 閾値を指定するスピナー */
	private JSpinner thresholdSpinner;

	/** 閾値スピナーのラベル */
	private JLabel thresholdLabel;

	/** 閾値指定を有効にするチェックボックス */
	private JCheckBox thresholdCheck;

	/** ブロックサイズ指定を有効にするチェックボックス */
	private JCheckBox blockSizeCheck;

	/** 追加オプションパネル */
	private JPanel optionsSubPanel;

	/** 10 の累乗の表（桁数の判定用） */
	private static final int sizeSteps[];

	/** 追加オプションのチェックボックス */
	private JCheckBox extraCheck;

	/** オプションのパネル */
	private JPanel actionPanel;

	/** 必要容量に総サイズ分を加えるチェックボックス */
	JCheckBox sizeAddCheck;

	/** モード選択パネルの有効状態を切り替えるチェックボックス */
	JCheckBox linkCheck;

	/** 選択モードに応じた追加容量を見積もるチェックボックス */
	JCheckBox optionCheck;

	/** 各レコードの処理に渡すチェックボックス */
	private JCheckBox verifyCheck;

	/** linkModeGroup のラジオボタン */
	private JRadioButton hardlinkRadio;

	/** linkModeGroup のラジオボタン（既定で選択） */
	private JRadioButton sourceModeRadio;

	/** hardlinkRadio と sourceModeRadio のラジオボタングループ */
	private final ButtonGroup linkModeGroup = new ButtonGroup();

	/** モードを選択するコンボボックス */
	private JComboBox modeCombo;

	/** モード選択用パネル */
	JPanel comboPanel;

	/** 文字列表を復号し、静的フィールドを初期化します */
	static {
		// Each decoded chunk goes into the next of the 160 slots through tableIndex, and the
		// static strings field receives this array only after both passes finish.
		String[] table = new String[160];
		int tableIndex = 0;

		String encoded = "";
		int encodedLength = encoded.length();
		// Only the first chunk's length is fixed here; each later length is read from the encoded
		// text itself, from the character just past the previous chunk.
		char chunkLength = 0x14;
		int pos = -1;

		int key = 0x18;
		boolean lastPart = false;

		// Each pass walks its encoded text chunk by chunk; pos starts at -1 so the pos++ at the
		// top of the loop lands on the first character and, later, steps over each length
		// character.
		while (true) {
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);

			char[] chars = chunk.toCharArray();
			int charIndex = 0;

			// Every character is XORed with key combined with a mask that cycles through seven
			// values by charIndex % 7, so the mask index wraps every seven characters.
			do {
				int xorKey;

				switch (charIndex % 7) {
				case 0:
					xorKey = 0x3d;
					break;
				case 1:
					xorKey = 0x54;
					break;
				case 2:
					xorKey = 0x68;
					break;
				case 3:
					xorKey = 0x34;
					break;
				case 4:
					xorKey = 0x6f;
					break;
				case 5:
					xorKey = 0x2e;
					break;
				default:
					xorKey = 0x12;
					break;
				}

				chars[charIndex] = (char) (chars[charIndex] ^ (key ^ xorKey));
				charIndex++;
			} while (charIndex < chars.length);

			// intern makes equal decoded strings share one instance.
			String piece = new String(chars).intern();
			table[tableIndex++] = piece;

			// pos skips past the chunk just read; if text remains, the character there becomes the
			// next chunk length and the loop's pos++ moves past it.
			if ((pos += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}

			// The loop stops only once the second pass has used up its text.
			if (lastPart) {
				break;
			}

			// The second pass starts over on its own encoded text with a first chunk length of 13
			// and key 0xD, and lastPart makes its end finish the loop.
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = 13;
			pos = -1;
			key = 0xD;
			lastPart = true;
		}

		strings = table;
		lastSourceDir = "";
		// The pool size equals the number of processors reported by the runtime.
		executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
		// Powers of ten indexed by digit count; formatDecimal compares the fractional remainder
		// against entries 4 down to 1 to decide how many leading zeros to pad.
		sizeSteps = new int[] { 1, 10, 100, 1000, 10000, 100000, 1000000 };
	}

	/** 復号済みの文字列表 */
	private static final String strings[];

	/** フレーム構成 */
	public MainFrame2() {
		addWindowListener(new WindowCloseListener(this));
		setIconImage(Toolkit.getDefaultToolkit().getImage(MainFrame2.class.getResource(strings[111])));
		setTitle(strings[155]);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		getContentPane().setLayout(new MigLayout("", strings[128], strings[18]));

		sourcePanel = new JPanel();
		String sourceTitle = strings[138];

		TitledBorder border = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), sourceTitle, TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0));
		border.setTitleFont(border.getTitleFont().deriveFont(Font.BOLD | Font.ITALIC));

		sourcePanel.setBorder(border);
		getContentPane().add(sourcePanel, strings[106]);
		sourcePanel.setLayout(new MigLayout("", strings[141], strings[2]));

		// Dropping files on the source panel goes to acceptSourceFiles, which uses only the first
		// dropped file.
		new DropPanel(sourcePanel, ComponentUtil.createBorder(Color.BLUE, sourceTitle), true, files -> acceptSourceFiles(files));

		JLabel label = new JLabel(strings[144]);
		sourcePanel.add(label, strings[73]);

		scanProgress = new ProgressPanel();
		sourcePanel.add(scanProgress, strings[0]);

		sourceLabel = new JLabel(strings[116]);
		sourcePanel.add(sourceLabel, strings[7]);
		sourceLabel.setHorizontalAlignment(SwingConstants.LEFT);

		StringTable.get();
		sourceField = new JTextField();
		sourcePanel.add(sourceField, strings[24]);
		sourceField.setFont(new Font(strings[86], Font.PLAIN, 10));
		// Typed source paths are handled by SourceKeyListener, which receives this frame.
		sourceField.addKeyListener(new SourceKeyListener(this));
		sourceField.setColumns(10);

		// The text field gets its own drop handler, so a drop onto the field also sets the source.
		new DropPanel(sourceField, files -> acceptSourceFiles(files));

		MainFrame2.browseSourceButton = new JButton(strings[44]);
		sourcePanel.add(MainFrame2.browseSourceButton, strings[5]);
		MainFrame2.browseSourceButton.addActionListener(e -> chooseSourceDir());

		copyModeRadio = new JRadioButton(strings[19]);
		copyModeRadio.setSelected(true);
		copyModeGroup.add(copyModeRadio);
		sourcePanel.add(copyModeRadio, strings[15]);
		// refreshControls ignores its argument and restyles all four toggles and spinner rows each
		// time.
		copyModeRadio.addActionListener(e -> refreshControls(copyModeRadio));

		modePanel = new JPanel();
		modePanel.setBorder(new LineBorder(Color.LIGHT_GRAY));

		sourcePanel.add(modePanel, strings[103]);

		typeOption1 = new OptionCheckBox(strings[79]);
		modePanel.add(typeOption1, strings[9]);

		typeOption2 = new OptionCheckBox(strings[45]);
		modePanel.add(typeOption2, strings[142]);

		typeOption3 = new OptionCheckBox(strings[51]);
		modePanel.add(typeOption3, strings[91]);

		typeOption4 = new OptionCheckBox(strings[6]);
		modePanel.add(typeOption4, strings[81]);

		typeOption5 = new OptionCheckBox(strings[130]);
		modePanel.add(typeOption5, strings[159]);

		typeOption6 = new OptionCheckBox(strings[27]);
		modePanel.add(typeOption6, strings[65]);

		typeOption7 = new OptionCheckBox(strings[125]);
		modePanel.add(typeOption7, strings[139]);

		modePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		targetPanel = new JPanel();

		JLabel label2 = new JLabel(strings[35]);
		label2.setOpaque(true);
		label2.setFont(label2.getFont().deriveFont(Font.BOLD | Font.ITALIC));

		TitledEtchedBorder targetBorder = new TitledEtchedBorder(label2, targetPanel, BorderFactory.createEtchedBorder());
		targetPanel.setBorder(targetBorder);

		// Drops on the destination panel go to acceptTargetFiles, which sets and checks the
		// destination path.
		new DropPanel(targetPanel, ComponentUtil.createBorder(Color.BLUE, label2.getText()), true, files -> acceptTargetFiles(files));

		getContentPane().add(targetPanel, strings[104]);
		targetPanel.setLayout(new MigLayout("", strings[82], strings[56]));

		targetLabel = new JLabel(strings[14]);
		targetPanel.add(targetLabel, strings[22]);

		targetField = new JTextField();

		targetField.setFont(new Font(strings[86], Font.PLAIN, 10));
		targetField.setColumns(10);
		targetField.addKeyListener(new TargetKeyListener(this));
		targetPanel.add(targetField, strings[69]);

		browseTargetButton = new JButton(strings[26]);
		browseTargetButton.addActionListener(e -> chooseTargetDir());
		targetPanel.add(browseTargetButton, strings[148]);

		optionsSubPanel = new JPanel();
		targetPanel.add(optionsSubPanel, strings[57]);
		optionsSubPanel.setLayout(new MigLayout("", strings[126], strings[137]));

		blockSizeCheck = new JCheckBox(strings[80]);
		blockSizeCheck.addActionListener(e -> refreshControls(blockSizeCheck));
		optionsSubPanel.add(blockSizeCheck, strings[89]);
		// blockSizeCheck is selected before the refreshControls call below, so the block spinner
		// and its unit label start out visible.
		blockSizeCheck.setSelected(true);

		blockSpinner = new JSpinner();

		blockSpinner.setFont(new Font(strings[86], Font.BOLD, 11));
		optionsSubPanel.add(blockSpinner, strings[121]);
		// Block size defaults to 40 with minimum 0, no maximum and step 10; processFiles squares
		// it, so 40 reaches each record as 1600.0.
		blockSpinner.setModel(new SpinnerNumberModel(new Integer(40), new Integer(0), null, new Integer(10)));

		blockSpinner.setMinimumSize(new Dimension(50, 20));

		blockUnitLabel = new JLabel("");
		blockUnitLabel.setFont(new Font(strings[86], Font.BOLD, 11));
		optionsSubPanel.add(blockUnitLabel, strings[66]);

		thresholdCheck = new JCheckBox(strings[78]);
		// thresholdCheck starts disabled and unselected, so refreshControls hides the threshold
		// spinner and label at startup.
		thresholdCheck.setEnabled(false);
		thresholdCheck.addActionListener(e -> refreshControls(thresholdCheck));

		optionsSubPanel.add(thresholdCheck, strings[1]);
		thresholdSpinner = new JSpinner();
		thresholdSpinner.setFont(new Font(strings[86], Font.BOLD, 11));
		thresholdSpinner.setEnabled(false);
		optionsSubPanel.add(thresholdSpinner, strings[147]);
		// Threshold ranges from 1 to 50 in steps of 1; startProcessing divides it by 1000, so the
		// default 3 becomes 0.003.
		thresholdSpinner.setModel(new SpinnerNumberModel(3, 1, 50, 1));

		thresholdSpinner.setMinimumSize(new Dimension(50, 20));

		thresholdLabel = new JLabel(strings[60]);
		thresholdLabel.setFont(new Font(strings[86], Font.BOLD, 11));
		optionsSubPanel.add(thresholdLabel, strings[153]);

		logPanel = new JPanel();

		getContentPane().add(logPanel, strings[3]);

		logPanel.setLayout(new MigLayout(strings[46], strings[77], strings[149]));

		logArea = new LogArea();

		logArea.setFont(new Font(strings[33], Font.PLAIN, 11));
		logArea.setLineWrap(true);

		logScroll = new JScrollPane(logArea);
		logPanel.add(logScroll, strings[75]);

		JPanel panel = new JPanel();
		getContentPane().add(panel, strings[38]);
		panel.setLayout(new MigLayout(strings[154], strings[120], strings[61]));

		JPanel panel2 = new JPanel();
		panel.add(panel2, strings[117]);
		panel2.setLayout(new MigLayout("", strings[131], strings[114]));

		sourceInfoLabel = new JLabel("");

		panel2.add(sourceInfoLabel, strings[74]);

		countLabel = new JLabel(strings[105]);
		panel2.add(countLabel, strings[11]);

		totalProgress = new ProgressPanel();
		panel2.add(totalProgress, strings[16]);

		currentFileLabel = new JLabel(strings[92]);
		panel2.add(currentFileLabel, strings[118]);

		currentProgress = new ProgressPanel();
		panel2.add(currentProgress, strings[140]);

		exitButton = new JButton(strings[43]);

		exitButton.addActionListener(e -> exitApplication());

		startButton = new JButton(strings[132]);
		startButton.setEnabled(false);
		// runAsync keeps the event thread free during processing; scanner is read when the button
		// is pressed, and the button is enabled from sourceValid, which checkSourcePath sets only
		// after creating a scanner.
		startButton.addActionListener(e -> CompletableFuture.runAsync(() -> startProcessing(scanner.getRecords())));
		panel.add(startButton, strings[156]);
		startButton.setEnabled(false);

		panel.add(exitButton, strings[84]);

		spaceInfoPanel = new JPanel();
		targetPanel.add(spaceInfoPanel, strings[20]);

		spaceInfoPanel.setLayout(new MigLayout(strings[154], strings[135], strings[37]));

		freeSpaceLabel = new JLabel(strings[87]);

		spaceInfoPanel.add(freeSpaceLabel, strings[142]);

		requiredSpaceLabel = new JLabel(strings[25]);
		spaceInfoPanel.add(requiredSpaceLabel, strings[145]);
		scanProgress.setVisible(false);

		// moveModeRadio is still null at this point, and styleButton passes over null buttons.
		refreshControls(copyModeRadio);

		sourceModeRadio = new JRadioButton(strings[17]);
		sourceModeRadio.setSelected(true);

		linkModeGroup.add(sourceModeRadio);
		sourcePanel.add(sourceModeRadio, strings[113]);

		moveModeRadio = new JRadioButton(strings[40]);
		moveModeRadio.setEnabled(false);
		moveModeRadio.setSelected(true);

		// ButtonGroup.add deselects a newly added button when the group already has a selection,
		// so copyModeRadio stays the selected one.
		copyModeGroup.add(moveModeRadio);
		sourcePanel.add(moveModeRadio, strings[48]);

		hardlinkRadio = new JRadioButton(strings[68]);
		linkModeGroup.add(hardlinkRadio);
		sourcePanel.add(hardlinkRadio, strings[136]);

		moveModeRadio.addActionListener(e -> refreshControls(moveModeRadio));

		// The minimum size is frozen at the packed size, and the destination panel stays disabled
		// until checkSourcePath finds a valid source.
		pack();
		setMinimumSize(getSize());
		setLocationRelativeTo(null);
		setPanelEnabled(targetPanel, false);

		actionPanel = new JPanel();
		targetPanel.add(actionPanel, strings[85]);
		actionPanel.setLayout(new MigLayout("", strings[52], strings[114]));

		sizeAddCheck = new JCheckBox(strings[49]);
		// IncludeSizeListener gets this frame; sizeAddCheck feeds both the space estimate and the
		// verifyPaths argument of processFiles.
		sizeAddCheck.addActionListener(new IncludeSizeListener(this));

		sizeAddCheck.setSelected(true);

		actionPanel.add(sizeAddCheck, strings[89]);

		linkCheck = new JCheckBox(strings[129]);
		linkCheck.addActionListener(new LinkOptionListener(this));

		actionPanel.add(linkCheck, strings[109]);

		comboPanel = new JPanel();
		actionPanel.add(comboPanel, strings[39]);
		comboPanel.setLayout(new MigLayout(strings[154], strings[100], strings[62]));

		optionCheck = new JCheckBox(strings[50]);
		comboPanel.add(optionCheck, strings[115]);

		verifyCheck = new JCheckBox(strings[146]);
		comboPanel.add(verifyCheck, strings[11]);

		modeCombo = new JComboBox();
		comboPanel.add(modeCombo, strings[95]);
		modeCombo.addActionListener(new ModeComboListener(this));
		// The combo offers two entries; its selected text becomes the binaryCommentPosition
		// argument and is compared in checkDiskSpace.
		modeCombo.setModel(new DefaultComboBoxModel(new String[] { strings[93], strings[31] }));

		modeCombo.setSelectedIndex(0);
		modeCombo.setMaximumRowCount(2);
		modeCombo.setEditable(false);

		optionCheck.addActionListener(new ExtraOptionListener(this));

		extraCheck = new JCheckBox(strings[67]);
		actionPanel.add(extraCheck, strings[143]);
		// linkCheck starts unselected, so the combo panel and its checkboxes begin disabled.
		ComponentUtil.setPanelEnabled(comboPanel, linkCheck.isSelected());

		revalidate();
		setVisible(true);

		// StringTable is swapped for a two-element array only when ObservableHolder.getDefaultKey
		// returns non-null; several methods here branch on whether StringTable.get() is null.
		if (ObservableHolder.getDefaultKey() != null) {
			StringTable.set(new String[2]);
		}
	}

	/** 処理中なら確認してからアプリケーションを終了します */
	public void exitApplication() {
		// choice starts at 0, which equals YES_OPTION, so when nothing is processing the
		// application exits without asking.
		int choice = 0;

		if (processing) {
			choice = JOptionPane.showConfirmDialog(instance, strings[122], strings[101], JOptionPane.YES_NO_OPTION);
		}
		if (choice == JOptionPane.YES_OPTION) {
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			// The process ends with exit status 2.
			System.exit(2);
		}
	}

	public static void main(String[] args) {
		// Theme properties are handed to the Aluminium theme before the look and feel is set; any
		// failure is logged at debug level and the default look and feel stays in place.
		Properties p = new Properties();
		p.put(strings[55], "");
		p.put(strings[34], strings[13]);
		p.put(strings[47], strings[124]);
		p.put(strings[28], strings[124]);
		p.put(strings[151], strings[108]);
		p.put(strings[21], strings[29]);
		p.put(strings[158], strings[94]);

		try {
			AluminiumLookAndFeel.setTheme(p);
			UIManager.setLookAndFeel(strings[152]);
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}

		Log.write(strings[23]);

		// instance is assigned only after construction; exitApplication and the browse dialogs use
		// it as their parent.
		instance = new MainFrame2();
		instance.setVisible(true);
		// chooseSourceDir and chooseTargetDir depend on chooser, which is created here after the
		// frame is already visible.
		chooser = new AppFileChooser();
	}

	/** ボタンのフォントとスピナー類の表示を更新します（引数は使われません） */
	private void refreshControls(AbstractButton button) {
		styleButton(copyModeRadio);
		styleButton(moveModeRadio);
		styleButton(thresholdCheck);
		// Each spinner and its label are visible exactly when their enabling checkbox is selected.
		thresholdSpinner.setVisible(thresholdCheck.isSelected());
		thresholdLabel.setVisible(thresholdCheck.isSelected());
		styleButton(blockSizeCheck);
		blockSpinner.setVisible(blockSizeCheck.isSelected());
		blockUnitLabel.setVisible(blockSizeCheck.isSelected());
	}

	/** ボタンの選択状態に応じてフォントを切り替えます */
	private void styleButton(AbstractButton button) {
		String[] table = StringTable.get();

		// Null buttons are skipped. A selected button keeps selectedFont only when
		// StringTable.get() returns null; otherwise it falls through and ends with normalFont,
		// like an unselected one.
		if (button != null) {
			if (button.isSelected()) {
				button.setFont(ColorPalette.selectedFont);
				if (table == null) {
					return;
				}
			}
			button.setFont(ColorPalette.normalFont);
		}
	}

	/**
	 * コピー元フォルダが実在するかどうかを確認し、実在すればスキャナを起動して コピー先の既定値を設定します
	 * 
	 * @return コピー元として指定されたフォルダが適正かどうかという状態
	 */
	final boolean checkSourcePath() {
		// Reset first so that every failure path below leaves the source marked invalid.
		sourceValid = false;
		String text = sourceField.getText();

		File dir = new File(text);

		if (dir.exists()) {
			Path root = null;

			try {
				// toRealPath resolves links and throws IOException for a path it cannot resolve;
				// in that case root stays null and the source is rejected.
				root = Paths.get(text).toRealPath().getRoot();

			} catch (IOException e) {
				Log.logger.debug(Log.stackTrace(e));
			}

			if (root != null) {
				System.out.println(root);
				sourceValid = true;

				if (scanner != null) {
					scanner = null;
				}

				// Each valid check builds a fresh scanner and starts a scan of the folder,
				// replacing any earlier scanner reference.
				scanner = new FolderScanner(this, dir, sourceLabel, scanProgress);
				scanner.scan(dir);

				// The default destination is the source's parent folder joined with strings[71],
				// and checkTargetPath is then run on it right away.
				if (!targetEdited) {
					String defaultPath = new StringBuilder(dir.getParent().toString()).append(File.separator).append(strings[71]).toString();

					targetField.setText(defaultPath);
					checkTargetPath();
				}
			}
		}

		// The start button and the destination panel both follow sourceValid.
		startButton.setEnabled(sourceValid);
		setPanelEnabled(targetPanel, sourceValid);

		return sourceValid;
	}

	/**
	 * コピー先のパスが実在するかどうかを確認し、空き容量を調べます
	 * 
	 * @return コピー元の指定が適正かどうかという状態
	 */
	final boolean checkTargetPath() {
		targetValid = false;
		File destDir = null;

		String text = targetField.getText();
		String targetFilename = strings[53];

		destDir = new File(text);

		// A path ending in strings[53] is taken as a file name, so its parent folder is the one
		// checked for existence and free space.
		if (text.endsWith(targetFilename)) {
			destDir = new File(destDir.getParent());
		}

		if (destDir.exists()) {
			Object unused = null;

			Path root = destDir.toPath().getRoot();

			if (root != null) {
				// Free space is measured on the root of the destination path, and checkDiskSpace
				// then compares that with the estimate.
				freeSpace = root.toFile().getUsableSpace();
				System.out.println(root);
				targetValid = checkDiskSpace();
			}
		}

		startButton.setEnabled(sourceValid);
		setPanelEnabled(targetPanel, sourceValid);

		return sourceValid;
	}

	/**
	 * 指定バイト数をGB単位（小数）に変換します
	 * 
	 * @param byteSize バイト数
	 * @return GB単位の小数
	 */
	private float bytesToGb(long byteSize) {
		// The first two divisions are integer divisions, so remainders below 1 MiB are dropped:
		// 5,000,000,000 bytes becomes 4,882,812, then 4768, then 4.65625 GB.
		return byteSize / 1024L / 1024L / 1024.0F;
	}

	/**
	 * 必要なディスク容量を計算し、空き容量と比較します
	 * 
	 * @return ディスクに余裕があるなら true
	 */
	final boolean checkDiskSpace() {
		String[] table = StringTable.get();

		// File-count estimate: fileCount times sizeFactor (1.5), so 1000 files give 1500 bytes.
		long requiredForFiles = (long) (fileCount * sizeFactor);
		long requiredForTotalSize = 0;

		if (sizeAddCheck.isSelected()) {
			// Size estimate: totalSize times perItemBytes (28) when sizeAddCheck is on; otherwise
			// it starts at 0.
			requiredForTotalSize = (long) (totalSize * perItemBytes);
		}

		if (optionCheck.isSelected()) {
			String mode = modeCombo.getSelectedItem().toString();

			// When the combo text equals strings[76], ignoring case, another totalSize ×
			// perItemBytes is added, plus totalSize × perFileFactor if StringTable.get() is
			// non-null; any other text adds only totalSize × perFileFactor (1).
			if (mode.equalsIgnoreCase(strings[76])) {
				requiredForTotalSize += (long) (totalSize * perItemBytes);
				if (table != null) {
					requiredForTotalSize += (long) (totalSize * perFileFactor);
				}
			} else {
				requiredForTotalSize += (long) (totalSize * perFileFactor);
			}
		}

		// The larger estimate wins: 1000 files totalling 10,000 bytes, with only sizeAddCheck on,
		// gives max(1500, 280,000) = 280,000.
		requiredBytes = Math.max(requiredForFiles, requiredForTotalSize);

		float freeGb = bytesToGb(freeSpace);

		// 表示は GB 単位です
		String freeSpaceText = new StringBuilder(strings[59]).append(String.format(strings[42], freeGb)).append(strings[96]).toString();

		freeSpaceLabel.setText(freeSpaceText);
		float requiredGb = bytesToGb(requiredBytes);
		String requiredSpaceText = new StringBuilder(strings[83]).append(String.format(strings[97], requiredGb)).append(strings[10]).toString();

		requiredSpaceLabel.setText(requiredSpaceText);

		// A 0.1% margin is allowed: with 1,000,000 bytes free, up to 1,001,000 required bytes
		// still pass.
		if (requiredBytes > freeSpace * 1.001d) {
			freeSpaceLabel.setForeground(Color.RED);
			freeSpaceLabel.setFont(new Font(strings[99], Font.BOLD, 12));
			requiredSpaceLabel.setForeground(Color.RED);
			requiredSpaceLabel.setFont(new Font(strings[86], Font.BOLD, 12));

			return false;
		}

		freeSpaceLabel.setForeground(ColorPalette.normalColor);
		freeSpaceLabel.setFont(new Font(strings[86], Font.BOLD, 12));
		requiredSpaceLabel.setForeground(ColorPalette.normalColor);
		requiredSpaceLabel.setFont(new Font(strings[86], Font.BOLD, 12));

		return true;
	}

	/**
	 * ユーザーがドロップしたファイルを確認し、実在すればそのパスをコピー元に設定します
	 * 
	 * @param files ドロップファイルリスト
	 */
	private void acceptSourceFiles(File[] files) {
		// An empty drop is ignored, and only the first dropped file is used.
		if (files.length > 0) {
			File f = files[0];
			if (f.exists()) {
				String path = f.getAbsolutePath();
				sourceField.setText(path);
				checkSourcePath();
			}
		}
	}

	/**
	 * ユーザーがドロップしたファイルを確認し、実在すればそのパスをコピー先に設定します
	 * 
	 * @param files ドロップファイルリスト
	 */
	private void acceptTargetFiles(File[] files) {
		// Only the first dropped file is used; a null entry or a path that does not exist leaves
		// the destination unchanged.
		File f = files[0];

		if (f != null && f.exists()) {
			String path = f.getAbsolutePath();
			targetField.setText(path);
			checkTargetPath();
		}
	}

	/** コピー元を指定するためのダイアログを表示します */
	private void chooseSourceDir() {
		// The dialog opens at the current source only while that source is valid; otherwise it
		// opens wherever chooser last was.
		if (sourceValid) {
			lastSourceDir = sourceField.getText();

			File dir = new File(lastSourceDir);
			chooser.setCurrentDirectory(dir);
		}

		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setDialogTitle(strings[72]);
		Object unused = null;

		int returnVal = chooser.showOpenDialog(instance);
		// Focus is handed back to the main frame after the dialog closes.
		instance.requestFocus();

		switch (returnVal) {
		case JFileChooser.APPROVE_OPTION:
			if (chooser.getSelectedFile() != null) {
				// A chosen path that does not exist is replaced by its parent folder before being
				// checked.
				File file = chooser.getSelectedFile().exists() ? chooser.getSelectedFile() : new File(chooser.getSelectedFile().getParent());
				sourceField.setText(file.getAbsolutePath());
				checkSourcePath();
			}

			break;
		default:
			break;
		}
	}

	/** コピー先を指定するためのダイアログを表示します */
	private void chooseTargetDir() {
		if (targetValid) {
			targetField.getText();

			File file = new File(targetField.getText());
			// The dialog opens at the parent of the current destination, and only while that
			// destination is valid.
			File dir = new File(file.getParent());
			chooser.setCurrentDirectory(dir);
		}

		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setDialogTitle(strings[4]);

		Object unused = null;
		int returnVal = chooser.showOpenDialog(instance);
		instance.requestFocus();

		switch (returnVal) {
		case JFileChooser.APPROVE_OPTION:
			if (chooser.getSelectedFile() != null) {
				// As with the source, a chosen path that does not exist is replaced by its parent
				// folder.
				File file = chooser.getSelectedFile().exists() ? chooser.getSelectedFile() : new File(chooser.getSelectedFile().getParent());
				targetField.setText(file.getAbsolutePath());
				checkTargetPath();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * パネルとその内部のコントロールを有効にするか無効にするか指定します
	 * 
	 * @param panel  パネル
	 * @param enable true なら有効
	 */
	public void setPanelEnabled(Container panel, boolean enable) {
		ComponentUtil.setPanelEnabled(panel, enable);
		// refreshControls runs afterwards so that fonts and spinner visibility again follow the
		// checkboxes.
		refreshControls((AbstractButton) null);
	}

	/**
	 * 指定パスの末尾にフォルダ区切り文字が含まれていなければ付け足します
	 * 
	 * @param path 補正するパス
	 * @return フォルダ区切りを末尾にもつパス
	 */
	private static String withTrailingSeparator(String path) {
		// A path such as C:\data becomes C:\data\ on Windows; a path that already ends in the
		// separator is returned unchanged.
		if (!path.endsWith(File.separator)) {
			path = new StringBuilder(path).append(File.separator).toString();
		}
		return path;
	}

	/**
	 * レコードリストをコピー先に向けて処理し、経過をログに出力します
	 * 
	 * @param allRecords データリスト
	 */
	public void startProcessing(List<Record> allRecords) {

		int unusedCount = 0;

		// While processing is true, exitApplication asks for confirmation; it is cleared once
		// processFiles returns, and processFiles catches its own exceptions.
		processing = true;

		withTrailingSeparator(sourceField.getText());

		String destDirStr = withTrailingSeparator(targetField.getText());
		File file = new File(destDirStr);

		// The destination folder is created, along with any missing parents, before anything is
		// logged or processed.
		if (!file.exists()) {
			file.mkdirs();
		}

		Log.write(new StringBuilder(file.getPath()).append(strings[119]).toString());

		int blockSize = 0;
		double threshold = 0;

		// Block size is 0 unless its checkbox is selected.
		if (blockSizeCheck.isSelected()) {
			blockSize = Integer.parseInt(blockSpinner.getValue().toString());
		}
		if (thresholdCheck.isSelected()) {
			// Threshold stays 0 unless checked; otherwise the spinner value is divided by 1000, so
			// 3 becomes 0.003.
			threshold = Double.parseDouble(thresholdSpinner.getValue().toString()) / 1000;
		}

		logArea.addLine(strings[98]);
		logArea.addLine(strings[88]);
		logArea.addLine(new StringBuilder(strings[157]).append(destDirStr).toString());
		logArea.addLine(new StringBuilder(strings[8]).append(allRecords.size()).toString());
		logArea.addLine(new StringBuilder(strings[123]).append(blockSize).append(strings[70]).toString());
		logArea.addLine(strings[110]);

		// The start time is taken here so the elapsed time covers all records but not the setup
		// above.
		long start = Calendar.getInstance().getTimeInMillis();

		// Records are processed only when copyModeRadio is selected; otherwise just the header
		// lines and the elapsed time are logged.
		if (copyModeRadio.isSelected()) {
			String tempDirStr = "";

			if (optionCheck.isSelected()) {
				tempDirStr = strings[32];
			}

			String selectedLinkMode = modeCombo.getSelectedItem().toString();

			// Note the argument mapping: sizeAddCheck goes to verifyPaths, linkCheck to
			// linkFolder, tempDirStr to linkMode, and the combo text to binaryCommentPosition.
			processFiles(destDirStr, allRecords, new Point2d(0, 0), blockSize, threshold, sizeAddCheck.isSelected(), linkCheck.isSelected(), tempDirStr, selectedLinkMode, extraCheck.isSelected(),
					logArea, currentFileLabel, currentProgress, countLabel, totalProgress);
		}
		processing = false;
		// Elapsed time is measured from start and formatted with strings[150].
		String elapsedStr = ElapsedTimeFormatter.format(strings[150], start);
		logArea.addLine("");
		logArea.addLine(elapsedStr);
	}

	/**
	 * 指定コピー先に向けてレコードを一つずつ処理していきます
	 * 
	 * @param destDirStr            コピー先フォルダ
	 * @param records               データリスト
	 * @param currentPoint          座標（この処理では使われません）
	 * @param blockSize             ブロックサイズ（二乗した値を各レコードに渡します）
	 * @param threshold             閾値（この処理では使われません）
	 * @param verifyPaths           各レコードの処理に渡すフラグ
	 * @param linkFolder            各レコードの処理に渡すフラグ
	 * @param linkMode              各レコードの処理に渡す文字列
	 * @param binaryCommentPosition 各レコードの処理に渡す選択モード
	 * @param multiMode             各レコードの処理に渡すフラグ
	 * @param logArea               ログエリア
	 * @param currentFileLabel      状態表示ラベル（null なら画面表示を更新しません）
	 * @param fileProgressBar       ファイル単位プログレスバー
	 * @param countLabel            件数表示ラベル
	 * @param progressBar           全体プログレスバー
	 */
	public void processFiles(String destDirStr, List<Record> records, Point2d currentPoint, int blockSize, double threshold, boolean verifyPaths, boolean linkFolder, String linkMode,
			String binaryCommentPosition, boolean multiMode, LogArea logArea, JLabel currentFileLabel, ProgressPanel fileProgressBar, JLabel countLabel, ProgressPanel progressBar) {

		String[] table = StringTable.get();
		String destDirStrCopy = destDirStr;

		File file = null;
		File file2 = null;

		try {
			file = new File(destDirStr);

			if (!file.exists()) {
				file.mkdirs();
			}

			file2 = new File(destDirStrCopy);

			if (!file2.exists()) {
				file2.mkdirs();
			}

			int i = 0;
			int allFilesCount = records.size();
			int fileIndex = 0;
			// The block size is squared before being passed to each record: 40 becomes 1600.0, and
			// 0 stays 0.
			double size2 = blockSize * blockSize;

			Iterator<Record> iterator = records.iterator();

			// table が null でなければ最初の要素は hasNext を確かめずに取り出します
			boolean checkNext = table == null;

			while (true) {
				// Once hasNext is checked and the iterator is exhausted, three lines go to the
				// console and the method returns.
				if (checkNext && !iterator.hasNext()) {
					System.out.println(strings[36]);
					System.out.println(strings[12]);
					System.out.println("");
					return;
				}

				Record record = iterator.next();

				int percentageProgress;

				i++;
				// The percentage is truncated to an int: record 3 of 8 gives 37.5, which becomes
				// 37.
				percentageProgress = (int) (i * 100f / allFilesCount);

				// A null currentFileLabel skips every on-screen update, including the count label,
				// the overall bar and the log line; the console line below is always printed.
				if (currentFileLabel != null) {
					currentFileLabel.setText(new StringBuilder(strings[41]).append(record.getName()).toString());
					countLabel.setText(String.format(strings[54], i, allFilesCount));
					progressBar.setProgressValue(percentageProgress);
					logArea.addLine(new StringBuilder(strings[63]).append(record.getName()).append(strings[30]).append(i).append("").append(allFilesCount).append(strings[112])
							.append(percentageProgress).append(strings[64]).toString());
				}

				System.out.println(new StringBuilder(strings[133]).append(record.getName()).append(strings[90]).append(i).append("").append(allFilesCount).append(strings[127])
						.append(percentageProgress).append(strings[107]).toString());

				// Per-record progress reported by the record is routed to the per-file progress
				// bar.
				IntConsumer c = fileProgressBar::setProgressValue;

				long processStart = System.currentTimeMillis();
				// verifyCheck is read here on every record rather than passed in, so changing it
				// during a run affects the records still to come.
				record.process(destDirStr, linkMode, verifyCheck.isSelected(), verifyPaths, multiMode, linkFolder, binaryCommentPosition, c, size2);
				long processEnd = System.currentTimeMillis();

				System.out.println();

				// Elapsed milliseconds are shown in seconds: 2500 ms formats from 2.5.
				String elapsedMessage = new StringBuilder(strings[58]).append(String.format(strings[102], (processEnd - processStart) / 1000f)).append(strings[134]).toString();

				System.out.println(elapsedMessage);
				System.out.println("");
				logArea.addLine(elapsedMessage);

				// From the second record on, hasNext is always checked before next.
				checkNext = true;
			}

		} catch (Exception e) {
			// Any exception ends the whole loop; it is logged with its stack trace, its message is
			// printed, and the remaining records are skipped.
			Log.logger.debug(Log.stackTrace(e));
			System.out.println(e.getMessage());
		}
	}

	/**
	 * 値を小数点以下5桁の固定小数で表記し、追記先に書き足した結果を返します
	 * 
	 * @param adjustedSize 値
	 * @param sb           追記先
	 * @return 追記後の文字列
	 */
	static String formatDecimal(double adjustedSize, StringBuilder sb) {
		String table[] = StringTable.get();

		// The sign is written separately and the magnitude is formatted, so -1.5 is handled as 1.5
		// after a leading '-'.
		if (adjustedSize < 0) {
			sb.append('-');
			adjustedSize = -adjustedSize;
		}
		int decimals = 100000;
		// Rounds half up to five decimals: 3.14159265 scales to 314159.265, plus 0.5 gives 314159,
		// so "3." is written and 14159 remains as the fraction.
		long scaledSize = (long) (adjustedSize * decimals + 0.5d);
		sb.append(scaledSize / decimals).append('.');

		scaledSize = scaledSize % decimals;
		// The fraction must fill five digits: a remainder of 42 is compared with 10000, 1000 and
		// 100 (three zeros added) and stops at 10, giving 00042.
		int leadingZeros = 4;

		// table が null でなければ最初の 0 は桁数を確かめずに付け足します
		if (table != null) {
			// With a non-null table one zero is written up front and the loop then checks only
			// three positions, so a remainder of 14159 prints as 014159.
			sb.append('0');
			leadingZeros--;
		}

		while (leadingZeros > 0) {
			if (scaledSize >= sizeSteps[leadingZeros])
				break;

			sb.append('0');
			leadingZeros--;
		}

		sb.append(scaledSize);

		return sb.toString();
	}
}
