/*
 * Builds and runs a modal Swing dialog that edits a Shadow settings object for one DemoMode. The
 * constructor lays out the controls, then loadSettings copies the Shadow resolved by the Workspace
 * singleton into them, and applyChanges reads them back, validates the two text fields and asks
 * for confirmation. OK stores the edited Shadow through applyToManager and sets result to 0 before
 * hiding, after which openPatchDialog commits the workspace and stores the settings a second time.
 * Message keys and layout constraints are looked up by index in a string table filled once by the
 * static initializer.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class PatchDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	// Decodes the string table used for labels and layout constraints.
	static {
		// Slots are filled in order through count, so each index used elsewhere in the class
		// depends on the order in which chunks appear in the data.
		String[] decoded = new String[84];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		// The first chunk length is a constant; every later length is read from the data character
		// that follows the previous chunk.
		char chunkLength = '#';
		int pos = -1;
		chunks: while (true) {
			// The first data segment is processed with key 48; the second segment, entered below,
			// switches to key 22.
			int key = 48;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			// part is -1 while the first segment is read and 0 once the second segment starts,
			// which selects the exit path after each chunk.
			int part = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int index = 0;
				do {
					int mask;
					// The mask cycles with period 7 over the character position, so positions 0
					// and 7 share a mask, and each character is XORed with key ^ mask.
					switch (index % 7) {
						case 0:
							mask = 122;
							break;
						case 1:
							mask = 39;
							break;
						case 2:
							mask = 74;
							break;
						case 3:
							mask = 111;
							break;
						case 4:
							mask = 22;
							break;
						case 5:
							mask = 45;
							break;
						default:
							mask = 55;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				// Interning lets decoded entries compare by identity with equal string literals.
				decoded[count++] = new String(chars).intern();
				pos += chunkLength;
				// In the second segment, running past its end finishes the whole table; otherwise
				// the next character gives the next chunk length.
				if (part == 0) {
					if (pos >= dataLength) {
						break chunks;
					}
					chunkLength = data.charAt(pos);
				} else {
					// In the first segment, remaining data means another chunk follows; once it is
					// used up, the loader switches to the second segment with a new length and
					// key.
					if (pos < dataLength) {
						chunkLength = data.charAt(pos);
						continue chunks;
					}
					data = "";
					dataLength = "".length();
					chunkLength = '&';
					pos = -1;
				}
				key = 22;
				pos++;
				chunk = data.substring(pos, pos + chunkLength);
				part = 0;
			}
		}
		// The static final table is assigned here, before any constructor can index it.
		strings = decoded;
	}

	/**
	 * Replaced by loadSettings in the constructor and again by resetDefaults, so the instance
	 * getSettings returns may change while the dialog is open.
	 */
	private Shadow settings = null;
	private JColorChooser colorChooser;
	private JButton primaryColorButton;
	private JButton secondaryColorButton;
	/**
	 * Chooses which button the shared color chooser writes to: 0 for the primary button, 1 for the
	 * secondary.
	 */
	private int colorTarget;
	private final ButtonGroup modeGroup = new ButtonGroup();
	/**
	 * Stays 2 unless OK succeeds and sets it to 0; openPatchDialog treats only 0 as acceptance.
	 */
	private int result = 2;
	private DemoMode patchMode = DemoMode.VIRTUAL;
	private JSlider alphaSlider;
	private JRadioButton noneRadio;
	private JRadioButton fadeRadio;
	private JRadioButton hqRadio;
	private JRadioButton augmentRadio;
	private JTextField strengthField;
	private JLabel strengthLabel;
	private JTextField fadeField;
	private JLabel fadeLabel;
	private DoubleSlider brightnessSlider;
	private DoubleSlider gammaSlider;
	private DoubleSlider contrastSlider;
	private JSlider modeSlider;
	private JTextArea infoArea;
	private JLabel alphaLabel;
	/**
	 * 0 allows editing; okButton is disabled at 1, and cancelButton at 2, in updateEnabledState.
	 */
	private int state = 0;
	private JButton okButton;
	private JButton cancelButton;
	private JButton defaultsButton;
	private String okLabel;
	private String cancelLabel;
	private Workspace manager;

	public PatchDialog(Window parentFrame, DemoMode mode) {
		// APPLICATION_MODAL makes setVisible(true) in showDialog block until the dialog is hidden,
		// so result is read only after OK or cancel.
		super(parentFrame, mode.getTitle() + Messages.get(strings[41]), Dialog.ModalityType.APPLICATION_MODAL);
		patchMode = mode;
		manager = Workspace.getInstance();
		okLabel = Messages.get(strings[74]);
		cancelLabel = Messages.get(strings[78]);
		colorChooser = new JColorChooser();
		// An empty panel as preview removes the chooser's default preview area.
		colorChooser.setPreviewPanel(new JPanel());

		getContentPane().setLayout(
				new MigLayout("", strings[64],
						strings[16]));

		// Every builder must run before loadSettings, because loadSettings writes into all of
		// these controls.
		buildInfoArea();
		buildAlphaRow();
		buildStrengthRow();
		buildModeRadios();
		buildColorButtons();
		buildGammaRow();
		buildContrastRow();
		buildBlendRow();
		buildBrightnessRow();
		buildActionButtons();

		// pack runs before centering so setLocationRelativeTo uses the final dialog size.
		pack();
		setLocationRelativeTo(parentFrame);
		// loadSettings calls updateSampleCount, and updateInfoText runs after it, so a non-null
		// description replaces the count text in the info area.
		loadSettings(new Shadow(manager.resolve(patchMode)));
		updateInfoText();
		updateEnabledState();
	}

	private void buildAlphaRow() {
		String tooltip;
		tooltip = Messages.get(strings[76]);

		alphaLabel = new JLabel(Messages.get(strings[0]) + "");
		getContentPane().add(alphaLabel,
				strings[70]);
		alphaLabel.setToolTipText(tooltip);

		// Range 1 to 128; the value feeds the Shadow blur field and the threshold in
		// updateSampleCount.
		alphaSlider = new JSlider(1, 128);
		alphaSlider.setToolTipText(tooltip);
		alphaSlider.setValue(0);
		getContentPane().add(alphaSlider,
				strings[51]);
		// Tick labels show each integer followed by a fixed suffix from the table.
		FormRowFactory.installSliderUiWithLabels(alphaSlider, integer -> integer + strings[14]);
		alphaSlider.addChangeListener(new NodeRelay(this));
	}

	/**
	 * Builds two label and text-field pairs; applyChanges parses the first into width within 0 to
	 * 100 and the second into height within 0 to 1.
	 */
	private void buildStrengthRow() {
		String tooltip;
		tooltip = Messages.get(strings[29]);

		strengthLabel = new JLabel(Messages.get(strings[20]) + strings[67]);
		getContentPane().add(strengthLabel,
				strings[81]);
		strengthLabel.setToolTipText(tooltip);
		strengthField = new JTextField();
		strengthField.setToolTipText(tooltip);
		strengthField.setColumns(10);
		getContentPane().add(strengthField,
				strings[23]);

		String fadeTooltip = Messages.get(strings[18]);

		fadeLabel = new JLabel(Messages.get(strings[38]) + strings[5]);
		fadeLabel.setToolTipText(fadeTooltip);
		getContentPane().add(fadeLabel,
				strings[43]);
		fadeField = new JTextField();
		fadeField.setToolTipText(fadeTooltip);
		fadeField.setColumns(10);
		getContentPane().add(fadeField,
				strings[13]);
	}

	/**
	 * The four radios share modeGroup, so at most one is selected; each one re-runs
	 * updateFieldStates on click so the dependent fields follow the choice at once.
	 */
	private void buildModeRadios() {
		JLabel modeLabel = new JLabel(Messages.get(strings[39]) + "");
		getContentPane().add(modeLabel, strings[42]);

		noneRadio = new JRadioButton(Messages.get(strings[3]));
		noneRadio.setToolTipText(Messages.get(strings[44]));
		modeGroup.add(noneRadio);
		noneRadio.addActionListener(event -> updateFieldStates());

		getContentPane().add(noneRadio,
				strings[63]);
		fadeRadio = new JRadioButton(Messages.get(strings[40]));
		fadeRadio.setToolTipText(Messages.get(strings[58]));
		modeGroup.add(fadeRadio);
		fadeRadio.addActionListener(event -> updateFieldStates());
		getContentPane().add(fadeRadio,
				strings[77]);
		hqRadio = new JRadioButton(Messages.get(strings[26]));
		hqRadio.setToolTipText(Messages.get(strings[75]));
		modeGroup.add(hqRadio);
		hqRadio.addActionListener(event -> updateFieldStates());
		getContentPane().add(hqRadio,
				strings[45]);
		augmentRadio = new JRadioButton(Messages.get(strings[71]));
		augmentRadio.setToolTipText(Messages.get(strings[79]));
		modeGroup.add(augmentRadio);
		augmentRadio.addActionListener(event -> updateFieldStates());
		getContentPane().add(augmentRadio,
				strings[45]);
	}

	private void buildColorButtons() {
		JLabel colorLabel = new JLabel(Messages.get(strings[22]) + "");
		getContentPane().add(colorLabel, strings[83]);

		// Shared by both color buttons; colorTarget, set just before the chooser opens, decides
		// what this listener writes when the chooser's OK is pressed.
		ActionListener okListener = event -> {
            int flag = SettingsDialog5.getFlag();
            Color c = colorChooser.getColor();
            if (c == null) {
                return;
            }
            // Alpha is clamped to at least 1, so a fully transparent pick (alpha 0) is stored with
            // alpha 1.
            int alpha = Math.max(1, ImageWriter.getAlpha(c));
            Color color = new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
            // Target 0 writes the fill color, and when the flag is zero it continues into the
            // stroke update as well; target 1 writes only the stroke color.
            if (colorTarget == 0) {
                settings.setFillColor(color);
                primaryColorButton.setBackground(color);
                if (flag != 0) {
                    return;
                }
            }
            settings.setStrokeColor(color);
            secondaryColorButton.setBackground(color);
        };

		primaryColorButton = new JButton(Messages.get(strings[8]));
		primaryColorButton.setToolTipText(Messages.get(strings[34]));
		primaryColorButton.addActionListener(
				evt -> {
					colorTarget = 0;
					// One chooser instance is reused, so it opens with the last color picked on
					// either button; the null cancel listener means cancelling changes nothing.
					JColorChooser.createDialog(PatchDialog.this, strings[46], true, colorChooser, okListener, null)
							.setVisible(true);
				});
		getContentPane().add(primaryColorButton,
				strings[28]);

		secondaryColorButton = new JButton(Messages.get(strings[9]));
		secondaryColorButton.setToolTipText(Messages.get(strings[10]));
		secondaryColorButton.addActionListener(
				evt -> {
					colorTarget = 1;
					JColorChooser.createDialog(PatchDialog.this, strings[35], true, colorChooser, okListener,
							null)
							.setVisible(true);
				});
		getContentPane().add(secondaryColorButton, strings[30]);
		ComponentUtil.refreshAll();
	}

	private void buildGammaRow() {
		String tooltip;
		tooltip = Messages.get(strings[24]);

		JLabel gammaLabel = new JLabel(Messages.get(strings[36]) + "");
		gammaLabel.setToolTipText(tooltip);
		getContentPane().add(gammaLabel,
				strings[1]);
		// Range 0.1 to 4.1 in steps of 0.1; the slider's own format function converts positions to
		// values before the table's format string is applied.
		gammaSlider = new DoubleSlider(0.1f, 4.1f, 0.1f);
		gammaSlider.setToolTipText(tooltip);
		getContentPane().add(gammaSlider,
				strings[61]);
		FormRowFactory.installSliderUiWithLabels(gammaSlider,
				gammaSlider.getFormatFunction()
						.andThen(d -> String.format(strings[68], d)));
	}

	private void buildContrastRow() {
		String tooltip;
		tooltip = Messages.get(strings[17]);

		JLabel contrastLabel = new JLabel(Messages.get(strings[80]) + "");
		contrastLabel.setToolTipText(tooltip);
		getContentPane().add(contrastLabel,
				strings[6]);
		// Range 0.1 to 6.1 in steps of 0.1; stored into the Shadow thickness field.
		contrastSlider = new DoubleSlider(0.1f, 6.1f, 0.1f);
		contrastSlider.setToolTipText(tooltip);
		getContentPane().add(contrastSlider,
				strings[25]);
		FormRowFactory.installSliderUiWithLabels(contrastSlider,
				contrastSlider.getFormatFunction()
						.andThen(d -> String.format(strings[7], d)));
	}

	private void buildBlendRow() {
		String tooltip;
		tooltip = Messages.get(strings[11]);

		JLabel blendLabel = new JLabel(Messages.get(strings[21]) + "");
		blendLabel.setToolTipText(tooltip);
		getContentPane().add(blendLabel,
				strings[57]);
		// Two positions, 1 and 2; the value is stored into the Shadow alpha field.
		modeSlider = new JSlider(1, 2);
		modeSlider.setToolTipText(tooltip);
		modeSlider.setValue(1);
		getContentPane().add(modeSlider,
				strings[33]);
		FormRowFactory.installSliderUiWithLabels(modeSlider, integer -> "" + integer);
	}

	private void buildBrightnessRow() {
		String tooltip;
		tooltip = Messages.get(strings[27]);

		JLabel brightnessLabel = new JLabel(Messages.get(strings[52]) + "");
		brightnessLabel.setToolTipText(tooltip);
		getContentPane().add(brightnessLabel,
				strings[19]);
		// Range -1.0 to 1.0 in steps of 0.1; stored into the Shadow offsetX field.
		brightnessSlider = new DoubleSlider(-1.0, 1.0, 0.1);
		brightnessSlider.setToolTipText(tooltip);
		// Keys are raw integer slider positions; from -1.0 to 1.0 in steps of 0.1 is 20 steps,
		// matching the end key 20.
		Hashtable labels = new Hashtable();
		labels.put(0, new JLabel(Messages.get(strings[55])));
		labels.put(20, new JLabel(Messages.get(strings[56])));
		brightnessSlider.setLabelTable(labels);
		brightnessSlider.setPaintLabels(true);
		getContentPane().add(brightnessSlider,
				strings[69]);
		FormRowFactory.installSliderUiWithLabels(brightnessSlider,
				brightnessSlider.getFormatFunction()
						.andThen(d -> String.format(strings[48], d)));
	}

	private void buildInfoArea() {
		infoArea = new JTextArea();
		infoArea.setWrapStyleWord(true);
		infoArea.setLineWrap(true);
		infoArea.setEditable(false);
		getContentPane().add(infoArea,
				strings[73]);
	}

	private void buildActionButtons() {
		defaultsButton = new JButton(Messages.get(strings[60]));
		defaultsButton.addActionListener(event -> resetDefaults());
		getContentPane().add(defaultsButton,
				strings[54]);

		okButton = new JButton(okLabel);
		okButton.setIcon(IconLoader.loadIconFromParts(strings[31],
				strings[32], 12));
		// A false return from applyChanges (bad number or a No answer) keeps the dialog open with
		// result still 2.
		okButton.addActionListener(event -> {
            boolean proceed = applyChanges();
            if (!proceed) {
                return;
            }
            // Stores the edited Shadow with edit tracking set by the workspace's dirty flag,
            // before the dialog hides and openPatchDialog stores it again after commit.
            applyToManager(settings, manager.isDirty());
            updateEnabledState();
            if (proceed) {
                result = 0;
                setVisible(false);
            }
        });
		getContentPane().add(okButton,
				strings[2]);

		cancelButton = new JButton(cancelLabel);
		cancelButton.setIcon(IconLoader.loadIconFromParts(strings[4],
				strings[65], 12));
		// The button relabels and disables itself first, so it can't be pressed twice while the
		// workspace is cleared.
		cancelButton.addActionListener(event -> {
            int flag = SettingsDialog5.getFlag();
            cancelButton.setText(Messages.get(strings[47]));
            cancelButton.setEnabled(false);
            // The dialog hides unless the mode is DEMO_HQ_FLATTEN with state 1; clearPatch runs
            // when the flag is zero or when hiding was skipped.
            if (patchMode != DemoMode.DEMO_HQ_FLATTEN || state != 1) {
                setVisible(false);
                if (flag != 0) {
                    return;
                }
            }
            Workspace.getInstance().clearPatch();
        });
		getContentPane().add(cancelButton,
				strings[50]);
	}

	/**
	 * Fills the info area from the workspace's current source; a null source shows a warning but
	 * does not stop the method.
	 */
	private void updateInfoText() {
		Preset source = manager.getSource();
		if (source == null) {
			JOptionPane.showMessageDialog(null, Messages.get(strings[15]), "", JOptionPane.WARNING_MESSAGE);
		}
		String text = Workspace.describe(source);
		if (text != null) {
			// For the ORIG source in DEMO_PATCH mode, three more messages are appended to the
			// description.
			if (source == Preset.ORIG && patchMode == DemoMode.DEMO_PATCH) {
				text = text + Messages.get(strings[62]) + Messages.get(strings[82])
						+ Messages.get(strings[53]);
			}
			infoArea.setText(text);
			ComponentUtil.setMode(infoArea, 2);
		}
	}

	/**
	 * Order matters: the recursive call sets every child first, then the buttons, the alpha row
	 * and the brightness slider are overridden individually.
	 */
	private void updateEnabledState() {
		boolean editingEnabled = state == 0;
		ComponentUtil.setEnabledRecursive(this, editingEnabled, null);
		okButton.setEnabled(state != 1);
		defaultsButton.setEnabled(editingEnabled);
		cancelButton.setEnabled((!Workspace.getInstance().isLocked()) && (state != 2));
		// Skipped when editing is off, since updateFieldStates would re-enable fields that the
		// recursive call just disabled.
		if (editingEnabled) {
			updateFieldStates();
		}
		// The alpha row is enabled for every mode except VIRTUAL, regardless of state, because
		// this runs after the recursive call.
		boolean visible = patchMode != DemoMode.VIRTUAL;
		alphaLabel.setEnabled(visible);
		alphaSlider.setEnabled(visible);
		brightnessSlider.setEnabled(!Workspace.readOnly);
	}

	private void resetDefaults() {
		// A null argument makes loadSettings build a fresh Shadow for the current mode, so
		// defaults come from that constructor.
		loadSettings(null);
	}

	private void loadSettings(Shadow loaded) {
        int flag = SettingsDialog5.getFlag();
        settings = (loaded == null ? new Shadow(patchMode) : loaded);
        // Clearing first keeps a kind outside 0 to 3 from leaving an earlier radio selected.
        modeGroup.clearSelection();
        // Case labels use the same kind numbers applyChanges writes: 0 none, 1 fade, 2 hq, 3
        // augment.
        switch (settings.getKind()) {
            case 0:
                noneRadio.setSelected(true);
                if (flag != 0) {
                    break;
                }
            case 1:
                fadeRadio.setSelected(true);
                if (flag != 0) {
                    break;
                }
            case 2:
                hqRadio.setSelected(true);
                if (flag != 0) {
                    break;
                }
            case 3:
                augmentRadio.setSelected(true);
                break;
        }
        updateFieldStates();
        primaryColorButton.setBackground(settings.getFillColor());
        secondaryColorButton.setBackground(settings.getStrokeColor());
        strengthField.setText(String.format(strings[49], settings.getWidth()));
        fadeField.setText(String.format(strings[72], settings.getHeight()));
        // The sliders map to differently named Shadow fields: brightness to offsetX, gamma to
        // offsetY, contrast to thickness, the blend slider to alpha and the alpha slider to blur.
        brightnessSlider.setDoubleValue(settings.getOffsetX());
        gammaSlider.setDoubleValue(settings.getOffsetY());
        contrastSlider.setDoubleValue(settings.getThickness());
        modeSlider.setValue(settings.getAlpha());
        alphaSlider.setValue(settings.getBlur());
        updateSampleCount();
    }

	/**
	 * Only DEMO_PATCH and DEMO_HQ_FLATTEN show an item count; it counts workspace items at the
	 * alpha slider's value and writes the count into the info area.
	 */
	final void updateSampleCount() {
        int flag = SettingsDialog5.getFlagOffset();
        if (patchMode != DemoMode.DEMO_PATCH && patchMode != DemoMode.DEMO_HQ_FLATTEN) {
            return;
        }
        float threshold = alphaSlider.getValue();
        int count = manager.findItems(null, threshold).size();
        int mode;
        // With zero items DEMO_PATCH gets mode 2 and DEMO_HQ_FLATTEN mode 3 (0 when the flag
        // offset is nonzero); any positive count, for example 5, gives mode 0 and the text 5 plus
        // a message.
        if (count <= 0) {
            mode = patchMode == DemoMode.DEMO_PATCH ? 2 : 3;
            if (flag != 0) {
                mode = 0;
            }
        } else {
            mode = 0;
        }
        ComponentUtil.setMode(alphaLabel, mode);
        ComponentUtil.setMode(infoArea, mode);
        infoArea.setText(count + Messages.get(strings[37]));
    }

	/**
	 * Secondary color and the strength row are disabled only for none; the fade row is enabled
	 * only while the fade radio is selected.
	 */
	private void updateFieldStates() {
		secondaryColorButton.setEnabled(!noneRadio.isSelected());
		strengthField.setEnabled(!noneRadio.isSelected());
		strengthLabel.setEnabled(!noneRadio.isSelected());
		fadeField.setEnabled(!!fadeRadio.isSelected());
		fadeLabel.setEnabled(!!fadeRadio.isSelected());
	}

	/**
	 * Copies control values into settings and returns whether the caller may proceed; false means
	 * a parse failure or a No answer.
	 */
	public boolean applyChanges() {
        int flag = SettingsDialog5.getFlagOffset();
        // Each kind branch returns from inside when the flag offset is zero; otherwise control
        // drops to the later checks and the shared block at the end.
        if (noneRadio.isSelected()) {
            settings.setKind((byte) 0);
            if (flag == 0) {
                try {
                    // parseBounded reads the text and limits it, to 0 to 100 for width and 0 to 1
                    // for height; any exception beeps, is logged and returns false so the dialog
                    // stays open.
                    settings.setWidth(NumberInput.parseBounded(strengthField.getText(), 0.0, 100.0).floatValue());
                    settings.setHeight(NumberInput.parseBounded(fadeField.getText(), 0.0, 1.0).floatValue());
                } catch (Exception ex) {
                    Toolkit.getDefaultToolkit().beep();
                    Log.logger.error(Log.format(ex));
                    return false;
                }
                settings.setOffsetX((float) brightnessSlider.getDoubleValue());
                settings.setOffsetY((float) gammaSlider.getDoubleValue());
                settings.setThickness((float) contrastSlider.getDoubleValue());
                settings.setAlpha((byte) modeSlider.getValue());
                settings.setBlur((byte) alphaSlider.getValue());
                Workspace.getInstance();
                Window ownerWindow = SwingUtilities.getWindowAncestor(this);
                int answer = JOptionPane.showConfirmDialog(ownerWindow,
                        Messages.get(strings[66]),
                        Messages.get(strings[59]), JOptionPane.YES_NO_OPTION,
                        JOptionPane.INFORMATION_MESSAGE);
                // Only an explicit No blocks; Yes and closing the confirmation window
                // (CLOSED_OPTION, -1) both return true.
                if (answer == JOptionPane.NO_OPTION) {
                    return false;
                }
                return true;
            }
        }
        if (fadeRadio.isSelected()) {
            settings.setKind((byte) 1);
            if (flag == 0) {
                try {
                    settings.setWidth(NumberInput.parseBounded(strengthField.getText(), 0.0, 100.0).floatValue());
                    settings.setHeight(NumberInput.parseBounded(fadeField.getText(), 0.0, 1.0).floatValue());
                } catch (Exception ex) {
                    Toolkit.getDefaultToolkit().beep();
                    Log.logger.error(Log.format(ex));
                    return false;
                }
                settings.setOffsetX((float) brightnessSlider.getDoubleValue());
                settings.setOffsetY((float) gammaSlider.getDoubleValue());
                settings.setThickness((float) contrastSlider.getDoubleValue());
                settings.setAlpha((byte) modeSlider.getValue());
                settings.setBlur((byte) alphaSlider.getValue());
                Workspace.getInstance();
                Window ownerWindow = SwingUtilities.getWindowAncestor(this);
                int answer = JOptionPane.showConfirmDialog(ownerWindow,
                        Messages.get(strings[66]),
                        Messages.get(strings[59]), JOptionPane.YES_NO_OPTION,
                        JOptionPane.INFORMATION_MESSAGE);
                if (answer == JOptionPane.NO_OPTION) {
                    return false;
                }
                return true;
            }
        }

        if (hqRadio.isSelected()) {
            settings.setKind((byte) 2);
            if (flag == 0) {
                try {
                    settings.setWidth(NumberInput.parseBounded(strengthField.getText(), 0.0, 100.0).floatValue());
                    settings.setHeight(NumberInput.parseBounded(fadeField.getText(), 0.0, 1.0).floatValue());
                } catch (Exception ex) {
                    Toolkit.getDefaultToolkit().beep();
                    Log.logger.error(Log.format(ex));
                    return false;
                }
                settings.setOffsetX((float) brightnessSlider.getDoubleValue());
                settings.setOffsetY((float) gammaSlider.getDoubleValue());
                settings.setThickness((float) contrastSlider.getDoubleValue());
                settings.setAlpha((byte) modeSlider.getValue());
                settings.setBlur((byte) alphaSlider.getValue());
                Workspace.getInstance();
                Window ownerWindow = SwingUtilities.getWindowAncestor(this);
                int answer = JOptionPane.showConfirmDialog(ownerWindow,
                        Messages.get(strings[66]),
                        Messages.get(strings[59]), JOptionPane.YES_NO_OPTION,
                        JOptionPane.INFORMATION_MESSAGE);
                if (answer == JOptionPane.NO_OPTION) {
                    return false;
                }
                return true;
            }
        }

        // If no radio is selected, the kind loaded into settings is kept unchanged.
        if (augmentRadio.isSelected()) {
            settings.setKind((byte) 3);
        }

        try {
            settings.setWidth(NumberInput.parseBounded(strengthField.getText(), 0.0, 100.0).floatValue());
            settings.setHeight(NumberInput.parseBounded(fadeField.getText(), 0.0, 1.0).floatValue());
        } catch (Exception ex) {
            Toolkit.getDefaultToolkit().beep();
            Log.logger.error(Log.format(ex));
            return false;
        }
        settings.setOffsetX((float) brightnessSlider.getDoubleValue());
        settings.setOffsetY((float) gammaSlider.getDoubleValue());
        settings.setThickness((float) contrastSlider.getDoubleValue());
        settings.setAlpha((byte) modeSlider.getValue());
        settings.setBlur((byte) alphaSlider.getValue());
        Workspace.getInstance();
        Window ownerWindow = SwingUtilities.getWindowAncestor(this);
        int answer = JOptionPane.showConfirmDialog(ownerWindow,
                Messages.get(strings[66]),
                Messages.get(strings[59]), JOptionPane.YES_NO_OPTION,
                JOptionPane.INFORMATION_MESSAGE);
        if (answer == JOptionPane.NO_OPTION) {
            return false;
        }
        return true;
    }

	public Shadow getSettings() {
		return settings;
	}

	/**
	 * Blocks until the modal dialog hides, then returns 0 for OK or 2 otherwise.
	 */
	public int showDialog() {
		setVisible(true);
		return result;
	}

	/**
	 * Handles DEMO_PATCH, DEMO_HQ_FLATTEN and VIRTUAL when the flag offset is zero; any other case
	 * logs the mode as an error and returns false.
	 */
	public static boolean openPatchDialog(Window parent, DemoMode mode,
										  boolean forceReset) {
        int flag = SettingsDialog5.getFlagOffset();
        switch (mode) {
            case DEMO_PATCH:
            case DEMO_HQ_FLATTEN:
            case VIRTUAL:
                if (flag == 0) {
                    PatchDialog dialog = new PatchDialog(parent, mode);
                    int result = dialog.showDialog();
                    // On acceptance the workspace is committed first, then the settings are stored
                    // with edit tracking off, and true tells the caller the change was applied.
                    if (result == 0) {
                        Shadow settings = dialog.getSettings();
                        Workspace.getInstance().commit();
                        applyToManager(settings, false);
                        return true;
                    }
                    return false;
                }
                break;
            default:
                break;
        }
        Log.logger.error(strings[12] + mode);
        return false;
    }

	/**
	 * Stores the settings in the workspace, then refreshes the active view so the change shows at
	 * once.
	 */
	private static void applyToManager(Shadow settings, boolean trackEdit) {
		Workspace.getInstance()
				.storeSettings(settings, trackEdit);
		AppContext2.current().getMainWindow().getActiveView().refreshContent();
	}

	private static final String[] strings;
}
