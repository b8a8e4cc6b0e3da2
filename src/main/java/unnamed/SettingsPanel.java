/*
 * Swing panel that edits a glow-like color, intensity, radius and linear mode, plus a preset
 * drop-down, and writes every change through to the App2 settings object taken from the host. The
 * constructor builds the color row and the settings box, then calls loadSettings, which ends with
 * syncControls copying the stored values into the controls. Each setter updates the shared preset,
 * the matching control and then the settings object. The shared updating flag makes any setter
 * reached again from a listener it triggered return at once, so control events never loop back
 * into themselves.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class SettingsPanel extends JPanel {

    private static final long serialVersionUID = -6616527905946889856L;

    private App2 settings;
    /**
     * The live preset that the setters edit; it is also the first entry of the presets list, ahead
     * of the Strength constants.
     */
    private Preset2 preset = new Preset2();
    private PresetHistory history = new PresetHistory();

    private JButton colorButton;
    private JSlider intensitySlider;
    private JSlider radiusSlider;
    private JCheckBox linearCheckBox;
    private JComboBox<PresetData> presetCombo;
    private JColorChooser colorChooser;

    /**
     * Re-entrancy guard shared by every setter, applyPreset, loadSettings and syncControls; while
     * true they return early or skip their settings write.
     */
    private boolean updating = false;

    public static final int MAX_INTENSITY = 50;

    public static final double DEFAULT_SCALE = 0.2;

    private List<PresetData> presets = CollectionUtil.listOf(new PresetData[]{
            preset,
            Strength.SMALL,
            Strength.MEDIUM,
            Strength.POWERFUL
    });

    public SettingsPanel(AppHost appHost) {
        this.settings = appHost.getApp();

        setLayout(new LayoutBuilder()
                .columns(strings[7])
                .rows(strings[13])
                .gaps(strings[28])
                .build());

        add(buildColorPanel());
        add(buildSettingsPanel());

        loadSettings();
    }

    private JPanel buildColorPanel() {
        ActionListener onOk = e -> {
            Color color = colorChooser.getColor();
            if (color != null) {
                setColor(color, true);
            }
        };
        ActionListener onCancel = e -> Log.logger.info(strings[24]);

        JPanel colorPanel = new JPanel();
        colorPanel.setLayout(new LayoutBuilder()
                .columns(strings[18])
                .rows(strings[9])
                .gaps(strings[27])
                .build());

        JLabel colorLabel = new JLabel(Messages2.text(strings[11]));
        colorLabel.setToolTipText(Messages2.text(strings[19]));
        colorPanel.add(colorLabel);
        colorChooser = SettingsDialog5.createColorChooser();

        colorButton = new JButton();
        colorButton.setPreferredSize(new Dimension(60, 25));
        colorButton.setToolTipText(Messages2.text(strings[6]));
        colorButton.setVisible(true);
        colorButton.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, Color.BLACK));
        colorButton.setMargin(new Insets(0, 0, 0, 0));
        colorButton.setFocusPainted(false);
        colorButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
        colorButton.addActionListener(e -> JColorChooser.createDialog(this,
                Messages2.text(strings[3]), true, colorChooser, onOk, onCancel).setVisible(true));
        colorPanel.add(colorButton);
        return colorPanel;
    }

    private JPanel buildSettingsPanel() {
        JPanel settingsPanel = new JPanel();
        settingsPanel.setBorder(new TitledBorder(
                new EtchedBorder(EtchedBorder.RAISED, null, null),
                Messages2.text(strings[1]),
                TitledBorder.LEADING,
                TitledBorder.TOP,
                null,
                null));
        settingsPanel.setLayout(new MigLayout("", strings[22], strings[15]));

        JLabel presetLabel = new JLabel(Messages2.text(strings[21]));
        presetLabel.setHorizontalAlignment(SwingConstants.LEFT);
        settingsPanel.add(presetLabel, strings[0]);

        // The model gets a copy of presets, so items added to the list later do not show up in the
        // combo.
        presetCombo = new JComboBox<>(new DefaultComboBoxModel<>(new Vector<>(presets)));
        settingsPanel.add(presetCombo, strings[29]);

        // Settings intensity is stored as a fraction and the preset keeps hundredths, so 0.25
        // becomes 25 here.
        PresetData settingsPreset = new Preset2(
                settings.getRadius(),
                (int) (settings.getIntensity() * 100),
                settings.isLinear()
        ).toPresetData();
        history.add(settingsPreset);
        // The listener is added after this call, so selecting the starting preset does not apply
        // it back to the settings.
        presetCombo.setSelectedItem(settingsPreset);
        presetCombo.addActionListener(this::onPresetChanged);

        JLabel intensityLabel = new JLabel(Messages2.text(strings[10]));
        intensityLabel.setToolTipText(Messages2.text(strings[25]));
        intensityLabel.setHorizontalAlignment(SwingConstants.LEFT);
        settingsPanel.add(intensityLabel, strings[16]);
        // Range is -100 to 100, matching intensity values in hundredths.
        intensitySlider = new JSlider(-MAX_INTENSITY * 2, MAX_INTENSITY * 2);
        intensitySlider.setValue(0);
        FormRowFactory.installSliderUiWithLabels(intensitySlider, interval -> String.format(strings[14], interval));
        intensitySlider.addChangeListener(e -> setIntensity(intensitySlider.getValue(), true));
        settingsPanel.add(intensitySlider, strings[2]);

        JLabel radiusLabel = new JLabel(Messages2.text(strings[17]));
        settingsPanel.add(radiusLabel, strings[4]);
        radiusSlider = new JSlider(2, 50);
        FormRowFactory.installSliderUiWithLabels(radiusSlider, interval -> String.format(strings[23], interval));
        radiusSlider.addChangeListener(e -> setRadius(radiusSlider.getValue(), true));
        radiusSlider.setToolTipText(Messages2.text(strings[26]));
        settingsPanel.add(radiusSlider, strings[5]);

        linearCheckBox = new JCheckBox(Messages2.text(strings[12]), settings.isLinear());
        linearCheckBox.addActionListener(e -> setLinear(linearCheckBox.isSelected(), true));
        settingsPanel.add(linearCheckBox, strings[20]);
        return settingsPanel;
    }

    private void onPresetChanged(ActionEvent e) {
        // An index of -1 (no selection) makes getItemAt return null, so applyPreset would then
        // fail on the null preset.
        int selectedIndex = presetCombo.getSelectedIndex();
        PresetData comboPreset = presetCombo.getItemAt(selectedIndex);
        applyPreset(comboPreset);
    }

    private void applyPreset(PresetData preset) {
        // setSelectedItem inside the setters fires this combo listener again; the flag stops that
        // nested call from reapplying a preset.
        if (updating) return;
        // Each call sets and clears the flag itself, so the three steps run one after another
        // rather than blocking each other.
        setIntensity(preset.getIntensity(), true);
        setScale(preset.getScale(), true);
        setRadius(preset.getRadius(), true);
    }

    private void setIntensity(int value, boolean saveToSettings) {
        if (updating) return;
        updating = true;

        // For example, a slider value of -40 gives an intensity of -0.4.
        float intensity = value / 100f;
        preset.setIntensity(value);
        intensitySlider.setValue(value);

        if (saveToSettings) {
            // The combo is not editable, so this only changes the selection if an item equal to
            // the edited preset is already in the model.
            presetCombo.setSelectedItem(preset.toPresetData());
        }
        settings.setIntensity(intensity, saveToSettings);

        updating = false;
    }

    private void setScale(double scale, boolean saveToSettings) {
        if (updating) return;

        updating = true;

        // Presets hold a relative scale that is multiplied by 0.2 before storing, so a preset
        // scale of 1.0 is saved as 0.2.
        settings.setScale(scale * DEFAULT_SCALE, saveToSettings);
        updating = false;
    }

    private void setColor(Color col, boolean saveToSettings) {
        // The button background is updated even while the flag is set, so loadSettings can still
        // show the color.
        colorButton.setBackground(col);
        if (!updating) {
            updating = true;
            settings.setColor(col, saveToSettings);
            updating = false;
        }
    }

    public static boolean isSupported(String[] argv) {
        // Returns false for any argument, including null.
        return false;
    }

    private void setRadius(double radius, boolean saveToSettings) {
        if (updating) return;
        updating = true;

        // The cast truncates, so a radius of 7.9 becomes 7 here, while syncControls rounds it to
        // 8.
        preset.setRadius((int) radius);
        radiusSlider.setValue((int) radius);

        if (saveToSettings) {
            presetCombo.setSelectedItem(preset.toPresetData());
        }
        settings.setRadius(radius, saveToSettings);
        updating = false;
    }

    private void setLinear(boolean linear, boolean saveToSettings) {
        if (updating) return;
        updating = true;

        preset.setLinear(linear);
        linearCheckBox.setSelected(linear);

        if (saveToSettings) {
            presetCombo.setSelectedItem(preset.toPresetData());
        }
        settings.setLinearMode(linear ? 1 : 0, saveToSettings);
        updating = false;
    }

    public void loadSettings() {
        try {
            updating = true;
            // The scale is read straight from the config map and stored without the 0.2 factor
            // used by setScale; a missing or non-Double entry throws and is only logged at debug
            // level.
            double scale = (Double) settings.getConfig().get(strings[8]);
            settings.setScale(scale, false);
            setColor(settings.getColor(), false);
            // Because the flag is already set, setRadius and setLinear return at once here; the
            // controls get these values from syncControls instead.
            setRadius(settings.getRadius(), false);
            setLinear(settings.isLinear(), false);
        } catch (Exception e) {
            Log.logger.debug(Log.describe(e));
        } finally {
            updating = false;
        }

        syncControls();
    }

    /**
     * Copies the stored settings into the controls under the flag, so the slider and checkbox
     * listeners do nothing while values are pushed in.
     */
    private void syncControls() {
        if (updating) return;
        updating = true;

        try {
            // The null check covers a call made before buildSettingsPanel has created the
            // controls.
            if (intensitySlider != null) {
                int intensity = (int) (settings.getIntensity() * 100.0);
                intensitySlider.setValue(intensity);

                Color color = settings.getColor();
                colorButton.setBackground(color);

                int radius = (int) Math.round(settings.getRadius());
                radiusSlider.setValue(radius);

                boolean linear = settings.isLinear();
                linearCheckBox.setSelected(linear);
            }
        } finally {
            updating = false;
        }
    }

    /**
     * Maps a value in 1..max onto 0..1, squared in legacy mode: max 50 and value 26 give 25/49,
     * about 0.51, or about 0.26 in legacy mode. With min fixed at 0 the min terms cancel out.
     */
    private double computeWeight(int max, int value) {
        if (ScaleStrategy.defaultMode() == CullMode.LEGACY) {
            // Quadratic curve in legacy mode
            double weight = (value - 1.0) / (max - 1.0);
            double min = 0;
            weight = min + (weight * weight * (1f - min));
            return weight;
        } else {
            return (value - 1.0) / (max - 1.0);
        }
    }

    /**
     * Inverse of computeWeight: legacy mode takes the square root, so a weight of 0.26 with max 50
     * gives 0.51 * 50 = 25.5, which is truncated to 25, plus 1 gives 26. The clamp caps the legacy
     * result at 100 whatever max is.
     */
    private int scaleValue(int max, double weight) {
        if (ScaleStrategy.defaultMode() == CullMode.LEGACY) {
            double min = 0;
            weight = (weight - min) / (1 - min);
            weight = Math.sqrt(weight);
            return 1 + (int) CollectionUtil.clamp(weight * max, 0, 99.0);
        } else {
            // The linear path gives 1 + 0.51 * 49, truncated to 26, and is then held within
            // 1..max.
            int result = (int) (1 + weight * (max - 1));
            result = (result < 1) ? 1 : result;
            return (result > max) ? max : result;
        }
    }

    /**
     * Built once at class load; the layout constraints, message keys, format patterns and config
     * key used above are all read from this table by index.
     */
    private static final String[] strings = decodeStrings();

    // Decodes the XOR-masked string table, read in length-prefixed chunks
    private static String[] decodeStrings() {
        String[] table = new String[30];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 38;
        int position = -1;
        int seed = 127;
        boolean lastBlock = false;
        while (true) {
            position++;
            // Each chunk starts one character after the length character that precedes it, which
            // is why position starts at -1.
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 20;
                        break;
                    case 1:
                        key = 34;
                        break;
                    case 2:
                        key = 44;
                        break;
                    case 3:
                        key = 25;
                        break;
                    case 4:
                        key = 63;
                        break;
                    case 5:
                        key = 84;
                        break;
                    default:
                        key = 38;
                        break;
                }
                // Each character is XORed with the seed XOR a key that cycles every seven
                // characters.
                chars[index] = (char) (chars[index] ^ (seed ^ key));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                // The character just after a chunk holds the length of the next chunk.
                chunkLength = data.charAt(position);
            } else if (lastBlock) {
                return table;
            } else {
                // After the first data string runs out, decoding switches once to a second string
                // with its own first chunk length and seed, and the lastBlock flag returns the
                // table when that one ends too.
                data = "";
                dataLength = data.length();
                chunkLength = 6;
                position = -1;
                seed = 52;
                lastBlock = true;
            }
        }
    }
}
