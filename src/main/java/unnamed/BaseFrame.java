package unnamed;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * BaseFrame.java
 * Purpose: The Base Frame with some simple basic components for buttons and fields
 *
 */
public class BaseFrame extends JFrame
		implements KeyHandler, MouseListener {

	protected JPanel contentPanel;
	protected Workspace3 model = null;
	protected JPanel topPanel = new JPanel();
	protected JPanel middlePanel = new JPanel();
	protected JPanel buttonPanel = new JPanel();

	/* Flags selecting which panels are built */
	public static final byte FLAG_TOP = 0x01;

	public static final byte FLAG_MIDDLE = 0x02;

	public static final byte FLAG_BUTTONS = 0x04;

	protected byte flags = 0x00;

	protected JButton okButton;

	protected JButton cancelButton;

	private static boolean active;

	/* Decoded string table */
	private static final String[] STRINGS;

	static {
		String[] strings = new String[23];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		setActiveFlag(true);
		int chunkLength = 13;
		int position = -1;
		while (true) {
			position++;
			strings[count++] = decode(encoded.substring(position, position + chunkLength), 99);
			if ((position += chunkLength) >= length) {
				break;
			}
			chunkLength = encoded.charAt(position);
		}
		encoded = "";
		length = encoded.length();
		chunkLength = 27;
		position = -1;
		while (true) {
			position++;
			strings[count++] = decode(encoded.substring(position, position + chunkLength), 52);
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
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 81;
					break;
				case 1:
					mask = 95;
					break;
				case 2:
					mask = 38;
					break;
				case 3:
					mask = 113;
					break;
				case 4:
					mask = 14;
					break;
				case 5:
					mask = 70;
					break;
				default:
					mask = 96;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Starts the application on the event thread
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new AppLauncher());
	}

	/**
	 * Returns the model
	 */
	public Workspace3 getModel() {
		return this.model;
	}

	/**
	 * Returns the top panel
	 */
	public JPanel getTopPanel() {
		return this.topPanel;
	}

	/**
	 * Returns the middle panel
	 */
	public JPanel getMiddlePanel() {
		return this.middlePanel;
	}

	/**
	 * Returns the button panel
	 */
	public JPanel getButtonPanel() {
		return this.buttonPanel;
	}

	/**
	 * hasFlag
	 * Returns if this fields has the given flag
	 * @param flag to check
	 * @return true if the flag is set
	 */
	protected boolean hasFlag(byte flag) {
		if((this.flags & flag) != 0x0) {
			return true;
		}
		return false;
	}

	/**
	 * Creates the frame with the given title and panel flags
	 */
	public BaseFrame(String title, byte flags) {
		setTitle(title);
		setBounds(100, 100, 450, 300);
		setPreferredSize(new Dimension(700, 700));
		this.flags = flags;
        
        /* Add the focus listener. */
        addFocusHandler();
    }

	/**
	 * initLayout; Initializes all layouts with flags
	 */
	public void initLayout() {

		/* Initalize the layout group */
		this.contentPanel = new JPanel();
		this.contentPanel
				.setBorder(
						new EmptyBorder(5, 5,
								5, 5));
		setContentPane(this.contentPanel);

		/* Initialize the Mig layout */
		this.contentPanel
				.setLayout(new net.miginfocom.swing.MigLayout(
						"",
						STRINGS[6],
						STRINGS[10]));

		/* Init the top panel */
		if(hasFlag(BaseFrame.FLAG_TOP)) {
			initTopPanel();
		}

		/* init middle panel */
		if(hasFlag(BaseFrame.FLAG_MIDDLE)) {
			initMiddlePanel();
		}

		/* init the button panel */
		if(hasFlag(BaseFrame.FLAG_BUTTONS)) {
			initButtonPanel();
		}

	}

	/**
	 * initTopPanel
	 * Initalizes the top panel
	 */
	protected void initTopPanel() {

		/* Initalize the layout group */
		this.topPanel
				.setLayout(new net.miginfocom.swing.MigLayout(
						"",
						STRINGS[15],
						STRINGS[19]));

		/* Add the panel to the root group */
		this.contentPanel.add(this.topPanel,
				STRINGS[0]);

		/* After the Panel is initialized */
		afterTopPanelInit();

	}

	/**
	 * afterTopPanelInit
	 * can be overwritten from sub classes, called after panel init
	 */
	protected void afterTopPanelInit() {

	}

	/**
	 * initMiddlePanel
	 * Initalizes the middle panel of the Frame
	 */
	protected void initMiddlePanel() {
		/* Init the Mig-layout with col and row constraints */
		this.middlePanel
				.setLayout(new net.miginfocom.swing.MigLayout(
						"",
						STRINGS[6],
						STRINGS[18]));

		/* Add to middle panel to the layout */
		this.contentPanel.add(this.middlePanel,
				STRINGS[16]);

		/* After the Panel is initialized */
		afterMiddlePanelInit();
	}

	/**
	 * afterMiddlePanelInit
	 * can be overwritten from sub classes, called after panel init
	 */
	protected void afterMiddlePanelInit() {

	}

	/**
	 * initButtonPanel Initalizes the button panel to add buttons
	 */
	protected void initButtonPanel() {

		/* Initalize the layout group */
		this.buttonPanel
				.setLayout(new net.miginfocom.swing.MigLayout(
						"",
						STRINGS[4],
						STRINGS[7]));

		/* Add button to root layout */
		this.contentPanel
				.add(this.buttonPanel,
						STRINGS[21]);
		;

		/* Initalize the layout buttons */
		initButtons();

		/* Add the special button */
		addSpecialButton();

	}

	/**
	 * initButtons Subclasses can add their own buttons
	 */
	protected void initButtons() {

		/* Creates the OK Button */
		createOkButton();

		/* Creates the cancel button */
		createCancelButton();

	}

	/**
	 * createOkButton Creates and adds the OK button to the button panel
	 */
	private void createOkButton() {
		/* new button */
		this.okButton = new JButton(
				STRINGS[11]);
		this.okButton.addActionListener(e -> {
			onOkClicked();
			setVisible(false);
		});
		this.buttonPanel.add(this.okButton,
				STRINGS[13]);
		;
	}

	/**
	 * onOkClicked
	 */
	protected void onOkClicked() {

	}

	/**
	 * createCancelButton Creates and adds the cancel button to the button panel
	 */
	protected void createCancelButton() {
		this.cancelButton = new JButton(
				STRINGS[1]);
		this.cancelButton.addActionListener(e -> {
			onCancelClicked();
			setVisible(false);
		});
		this.buttonPanel.add(this.cancelButton,
				STRINGS[9]);
		;
	}

	/**
	 * onCancelClicked
	 */
	protected void onCancelClicked() {

	}

	/**
	 * addSpecialButton Adds a special button to the button panel
	 */
	private void addSpecialButton() {
		String codeToShow = "";
		String codeToMessage = "";
		int buttonSize = 32;
		String buttonTitle = STRINGS[22];
		String tooltip = STRINGS[17];
		String key = buttonTitle;
		String text = buttonTitle;
		String name = buttonTitle;
		String value = buttonTitle;
		String iconPath = null;

		String label = buildLabel();

		Messages messages = new Messages(null, label);

		JButton button = ButtonFactory.createButton(null,
				name,
				text,
				key,
				value,
				tooltip, iconPath, new NoOpAction2(
						this, ""),
				messages, buttonSize);

		button.setSelected(false);

		this.buttonPanel.add(button,
				STRINGS[14]);

	}

	/**
	 * buildLabel; Builds the label text for the special button
	 * @return the label text
	 */
	public String buildLabel() {

		String extra = STRINGS[20];
		String text = STRINGS[12];
		StringBuilder sb = new StringBuilder(text
		        + STRINGS[5]);

		if(extra != null) {
			sb.append(STRINGS[3]);
			sb.append(extra);
			sb.append(
					STRINGS[8]);
		}

		sb.append(STRINGS[2]);
		return sb.toString();
	}

	/**
	 * addFocusHandler: Adds a FocusHandler to the current Frame
	 */
	private void addFocusHandler() {
		FocusHandler fh = new FocusHandler(this);
		addWindowFocusListener(fh);
	}

	/**
	 * isKeyConsumed: Method to get Keyboard Events
	 * @return always true
	 */
	@Override
	public boolean isKeyConsumed(KeyEvent e) {
		switch(e.getKeyCode()) {
			case KeyEvent.VK_CONTROL:
				break;
		}
		return true;
	}

	/**
	 * mouseClicked
	 */
	@Override
	public void mouseClicked(MouseEvent e) {

	}

	/**
	 * mouseEntered
	 */
	@Override
	public void mouseEntered(MouseEvent e) {

	}

	/**
	 * mouseExited
	 */
	@Override
	public void mouseExited(MouseEvent e) {

	}

	/**
	 * mousePressed
	 */
	@Override
	public void mousePressed(MouseEvent e) {

	}

	/**
	 * mouseReleased
	 */
	@Override
	public void mouseReleased(MouseEvent e) {

	}

	/**
	 * Active Flag Setter
	 */
	public static void setActiveFlag(boolean b) {
		active = b;
	}

	/**
	 * Active Flag Getter
	 */
	public static boolean isActiveFlag() {
		return active;
	}

	/**
	 * Inactive Flag Getter
	 */
	public static boolean isInactiveFlag() {
		if(!isActiveFlag())
			return true;
		else
			return false;
	}
}
