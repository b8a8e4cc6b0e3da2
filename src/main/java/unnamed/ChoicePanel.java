/*
 * A Swing toolbar panel with three toggle buttons, each paired with a read-only text field, plus
 * an icon button that opens an ItemListDialog and a combo box of Preferences items. The toggles
 * mirror the arrow, ring and plane visibility flags of the TransformGizmo singleton: refresh
 * copies the gizmo's state into the buttons, and onToggleChanged copies a clicked button back into
 * the gizmo. Neither method acts until an App2 context is set. initItems must run once after
 * construction so the combo box gets its listener and model. Layout constraints, labels and icon
 * paths come from the strings table that the static initializer builds.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class ChoicePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private App2 appState;
	private ChoiceListener listener;

	private JToggleButton firstToggle;
	private JToggleButton secondToggle;
	private JToggleButton thirdToggle;
	JComboBox<Preferences> comboBox;

	private JButton iconButton;
	private JPanel buttonPanel;
	private JTextField textField1;
	private JTextField textField2;
	private JTextField textField3;
	private JPanel togglePanel;

	private ItemListDialog progressDialog;

	/**
	 * Filled by the static block below, which runs before the font fields further down because
	 * static initializers run in source order; normalFont and boldFont index this array.
	 */
	private static final String[] strings;
	// 解码字符串表
	static {
		// Sets the guard array before anything else in class setup; the guard field declared lower
		// down has no initializer, so this value is not overwritten.
		setGuard(new int[4]);
		String[] decoded = new String[35];
		int index = 0;
		String data = "";
		int dataLength = data.length();
		int partLength = 18;
		int key = 23;
		boolean lastPart = false;
		int pos = -1;
		// Each pass decodes one piece of the current data string, then reads the char just after
		// it as the next piece's length. When the string is used up, the loop switches once to a
		// second string with its own first length and key, and it stops after that string is used
		// up too.
		while (true) {
			pos++;
			decoded[index++] = decode(data.substring(pos, pos + partLength), key);
			pos += partLength;
			if (pos < dataLength) {
				// The length char sits between pieces, so pos has already stepped past the piece;
				// the pos++ at the top of the loop then skips the length char itself.
				partLength = data.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			partLength = 5;
			key = 58;
			pos = -1;
			lastPart = true;
		}
		strings = decoded;
	}

	// ========================= 颜色定义 =========================
	// 颜色常量
	private static final Color colorRed = Color.RED;
	private static final Color colorGreen = Color.GREEN;
	private static final Color colorBlue = Color.BLUE;
	private static final Color colorGray = Color.GRAY;

	// 边框
	private static final Border matteBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, colorGray);
	private static final Border emptyBorder = new EmptyBorder(0, 0, 0, 0);

	// ========================= 字体定义 =========================
	// 字体常量
	private static final Font normalFont = new Font(strings[24], Font.PLAIN, 11);
	private static final Font boldFont = new Font(strings[31], Font.BOLD, 11);

	public ChoiceListener getListener() {
		return listener;
	}
	public void setListener(ChoiceListener listener) {
		this.listener = listener;
	}
	public JToggleButton getFirstToggle() {
		return firstToggle;
	}
	public JToggleButton getSecondToggle() {
		return secondToggle;
	}
	public JToggleButton getThirdToggle() {
		return thirdToggle;
	}
	public void setAppState(App2 context) {
		this.appState = context;
	}
	public JTextField getTextField1() {
		return textField1;
	}
	public JTextField getTextField2() {
		return textField2;
	}
	public JTextField getTextField3() {
		return textField3;
	}
	/**
	 * Flips the selection only while the button is enabled, so a toggle that refresh has locked
	 * cannot be turned on here; setSelected does not fire ActionEvents, so onToggleChanged and the
	 * gizmo are not updated by this call.
	 */
	public void toggleFirst() {
		if (firstToggle.isEnabled()) {
			firstToggle.setSelected(!firstToggle.isSelected());
		}
	}
	public void toggleSecond() {
		if (secondToggle.isEnabled()) {
			secondToggle.setSelected(!secondToggle.isSelected());
		}
	}
	public void toggleThird() {
		if (thirdToggle.isEnabled()) {
			thirdToggle.setSelected(!thirdToggle.isSelected());
		}
	}
	public void setFirstText(String text) {
		firstToggle.setText(text);
	}
	public void setSecondText(String text) {
		secondToggle.setText(text);
	}
	public void setThirdText(String text) {
		thirdToggle.setText(text);
	}

	// ========================= 构造函数 =========================
	/**
	 * 构造函数
	 * @param context 应用程序上下文
	 */
	public ChoicePanel(App2 context) {
		// The listener starts as the default from Directories and is only replaced through
		// setListener.
		this.listener = Directories.defaultListener();
		
		appState = context;

		// Any exception while building is logged and swallowed, so a failure partway leaves the
		// later fields null and the panel only partly assembled.
		try {
			// 初始化主面板
			setLayout(new MigLayout(strings[30], strings[16], strings[21]));
			setPreferredSize(new Dimension(465, 48));

			// ======================== 工具栏 ========================
			// 初始化工具栏
			togglePanel = new JPanel();

			togglePanel.setLayout(new MigLayout(strings[33], // 布局
					strings[14], // 列宽
					strings[22] // 行高
			));

			String defaultIconPath = strings[20];
			String jButtonPath = strings[34];
			// The same icon size and replace flag are reused for all three toggles; only the icon
			// path pair and label differ.
			List<String> iconPathList = ButtonFactory.stateList(strings[7], jButtonPath);
			Messages label = new Messages(strings[28], "");

			String defaultToggle = strings[6];
			int iconSize = 20;
			
			Messages firstGroup = Messages.common;
			boolean replace = true;
			firstToggle = ButtonFactory.createToggleButton(firstGroup, iconPathList, defaultToggle, label, iconSize,
					        replace);

			// The Swing toggle has already flipped its selected state when this fires, so
			// onToggleChanged reads the new state.
			firstToggle.addActionListener((ActionEvent e) -> onToggleChanged(firstToggle));

			togglePanel.add(firstToggle, strings[5]);

			iconPathList = ButtonFactory.stateList(strings[26], strings[27]);
			List<String> _iconPaths = iconPathList;
			Messages group = Messages.common;
			String defaultValue = defaultToggle;
			Messages toggleLabel = new Messages(strings[10], "");
			int icon_width = iconSize;
			boolean replaceIcons = replace;
			secondToggle = ButtonFactory.createToggleButton(group, _iconPaths, defaultValue, toggleLabel, icon_width, replaceIcons);

			secondToggle.addActionListener((ActionEvent e) -> onToggleChanged(secondToggle));
			togglePanel.add(secondToggle, strings[23]);

			iconPathList = ButtonFactory.stateList(strings[2], strings[19]);
			_iconPaths = iconPathList;
			group = Messages.common;
			defaultValue = defaultToggle;
			toggleLabel = new Messages(strings[10], "");
			icon_width = iconSize;
			replaceIcons = replace;
			thirdToggle = ButtonFactory.createToggleButton(group, _iconPaths, defaultValue, toggleLabel, icon_width, replaceIcons);

			thirdToggle.addActionListener((ActionEvent e) -> onToggleChanged(thirdToggle));
			togglePanel.add(thirdToggle, strings[25]);

			// ======================== 工具栏 ========================
			// 工具栏
			buttonPanel = new JPanel();
			// buttonPanel is added to this panel before togglePanel, which is added only after its
			// text fields are in place.
			add(buttonPanel, strings[12]);
			buttonPanel.setLayout(new MigLayout("", // 布局约束
					strings[9], // 列宽度
					strings[0] // 行高度
			));

			String baseIconPath = defaultIconPath;
			String iconLayout = strings[11];
			iconButton = new JButton();
			iconButton.addActionListener((ActionEvent e) -> showProgress());

			// The normal, selected and rollover icons all share the base path and size and differ
			// only in the second part passed to the loader.
			iconButton.setIcon(IconLoader.loadIconFromParts(baseIconPath, iconLayout, iconSize));
			iconButton.setSelectedIcon(IconLoader.loadIconFromParts(baseIconPath, strings[29], iconSize));
			iconButton.setRolloverIcon(IconLoader.loadIconFromParts(baseIconPath, strings[4], iconSize));

			buttonPanel.add(iconButton, strings[3]);

			comboBox = new JComboBox<>();
			comboBox.setEditable(false);

			buttonPanel.add(comboBox, strings[1]);
			comboBox.setRenderer(new FileTypeRenderer());

			// ======================== 文本字段 ========================
			String text = strings[15];
			textField1 = new JTextField(text);
			applyTextFieldStyle(textField1);
			togglePanel.add(textField1, strings[13]);

			textField2 = new JTextField(text);
			applyTextFieldStyle(textField2);
			togglePanel.add(textField2, strings[18]);

			textField3 = new JTextField(text);
			applyTextFieldStyle(textField3);
			togglePanel.add(textField3, strings[32]);

			// 设置文本字段不可编辑
			textField1.setEditable(false);
			textField2.setEditable(false);
			textField3.setEditable(false);

			// togglePanel gets the three toggles and their three text fields, all built above.
			add(togglePanel, strings[8]);
		}
		catch (Exception e1) {
			Log.logger.error(e1);
		}
	}
	/**
	 * Adds a new ComboSelectionListener on every call, so it should run once. Because the listener
	 * is added before the model is set, the setSelectedIndex(0) call below notifies it. listItems
	 * must return at least one item, or index 0 is rejected by JComboBox.
	 */
	public void initItems(Workspace3 settings) {
		comboBox.addActionListener(new ComboSelectionListener(this));

		// 初始化数据集合
		Preferences[] comboBoxItems = AppHolder.listItems(true);
		comboBox.setModel( new DefaultComboBoxModel<>(comboBoxItems));

		comboBox.setSelectedIndex(0);

	}
	/**
	 * A fresh model loses the old selection, so after reloading an open dialog this restores the
	 * selection to the AppHolder's current item.
	 */
	public void reloadItems() {
		// 重新加载数据
		Preferences[] items = AppHolder.listItems(true);
		comboBox.setModel( new DefaultComboBoxModel<>(items));

		if (progressDialog != null) {
			progressDialog.reloadAll();
		}

		selectMatchingItem();
	}
	/**
	 * Selects the first combo item that the current Preferences matches. If that index is already
	 * selected, it returns without calling setSelectedIndex, so the action listener is not
	 * triggered again. If nothing matches, the selection is left as it is.
	 */
	public void selectMatchingItem() {
		Preferences currentItem = AppHolder.getInstance().getCurrent();
		int selectedIndex = comboBox.getSelectedIndex();

		for (int i = 0; i < comboBox.getItemCount(); i++) {
			if (currentItem.matches(comboBox.getItemAt(i))) {
				if (selectedIndex == i) {
					return;
				}
				comboBox.setSelectedIndex(i);
				return;
			}
		}
	}
	/**
	 * In local space all three toggles are cleared and disabled. Otherwise each toggle follows its
	 * gizmo flag, its text field is restyled, and a toggle is disabled while both others are
	 * selected. For example, arrows and rings visible but planes hidden leaves the third toggle
	 * disabled and the first two enabled.
	 */
	public void refresh() {
		if (appState == null) {
			return;
		}

		final TransformGizmo gizmo = TransformGizmo.getInstance();
		
		if (gizmo.isLocalSpace()) {
			// 清除所有选择
			firstToggle.setSelected(false);
			secondToggle.setSelected(false);
			thirdToggle.setSelected(false);

			firstToggle.setEnabled(false);
			secondToggle.setEnabled(false);
			thirdToggle.setEnabled(false);

			return;
		}

		firstToggle.setSelected(gizmo.isArrowsVisible());
		secondToggle.setSelected(gizmo.isRingsVisible());
		thirdToggle.setSelected(gizmo.isPlanesVisible());

		// 更新文本字段颜色
		applyTextFieldStyle(textField1, firstToggle.isSelected(), colorRed);
		applyTextFieldStyle(textField2, secondToggle.isSelected(), colorGreen);
		applyTextFieldStyle(textField3, thirdToggle.isSelected(), colorBlue);

		firstToggle.setEnabled(!secondToggle.isSelected() || !thirdToggle.isSelected());
		secondToggle.setEnabled(!firstToggle.isSelected() || !thirdToggle.isSelected());
		thirdToggle.setEnabled(!firstToggle.isSelected() || !secondToggle.isSelected());
	}
	/**
	 * progressDialog is non-null only from its creation until showDialog returns; reloadItems
	 * calls reloadAll on it only during that time.
	 */
	private void showProgress() {
		java.awt.Frame window = appState.getUi().getFrame();

		progressDialog = new ItemListDialog(window, Messages.get(strings[17], new Object[0]), true);
		progressDialog.showDialog();

		progressDialog = null;
	}
	/**
	 * Base look shared by the three fields: plain font, right-aligned text and a one-pixel gray
	 * matte border inside an empty compound border.
	 */
	private void applyTextFieldStyle(JTextField textField) {
		textField.setFont(normalFont);
		textField.setHorizontalAlignment(JTextField.RIGHT);
		textField.setMargin(new Insets(20, 0, 0, 30));
		textField.setBorder(new CompoundBorder(emptyBorder, matteBorder));
	}
	/**
	 * A selected toggle's field gets the bold font and a two-pixel border in that toggle's color;
	 * otherwise it goes back to the plain font and the one-pixel gray border.
	 */
	private void applyTextFieldStyle(JTextField textField, boolean isSelected, Color color) {
		 
			if (isSelected) {
				textField.setFont(boldFont);
				textField.setBorder(new CompoundBorder(emptyBorder, BorderFactory.createMatteBorder(2, 2, 2, 2, color)));
			} else {
				textField.setFont(normalFont);
				textField.setBorder(new CompoundBorder(emptyBorder, matteBorder));
			}
	}
	/**
	 * Called after a user click. In local space it clears and disables all toggles and switches
	 * the gizmo's arrows off. Otherwise only the branch for the clicked toggle runs: it updates
	 * the enabled state of the other two, pushes the new state to one gizmo flag and restyles the
	 * matching text field.
	 */
	private void onToggleChanged(JToggleButton toggle) {

		if (appState == null) {
			return;
		}

		final TransformGizmo gizmo = TransformGizmo.getInstance();
		
		if (gizmo.isLocalSpace()) {
			// 清除所有选择
			firstToggle.setSelected(false);
			secondToggle.setSelected(false);
			thirdToggle.setSelected(false);

			firstToggle.setEnabled(false);
			secondToggle.setEnabled(false);
			thirdToggle.setEnabled(false);

			gizmo.setArrowsVisible(false);
			gizmo.setArrowsVisible(false);
			gizmo.setArrowsVisible(false);
			return;
		}

		// The first toggle drives the gizmo arrows and the red field. The second toggle drives
		// planes and green, and the third drives rings and blue.
		if (toggle == firstToggle) {
			thirdToggle.setEnabled(!firstToggle.isSelected() || !secondToggle.isSelected());
			secondToggle.setEnabled(!firstToggle.isSelected() || !thirdToggle.isSelected());

			gizmo.setArrowsVisible(firstToggle.isSelected());

			applyTextFieldStyle(textField1, firstToggle.isSelected(), colorRed);
		}

		if (toggle == secondToggle) {
			thirdToggle.setEnabled(!secondToggle.isSelected() || !firstToggle.isSelected());
			firstToggle.setEnabled(!secondToggle.isSelected() || !thirdToggle.isSelected());

			gizmo.setPlanesVisible(secondToggle.isSelected());

			applyTextFieldStyle(textField2, secondToggle.isSelected(), colorGreen);
		}

		if (toggle == thirdToggle) {
			firstToggle.setEnabled(!thirdToggle.isSelected() || !secondToggle.isSelected());
			secondToggle.setEnabled(!thirdToggle.isSelected() || !firstToggle.isSelected());

			gizmo.setRingsVisible(thirdToggle.isSelected());

			applyTextFieldStyle(textField3, thirdToggle.isSelected(), colorBlue);
		}
		
	}
	
	// 流程守卫标记
	private static int[] guard;
	/**
	 * Static and shared by every instance; MainPanel replaces the array after building its
	 * ChoicePanel.
	 */
	public static void setGuard(int[] var) {
		guard = var;
	}
	public static int[] getGuard() {
		return guard;
	}

	// 按位置异或解码字符串片段
	private static String decode(String part, int key) {
		char[] chars = part.toCharArray();
		int pos = 0;
		do {
			int mask;
			switch (pos % 7) {
				case 0:
					mask = 58;
					break;
				case 1:
					mask = 96;
					break;
				case 2:
					mask = 1;
					break;
				case 3:
					mask = 74;
					break;
				case 4:
					mask = 90;
					break;
				case 5:
					mask = 16;
					break;
				default:
					mask = 118;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ (key ^ mask));
			pos++;
		} while (pos < chars.length);
		// Interning returns the canonical pooled instance of each decoded string.
		return new String(chars).intern();
	}
}
