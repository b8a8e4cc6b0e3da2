package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class TransformPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JPanel buttonPanel;

	private boolean notifying = false;
	public static final String TRANSLATE_MODE;
	public static final String ROTATE_MODE;
	public static final String DEFAULT_MODE;
	public static final int VALUE_ONE = 1;
	public static final int VALUE_TWO = 2;
	private String mode = TRANSLATE_MODE;
	private int step = 1;
	private Workspace3 owner = null;
	private final EventListenerList listenerList = new EventListenerList();
	private JSpinner spinner;
	private SpinnerNumberModel spinnerModel;
	private JButton increaseButton;
	private JButton decreaseButton;
	private int margin = 1;
	private double scale = 1;
	private JPanel togglePanel;
	private JToggleButton translateToggle;
	private JToggleButton rotateToggle;
	private JToggleButton defaultToggle;
	private final ButtonGroup modeGroup = new ButtonGroup();
	private JPanel infoPanel;
	private JLabel infoLabel;

	private ChoiceListener transformState = Directories.defaultListener();

	public JSpinner getSpinner() {
		return spinner;
	}

	public void addStepListener(StepListener listener) {
		listenerList.add(StepListener.class, listener);
	}

	public void removeStepListener(StepListener listener) {
		listenerList.remove(StepListener.class, listener);
	}

	public StepListener[] getStepListeners() {
		return listenerList
				.getListeners(StepListener.class);
	}

	public ChoiceListener getTransformState() {
		return transformState;
	}

	public void setTransformState(ChoiceListener transformState) {
		this.transformState = transformState;
	}

	public Double parseValue(TransformMode mode) {
		JSpinner spinner = this.spinner;
		String spinnerText = findTextField(spinner).getText();
		Quantity quantity = null;
		switch (mode) {
			case TRANSLATE:
				quantity = LocaleApplier.parse(spinnerText,
						MeasureKind.LENGTH);
				break;
			case ROTATE:
				quantity = AngleUnit.DEGREE
						.parse(spinnerText, true);
				break;
			default:
				break;
		}
		if (quantity != null)
			return quantity.doubleValue();
		if (ObservableHolder.getDefaultKey() != null) {
			TransformPanel.setPendingFlags(new int[3]);
		}
		return null;
	}

	public double getSpinnerValue() {
		return spinnerModel.getNumber().doubleValue();
	}

	public double getScale() {
		return scale;
	}

	public void updateStepSize() {
		JSpinner spinner = this.spinner;
		JFormattedTextField textField = findTextField(spinner);
		int caretPos = textField.getCaretPosition();
		String text = textField.getText();
		int length = text.length();
		int decimalIdx = text.indexOf("");
		int stepSize = 1;

		if (decimalIdx == -1) {
			stepSize *= (length - caretPos) + 1;
			if (TransformPanel.getPendingFlags() != null) {
				ObservableHolder.setDefaultKey("");
				stepSize = (decimalIdx - caretPos) + 1;
			}
		} else {
			stepSize *= (decimalIdx - caretPos) + 1;
		}
		spinnerModel.setStepSize(stepSize);
		System.out.println(
				new StringBuilder(strings[54]).append(scale).toString());
	}

	/**
	 * Create the panel.
	 */
	public TransformPanel(Workspace3 owner, final Container container,
			String parentOutlinerPanelId, int dividerLocation, int panelWidth) {
		super();
		setBorder(null);

		this.owner = owner;

		try {
			buttonPanel = new JPanel();
			setLayout(new MigLayout(strings[2],
					strings[23], strings[52]));
			setPreferredSize(new Dimension(120, 86));

			{
				buttonPanel.setLayout(
						new MigLayout(strings[17],
								strings[40], strings[14]));
				add(buttonPanel, strings[18]);
			}

			{
				decreaseButton = new JButton("");

				decreaseButton.setIcon(IconLoader.loadIconFromParts(strings[44],
						strings[19], 16));
				decreaseButton.setMargin(new Insets(0, margin, 0, margin));
				decreaseButton.addActionListener(event -> {
					applyTransform(0xffffffff);
				});

			}
			{

				togglePanel = new JPanel();
				buttonPanel.add(togglePanel, strings[3]);
				togglePanel.setLayout(new MigLayout(strings[17],
						strings[24], strings[30]));
			}
			{
				translateToggle = new JToggleButton("");
				translateToggle.setSelected(true);
				mode = TRANSLATE_MODE;
				modeGroup.add(translateToggle);
				translateToggle.setIcon(IconLoader.loadIconFromParts(
						strings[35], strings[4], 24));
				translateToggle
						.setSelectedIcon(IconLoader.loadIconFromParts(
								strings[35], strings[25], 24));
				translateToggle.setToolTipText(strings[48]);
				translateToggle.setMargin(new Insets(0, 0, 0, 0));
				translateToggle.setBorderPainted(false);
				translateToggle.setOpaque(true);
				translateToggle.setContentAreaFilled(false);

				translateToggle.addActionListener(event -> {

					mode = TRANSLATE_MODE;

					refreshDisplay();
				});
				togglePanel.add(translateToggle, strings[6]);

			}
			{
				rotateToggle = new JToggleButton("");
				modeGroup.add(rotateToggle);
				rotateToggle.setIcon(IconLoader.loadIconFromParts(
						strings[35], strings[43], 24));
				rotateToggle.setSelectedIcon(IconLoader.loadIconFromParts(
						strings[35], strings[47], 24));
				rotateToggle.setToolTipText(strings[56]);
				rotateToggle.setMargin(new Insets(0, 0, 0, 0));
				rotateToggle.setBorderPainted(false);
				rotateToggle.setFocusPainted(true);
				rotateToggle.setOpaque(true);
				rotateToggle.setContentAreaFilled(false);
				rotateToggle.addActionListener(event -> {
					mode = ROTATE_MODE;
					refreshDisplay();
				});
				togglePanel.add(rotateToggle, strings[1]);

			}
			{
				defaultToggle = new JToggleButton("");
				modeGroup.add(defaultToggle);
				defaultToggle.setIcon(IconLoader.loadIconFromParts(
						strings[35], strings[46], 24));
				defaultToggle.setSelectedIcon(IconLoader.loadIconFromParts(
						strings[35], strings[5], 24));
				defaultToggle.setToolTipText(strings[15]);
				defaultToggle.setMargin(new Insets(0, 0, 0, 0));
				defaultToggle.setBorderPainted(false);
				defaultToggle.setFocusPainted(true);
				defaultToggle.setOpaque(true);
				defaultToggle.setContentAreaFilled(false);
				defaultToggle.addActionListener(event -> {
					mode = DEFAULT_MODE;
					refreshDisplay();
				});
				togglePanel.add(defaultToggle, strings[45]);

			}

			{
				buttonPanel.add(decreaseButton, strings[12]);
			}
			{

				spinnerModel = new SpinnerNumberModel(1d, 0d, 1000d, 0.01);
				spinnerModel.addChangeListener(event -> {
					refreshDisplay();
					notifyListeners();

				});

				spinner = new JSpinner(spinnerModel);
				JSpinner.NumberEditor nEditor = (JSpinner.NumberEditor) spinner
						.getEditor();
				nEditor.getFormat();

			}
			{
				buttonPanel.add(spinner, strings[7]);
			}

			{

				JFormattedTextField textField = findTextField(spinner);
				try {
					if (textField != null) {
						textField.setHorizontalAlignment(SwingConstants.CENTER);
						textField.setMargin(new Insets(0, margin, 0, margin));
						textField.setFont(new Font(strings[32], Font.BOLD, 10));
					}
				} catch (Exception e2) {
					throw e2;
				}
				textField.addKeyListener(new KeyHandler2(this));
			}
			{

				increaseButton = new JButton("");

				increaseButton.addActionListener(event -> {
					applyTransform(1);

				});

				increaseButton.setMargin(new Insets(0, margin, 0, margin));
				increaseButton.setIcon(IconLoader.loadIconFromParts(strings[28],
						strings[34], 16));
				buttonPanel.add(increaseButton, strings[42]);

			}

			{
				infoPanel = new JPanel();
				buttonPanel.add(infoPanel, strings[26]);
				infoPanel.setLayout(new MigLayout(strings[17],
						strings[57], strings[31]));
			}
			{
				infoLabel = new JLabel(strings[36]);
				infoPanel.add(infoLabel, strings[13]);

			}

			LocaleApplier.addObserver((Observer) this::onObserved,
					MeasureKind.LENGTH.getObservable());
			LocaleApplier.addObserver((Observer) this::onObserved,
					MeasureKind.ANGLE.getObservable());
		} catch (Exception exc) {

			Log.logger.debug(Log.stackTraceOf(exc));
		}
	}

	public void onObserved(Observable obj, Object arg) {
		refreshDisplay();
	}

	public void refreshDisplay() {
		int[] flags = TransformPanel.getPendingFlags();
		owner.getDocument();

		TransformGizmo gizmo = TransformGizmo.getInstance();
		String formattedText;
		String toolTip;
		switch (gizmo.mode) {
			case TRANSLATE:
				formattedText = String.format(
						new StringBuilder(strings[38])
								.append(Messages2.getString(strings[55]))
								.append(strings[21]).toString(),
						CollectionUtil.format(Double.valueOf(getSpinnerValue())),
						mode.replace(strings[0], ""));

				infoLabel.setText(formattedText);
				toolTip = String.format(Messages2.getString(strings[39]),
						LengthUnit.METRE.name());
				// with pending flags the rotation text replaces this one
				if (flags != null) {
					break;
				}
				setToolTipText(toolTip);
				return;
			case ROTATE:
				break;
			default:
				return;
		}
		formattedText = String.format(
				new StringBuilder(strings[9])
						.append(Messages2.getString(strings[11]))
						.append(strings[27]).toString(),
				CollectionUtil.formatAngle(getSpinnerValue(),
						AngleUnit.DEGREE),
				mode.replace(strings[50], ""));
		infoLabel.setText(formattedText);

		toolTip = String.format(Messages2.getString(strings[33]),
				AngleUnit.DEGREE.name());
		if (flags != null) {
			return;
		}
		setToolTipText(toolTip);
	}

	public JFormattedTextField findTextField(JSpinner spinner) {
		JComponent editor = spinner.getEditor();
		if (editor instanceof JSpinner.DefaultEditor) {
			return ((JSpinner.DefaultEditor) editor).getTextField();
		} else {
			System.err.println(new StringBuilder(strings[53])
					.append(spinner.getEditor().getClass())
					.append(strings[16]).toString());
			return null;
		}

	}

	public void applyTransform(final int direction) {
		Document2 document = owner.getDocument();

		if (document == null) {
			return;
		}
		final Snapshot snapshot = Snapshot.current();
		if (snapshot == null) {
			return;
		}
		TransformGizmo gizmo = TransformGizmo.getInstance();
		final Constraint constraints = AppContext3.instance().getSelected();
		if (constraints == null) {
			return;
		}
		Log.logger
				.debug(new StringBuilder(strings[29])
						.append(constraints.getTitle())
						.toString());
		Log.logger.debug(new StringBuilder(strings[10])
				.append(AppContext3.getActiveComponent() != null
						? AppContext3.getActiveComponent().getDescription()
						: "")
				.toString());
		TransformMode gizmoMode = gizmo.mode;
		if (gizmoMode == TransformMode.DEFAULT) {
			return;
		}
		Geometry2 selection = document.getSelection();

		geometry3.Vector3 axis = null;
		String currentMode = mode;
		if (currentMode.equals(strings[41])) {
			axis = new geometry3.Vector3(
					selection.xAxis);
			axis.negate();
		} else if (currentMode.equals(strings[20])) {
			axis = new geometry3.Vector3(
					selection.yAxis);
		} else if (currentMode.equals(strings[49])) {
			axis = new geometry3.Vector3(
					selection.zAxis);
		}
		if (axis == null) {
			return;
		}
		if (!constraints.accepts(gizmoMode,
				(SceneObject) null)) {
			return;
		}

		Double amount = parseValue(gizmoMode);
		if (amount == null) {
			return;
		}
		if (gizmoMode == TransformMode.ROTATE) {
			// degrees to radians
			amount = amount * 0.017453292519943295;
		}
		double rotateValue = amount.doubleValue() * direction;
		document.prepareTransform(constraints,
				gizmoMode, gizmo.gizmoNode);
		document.transform(constraints,
				axis, rotateValue, snapshot);
		Document2.commitTransform(constraints,
				snapshot.getState(), true);
	}

	private void notifyListeners() {
		try {
			if (notifying == false) {
				notifying = true;
				ChangeEvent5 event = null;
				for (StepListener listener : getStepListeners()) {
					if (event == null)
						event = new ChangeEvent5(this);
					listener.stepChanged(event);
				}
				notifying = false;
			}
		} catch (Exception e2) {
			Log.logger.error(new StringBuilder(strings[22])
					.append(e2.getMessage()).toString());
		}
		notifying = false;
	}

	public static void setPendingFlags(int[] state) {
		TransformPanel.pendingFlags = state;
	}

	public static int[] getPendingFlags() {
		return TransformPanel.pendingFlags;
	}

	private static int[] pendingFlags;
	private static final String strings[];

	// decodes the string table from its two encoded parts
	static {
		String[] decoded = new String[58];
		int count = 0;
		String data = "";
		int length = "".length();
		char chunkLength = '\u0005';
		int position = -1;
		int key = 116;
		boolean lastPart = false;
		setPendingFlags((int[]) null);

		while (true) {
			String chunk = data.substring(++position, position + chunkLength);
			char[] chars = chunk.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 73;
						break;
					case 1:
						mask = 112;
						break;
					case 2:
						mask = 83;
						break;
					case 3:
						mask = 15;
						break;
					case 4:
						mask = 72;
						break;
					case 5:
						mask = 117;
						break;
					default:
						mask = 53;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);

			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < length) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			length = "".length();
			chunkLength = '\u0005';
			position = -1;
			key = 110;
			lastPart = true;
		}

		strings = decoded;
		TRANSLATE_MODE = strings[51];
		DEFAULT_MODE = strings[8];
		ROTATE_MODE = strings[37];
	}

}
