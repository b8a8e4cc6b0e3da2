/*
 * Builds Swing form rows in which a fixed-width caption sits in column 0, an editor fills column
 * 1, and an optional square button sits in column 2. Column placement comes from createConstraints
 * or createConstraintsWithHeight. Each builder stores its panel and parts in a PropertyMap, under
 * keys made of a prefix from the strings table followed by the caller's id, so other code can find
 * them again. The static initializer fills that table and the shared sizes first, so every builder
 * depends on it having run. Helpers at the end rebuild JTable models from a curve candidate or a
 * profile, and scroll a table to a selected row.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Function;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import geom.Point3;

public class FormRowFactory {
    /**
     * Base spacing in pixels. The static initializer sets it to 5 again before doubleGap and
     * compactSize are derived from it.
     */
    public static int gap = 5;
    /**
     * Twice gap. With gap at 5, the static initializer sets this to 10.
     */
    public static int doubleGap;
    public static Dimension smallPreviewSize;
    public static Dimension windowSize;
    public static Dimension panelSize;
    public static Dimension unusedSizeF;
    public static Dimension unusedSizeG;
    /**
     * Same width as panelSize and gap pixels shorter. With 315 x 445 and a gap of 5, this is 315 x
     * 440.
     */
    public static Dimension compactSize;
    public static int zeroValue = 0;
    public static int wideFieldWidth;
    /**
     * Height in pixels of each caption and square button; set to 23 in the static initializer.
     * Every row builder reads it, so it must be set before any row is built.
     */
    public static int rowHeight;
    public static int spinnerWidth;
    public static int minGap;
    /**
     * Column-0 insets (0, 2, 0, 5): 2 pixels left of the caption and 5 pixels between the caption
     * and the editor.
     */
    private static final Insets labelInsets;
    /**
     * Zero insets, used for columns 1 and 2 so the editor and button sit flush.
     */
    private static final Insets noInsets;
    /**
     * Assigned (5, 0, 5, 5) in the static initializer.
     */
    private static final Insets fieldInsets;
    /**
     * Assigned (5, 5, 5, 0) in the static initializer.
     */
    private static final Insets buttonInsets;
    /**
     * Caption column width in pixels. Some rows scale it: 1.5 times gives 87 in
     * createLabelValueRow, and 3 times gives 174 in createCustomRow.
     */
    private static final int labelWidth = 58;
    /**
     * Taken from strings[10] in the static initializer, so it can only be read after the table is
     * filled.
     */
    private static final String fontName;
    private static final int defaultFontSize = 11;
    static Color highlightColor;
    /**
     * Table filled by the static initializer. Its entries serve as PropertyMap key prefixes, font
     * names and message keys.
     */
    private static final String[] strings;
    
    /**
     * Builds a caption-only row in a horizontal BoxLayout rather than a GridBagLayout. The panel
     * goes under the strings[19] prefix and the caption under the strings[8] prefix.
     */
    public static JPanel createIconLabelRow(PropertyMap propertyMap, String id, String label) {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        JLabel iconLabel = new JLabel(label, JLabel.LEFT);
        iconLabel.setFont(new Font(fontName, Font.PLAIN, defaultFontSize));
        // With the text placed left of any icon and left alignment, the caption reads from the
        // row's left edge.
        iconLabel.setHorizontalTextPosition(JLabel.LEFT);
        panel.add(iconLabel);
        iconLabel.setHorizontalAlignment(JLabel.LEFT);
        // Wraps the look-and-feel border with 5 extra pixels on the right so text never touches
        // the next component.
        iconLabel.setBorder(BorderFactory.createCompoundBorder(iconLabel.getBorder(), BorderFactory.createEmptyBorder(0, 0, 0, 5)));
        propertyMap.put(strings[19] + id, panel);
        propertyMap.put(strings[8] + id, iconLabel);
        return panel;
    }
    
    /**
     * Two labels side by side: the caption at its natural width in column 0, and an empty value
     * label in column 1 that stretches, because createConstraints gives column 1 a weightx of 1.0.
     * The value label is registered under strings[17] so callers can fill it in later.
     */
    public static JPanel createTwoLabelRow(PropertyMap propertyMap, String id, String label) {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbcLabel;
        gbcLabel = new GridBagConstraints();
        JLabel iconLabel1 = new JLabel(label, JLabel.LEFT);
        Font font = new Font(fontName, Font.PLAIN, defaultFontSize);
        iconLabel1.setFont(font);
        iconLabel1.setHorizontalTextPosition(JLabel.LEFT);
        panel.add(iconLabel1, createConstraints(0));
        GridBagConstraints gbcValue;
        gbcValue = createConstraints(1);
        JLabel iconLabel2 = new JLabel("", JLabel.LEFT);
        iconLabel2.setHorizontalAlignment(JLabel.LEFT);
        iconLabel2.setBorder(BorderFactory.createCompoundBorder(iconLabel2.getBorder(), BorderFactory.createEmptyBorder(0, 0, 0, 5)));
        panel.add(iconLabel2, gbcValue);
        propertyMap.put(strings[19] + id, panel);
        propertyMap.put(strings[17] + id, iconLabel2);
        propertyMap.put(strings[8] + id, iconLabel1);
        return panel;
    }
    
    /**
     * Same layout as createTwoLabelRow, but the caption is pinned to round(1.5 * 58) = 87 pixels
     * wide and rowHeight tall. Its minimum size equals its preferred size so GridBagLayout cannot
     * shrink it.
     */
    public static JPanel createLabelValueRow(PropertyMap propertyMap, String id, String label) {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbcLabel;
        gbcLabel = new GridBagConstraints();
        JLabel labelLabel = new JLabel(label, JLabel.LEFT);
        labelLabel.setFont(new Font(fontName, Font.PLAIN, defaultFontSize));
        labelLabel.setPreferredSize(new Dimension((int) Math.round(1.5 * labelWidth), rowHeight));
        labelLabel.setMinimumSize(labelLabel.getPreferredSize());
        labelLabel.setHorizontalTextPosition(JLabel.LEFT);
        panel.add(labelLabel, createConstraints(0));
        GridBagConstraints gbcValue;
        gbcValue = createConstraints(1);
        JLabel valueLabel = new JLabel("", JLabel.LEFT);
        valueLabel.setHorizontalAlignment(JLabel.LEFT);
        valueLabel.setBorder(BorderFactory.createCompoundBorder(valueLabel.getBorder(), BorderFactory.createEmptyBorder(0, 0, 0, 5)));
        panel.add(valueLabel, gbcValue);
        propertyMap.put(strings[19] + id, panel);
        propertyMap.put(strings[17] + id, valueLabel);
        propertyMap.put(strings[8] + id, labelLabel);
        return panel;
    }
    
    /**
     * Lays out a ProgressPanel's label, progress bar and cancel button in columns 0, 1 and 2. A
     * null progressPanel makes a new one. The ProgressPanel itself goes under strings[1] and its
     * cancel button under strings[15], so callers can reach both.
     */
    public static JPanel createCustomRow(PropertyMap propertyMap, String id, String label, ProgressPanel progressPanel) {
        JPanel panel = new JPanel(new GridBagLayout());
        ProgressPanel pp;
        pp = progressPanel != null ? progressPanel : new ProgressPanel();
        GridBagConstraints gbcLabel;
        gbcLabel = new GridBagConstraints();
        JLabel labelLabel = pp.getLabel();
        labelLabel.setFont(new Font(fontName, Font.PLAIN, defaultFontSize));
        // The caption is 3 * 58 = 174 pixels wide, twice the width used by createLabelValueRow.
        labelLabel.setPreferredSize(new Dimension(Math.round(3 * labelWidth), rowHeight));
        labelLabel.setMinimumSize(labelLabel.getPreferredSize());
        labelLabel.setHorizontalTextPosition(JLabel.RIGHT);
        panel.add(labelLabel, createConstraints(0));
        GridBagConstraints gbcProgress;
        gbcProgress = createConstraints(1);
        panel.add(pp.getProgressBar(), gbcProgress);
        GridBagConstraints gbcButton;
        gbcButton = createConstraints(2);
        panel.add(pp.getCancelButton(), gbcButton);
        propertyMap.put(strings[19] + id, panel);
        propertyMap.put(strings[1] + id, pp);
        propertyMap.put(strings[8] + id, labelLabel);
        propertyMap.put(strings[15] + id, pp.getCancelButton());
        return panel;
    }
    
    /**
     * Caption plus a text field built by createTextField with focus tracking on and editing off.
     * Only this row also fixes the caption's maximum size, so the caption can neither shrink nor
     * grow.
     */
    public static JPanel createTextFieldRow(Workspace3 workspaceManager, PropertyMap propertyMap, String id, String label, boolean useHint) {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbcLabel;
        gbcLabel = new GridBagConstraints();
        JLabel labelLabel = new JLabel(label, JLabel.LEFT);
        labelLabel.setFont(new Font(fontName, Font.PLAIN, defaultFontSize));
        labelLabel.setPreferredSize(new Dimension(labelWidth, rowHeight));
        labelLabel.setMinimumSize(labelLabel.getPreferredSize());
        labelLabel.setMaximumSize(labelLabel.getPreferredSize());
        labelLabel.setHorizontalTextPosition(JLabel.LEFT);
        panel.add(labelLabel, createConstraints(0));
        GridBagConstraints gbcField;
        gbcField = createConstraints(1);
        // The arguments are: focus tracking on, not editable, hint as requested, trailing
        // alignment, and the default font.
        JTextField textField = createTextField(workspaceManager, true, false, useHint, JTextField.TRAILING, null);
        panel.add(textField, gbcField);
        propertyMap.put(strings[19] + id, panel);
        propertyMap.put(strings[6] + id, textField);
        propertyMap.put(strings[8] + id, labelLabel);
        return panel;
    }
    
    /**
     * Puts a PositionEditor in column 1 instead of a text field and registers it under the
     * strings[21] prefix. The panel and caption use the same prefixes as the other rows.
     */
    public static JPanel createPanelFieldRow(Workspace3 workspaceManager, PropertyMap propertyMap, String id, String label, boolean useGradient) {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbcLabel;
        gbcLabel = new GridBagConstraints();
        JLabel labelLabel = new JLabel(label, JLabel.LEFT);
        labelLabel.setFont(new Font(fontName, Font.PLAIN, defaultFontSize));
        labelLabel.setPreferredSize(new Dimension(labelWidth, rowHeight));
        labelLabel.setMinimumSize(labelLabel.getPreferredSize());
        labelLabel.setHorizontalTextPosition(JLabel.LEFT);
        panel.add(labelLabel, createConstraints(0));
        GridBagConstraints gbcField;
        gbcField = createConstraints(1);
        PositionEditor positionEditor = new PositionEditor(Messages.positionText, false, PositionKind.POSITION3, Availability.ENABLED, null);
        panel.add(positionEditor, gbcField);
        propertyMap.put(strings[19] + id, panel);
        propertyMap.put(strings[21] + id, positionEditor);
        propertyMap.put(strings[8] + id, labelLabel);
        return panel;
    }
    
    /**
     * Shared text-field builder: 15 columns wide, and editable only when editable is true. When
     * trackFocus is true, a FocusHandler bound to workspaceManager is attached. The font is set
     * only when one is passed; otherwise the look-and-feel font stays. When useHint is true, a
     * TextExtractor is attached with the message looked up from strings[13].
     */
    public static JTextField createTextField(Workspace3 workspaceManager, boolean trackFocus, boolean editable, boolean useHint, int alignment, Font font) {
        JTextField textField = new JTextField(15);
        if (trackFocus) {
            textField.addFocusListener(new FocusHandler(textField, workspaceManager));
        }
        textField.setHorizontalAlignment(alignment);
        if (font != null) {
            font = font != null ? font : new Font(strings[10], Font.BOLD, 12);
            textField.setFont(font);
        }
        // Adds 5 pixels of right padding inside the existing border, so trailing-aligned text does
        // not touch the edge.
        textField.setBorder(BorderFactory.createCompoundBorder(textField.getBorder(), BorderFactory.createEmptyBorder(0, 0, 0, 5)));
        textField.setEditable(editable);
        if (useHint) {
            new TextExtractor(textField, Messages2.getString(strings[13]), "");
        }
        return textField;
    }
    
    /**
     * Read-only text field with a square button in column 2 that starts hidden. Callers show it
     * through the strings[15] entry. Focus tracking is off for this field.
     */
    public static JPanel createFieldWithHiddenButton(PropertyMap propertyMap, String id, String label, boolean useHint) {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbcLabel;
        gbcLabel = new GridBagConstraints();
        JLabel labelLabel = new JLabel(label, JLabel.LEFT);
        labelLabel.setFont(new Font(fontName, Font.PLAIN, defaultFontSize));
        labelLabel.setPreferredSize(new Dimension(labelWidth, rowHeight));
        labelLabel.setMinimumSize(labelLabel.getPreferredSize());
        panel.add(labelLabel, createConstraints(0));
        GridBagConstraints gbcField;
        gbcField = createConstraints(1);
        JTextField textField = createTextField(Workspace3.getInstance(), false, false, useHint, JTextField.TRAILING, null);
        panel.add(textField, gbcField);
        GridBagConstraints gbcButton;
        gbcButton = createConstraints(2);
        JButton button = new JButton("");
        // The button is rowHeight by rowHeight (23 x 23). Its minimum and maximum are pinned so it
        // stays square when shown.
        button.setPreferredSize(new Dimension(rowHeight, rowHeight));
        button.setMinimumSize(button.getPreferredSize());
        button.setMaximumSize(button.getPreferredSize());
        button.setVisible(false);
        panel.add(button, gbcButton);
        propertyMap.put(strings[19] + id, panel);
        propertyMap.put(strings[17] + id, textField);
        propertyMap.put(strings[8] + id, labelLabel);
        propertyMap.put(strings[15] + id, button);
        return panel;
    }
    
    /**
     * Like createFieldWithHiddenButton, but with a JToggleButton, and focus tracking follows
     * useHint. With useHint false, the field gets no FocusHandler and no hint.
     */
    public static JPanel createToggleFieldRow(PropertyMap propertyMap, String id, String label, boolean useHint) {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbcLabel;
        gbcLabel = new GridBagConstraints();
        JLabel labelLabel = new JLabel(label, JLabel.LEFT);
        labelLabel.setFont(new Font(fontName, Font.PLAIN, defaultFontSize));
        labelLabel.setPreferredSize(new Dimension(labelWidth, rowHeight));
        labelLabel.setMinimumSize(labelLabel.getPreferredSize());
        panel.add(labelLabel, createConstraints(0));
        GridBagConstraints gbcField;
        gbcField = createConstraints(1);
        JTextField textField = createTextField(Workspace3.getInstance(), useHint, false, useHint, JTextField.TRAILING, null);
        panel.add(textField, gbcField);
        GridBagConstraints gbcButton;
        gbcButton = createConstraints(2);
        JToggleButton toggleButton = new JToggleButton("");
        toggleButton.setPreferredSize(new Dimension(rowHeight, rowHeight));
        toggleButton.setMinimumSize(toggleButton.getPreferredSize());
        toggleButton.setMaximumSize(toggleButton.getPreferredSize());
        toggleButton.setVisible(false);
        panel.add(toggleButton, gbcButton);
        propertyMap.put(strings[19] + id, panel);
        propertyMap.put(strings[17] + id, textField);
        propertyMap.put(strings[8] + id, labelLabel);
        propertyMap.put(strings[15] + id, toggleButton);
        return panel;
    }
    
    /**
     * Caption, centered integer spinner and hidden square toggle. The model is built from value,
     * min, max and step; SpinnerNumberModel throws IllegalArgumentException unless min <= value <=
     * max. For example, value 5 with range 1 to 10 and step 1 is accepted, and arrow clicks move
     * the value by 1.
     */
    public static JPanel createSpinnerRow(PropertyMap propertyMap, String id, String label, int value, int min, int max, int step) {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbcLabel;
        gbcLabel = new GridBagConstraints();
        JLabel labelLabel = new JLabel(label, JLabel.LEFT);
        labelLabel.setFont(new Font(fontName, Font.PLAIN, defaultFontSize));
        labelLabel.setPreferredSize(new Dimension(labelWidth, rowHeight));
        labelLabel.setMinimumSize(labelLabel.getPreferredSize());
        panel.add(labelLabel, createConstraints(0));
        GridBagConstraints gbcSpinner;
        gbcSpinner = createConstraints(1);
        // The editor's text field is reached by casting to JSpinner.DefaultEditor, which holds for
        // the spinner's default editor.
        JSpinner spinner = new JSpinner();
        ((JSpinner.DefaultEditor)spinner.getEditor()).getTextField().setHorizontalAlignment(JTextField.CENTER);
        spinner.setModel(new SpinnerNumberModel(value, min, max, step));
        panel.add(spinner, gbcSpinner);
        GridBagConstraints gbcButton;
        gbcButton = createConstraints(2);
        JToggleButton toggleButton = new JToggleButton("");
        toggleButton.setPreferredSize(new Dimension(rowHeight, rowHeight));
        toggleButton.setMinimumSize(toggleButton.getPreferredSize());
        toggleButton.setMaximumSize(toggleButton.getPreferredSize());
        toggleButton.setVisible(false);
        panel.add(toggleButton, gbcButton);
        propertyMap.put(strings[19] + id, panel);
        propertyMap.put(strings[17] + id, spinner);
        propertyMap.put(strings[8] + id, labelLabel);
        propertyMap.put(strings[15] + id, toggleButton);
        return panel;
    }
    
    /**
     * Caption and centered spinner with no button. The spinner keeps JSpinner's default model, an
     * unbounded integer model starting at 0 with step 1.
     */
    public static JPanel createPlainSpinnerRow(PropertyMap propertyMap, String id, String label) {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbcLabel;
        gbcLabel = new GridBagConstraints();
        JLabel labelLabel = new JLabel(label, JLabel.LEFT);
        labelLabel.setFont(new Font(fontName, Font.PLAIN, defaultFontSize));
        labelLabel.setPreferredSize(new Dimension(labelWidth, rowHeight));
        labelLabel.setMinimumSize(labelLabel.getPreferredSize());
        panel.add(labelLabel, createConstraints(0));
        GridBagConstraints gbcSpinner;
        gbcSpinner = createConstraints(1);
        JSpinner spinner = new JSpinner();
        ((JSpinner.DefaultEditor)spinner.getEditor()).getTextField().setHorizontalAlignment(JTextField.CENTER);
        panel.add(spinner, gbcSpinner);
        propertyMap.put(strings[19] + id, panel);
        propertyMap.put(strings[17] + id, spinner);
        propertyMap.put(strings[8] + id, labelLabel);
        return panel;
    }
    
    /**
     * Caption and a plain slider from 1 to 10. JSlider starts at the midpoint, (1 + 10) / 2 = 5 in
     * integer division.
     */
    public static JPanel createSliderRow(PropertyMap propertyMap, String id, String label) {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbcLabel;
        gbcLabel = new GridBagConstraints();
        JLabel labelLabel = new JLabel(label, JLabel.LEFT);
        labelLabel.setFont(new Font(fontName, Font.PLAIN, defaultFontSize));
        labelLabel.setPreferredSize(new Dimension(labelWidth, rowHeight));
        labelLabel.setMinimumSize(labelLabel.getPreferredSize());
        panel.add(labelLabel, createConstraints(0));
        GridBagConstraints gbcSlider;
        gbcSlider = createConstraints(1);
        JSlider slider = new JSlider(1, 10);
        panel.add(slider, gbcSlider);
        propertyMap.put(strings[19] + id, panel);
        propertyMap.put(strings[17] + id, slider);
        propertyMap.put(strings[8] + id, labelLabel);
        return panel;
    }
    
    /**
     * Caption and a slider from 1 to 100, starting at 50 and drawn by SliderUi. Unlike the other
     * rows, the key with the strings[19] prefix holds the boxed randomColorMode instead of the
     * returned panel.
     */
    public static JPanel createStyledSliderRow(PropertyMap propertyMap, String id, String label, int randomColorMode) {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbcLabel;
        gbcLabel = new GridBagConstraints();
        JLabel labelLabel = new JLabel(label, JLabel.LEFT);
        labelLabel.setFont(new Font(fontName, Font.PLAIN, defaultFontSize));
        labelLabel.setPreferredSize(new Dimension(labelWidth, rowHeight));
        labelLabel.setMinimumSize(labelLabel.getPreferredSize());
        panel.add(labelLabel, createConstraints(0));
        GridBagConstraints gbcSlider;
        gbcSlider = createConstraints(1);
        JSlider slider = new JSlider(1, 100);
        slider.setUI(new SliderUi(slider));
        panel.add(slider, gbcSlider);
        propertyMap.put(strings[19] + id, Integer.valueOf(randomColorMode));
        propertyMap.put(strings[17] + id, slider);
        propertyMap.put(strings[8] + id, labelLabel);
        return panel;
    }
    
    /**
     * The caption is a borderless, unfilled toggle button that carries a JLabel, so it looks like
     * a label but can be clicked and shows a tooltip. The toggle goes under strings[4] and the
     * editable field under strings[17]. Any exception while building is logged by its localized
     * message, and the panel is still returned, possibly only partly filled.
     */
    public static JPanel createTooltipToggleRow(PropertyMap propertyMap, String id, String label, String tooltip, boolean useHint) {
        JPanel panel = new JPanel(new GridBagLayout());
        try {
            GridBagConstraints gbcToggle;
            gbcToggle = new GridBagConstraints();
            JToggleButton toggleButton = new JToggleButton("");
            // The toggle's own text is empty. The visible caption is the child JLabel, placed
            // through the BorderLayout set on the next line.
            toggleButton.setIconTextGap(0);
            toggleButton.setLayout(new BorderLayout());
            JLabel textLabel = new JLabel(label);
            textLabel.setFont(new Font(fontName, Font.PLAIN, defaultFontSize));
            toggleButton.add(textLabel, strings[9]);
            panel.add(toggleButton, createConstraints(0));
            GridBagConstraints gbcField;
            gbcField = createConstraints(1);
            toggleButton.setHorizontalAlignment(JToggleButton.RIGHT);
            toggleButton.setToolTipText(tooltip);
            toggleButton.setMargin(new Insets(0, 0, 0, 0));
            toggleButton.setBorderPainted(false);
            toggleButton.setFocusPainted(false);
            toggleButton.setContentAreaFilled(false);
            toggleButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            toggleButton.setPreferredSize(new Dimension(labelWidth, rowHeight));
            toggleButton.setMinimumSize(toggleButton.getPreferredSize());
            JTextField textField = createTextField(Workspace3.getInstance(), useHint, true, useHint, JTextField.TRAILING, null);
            panel.add(textField, gbcField);
            propertyMap.put(strings[19] + id, panel);
            propertyMap.put(strings[17] + id, textField);
            propertyMap.put(strings[4] + id, toggleButton);
        } catch (Exception error) {
            Log.logger.error(error.getLocalizedMessage());
        }
        return panel;
    }
    
    /**
     * Multi-line variant: a clickable caption toggle in column 0 spanning one grid row, and a
     * word-wrapping text area in column 1 spanning height grid rows. The text area is registered
     * under strings[3] and the toggle under strings[22].
     */
    public static JPanel createTextAreaRow(PropertyMap propertyMap, String id, String label, String tooltip, int height, boolean useHint) {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbcToggle;
        gbcToggle = new GridBagConstraints();
        JToggleButton toggleButton = new JToggleButton("");
        toggleButton.setIconTextGap(0);
        toggleButton.setLayout(new BorderLayout());
        JLabel textLabel = new JLabel(label);
        textLabel.setFont(new Font(fontName, Font.PLAIN, defaultFontSize));
        toggleButton.add(textLabel, strings[20]);
        toggleButton.setHorizontalAlignment(JToggleButton.RIGHT);
        toggleButton.setVerticalAlignment(SwingConstants.NORTH);
        toggleButton.setVerticalTextPosition(SwingConstants.NORTH);
        toggleButton.setToolTipText(tooltip);
        toggleButton.setMargin(new Insets(0, 0, 0, 0));
        toggleButton.setBorderPainted(false);
        toggleButton.setFocusPainted(false);
        toggleButton.setContentAreaFilled(false);
        // The 8-pixel top border lowers the caption to line up with the first text line of the
        // area, because the button content is anchored north.
        toggleButton.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
        toggleButton.setPreferredSize(new Dimension(labelWidth, rowHeight));
        toggleButton.setMinimumSize(toggleButton.getPreferredSize());
        // createConstraintsWithHeight with height 1 gives the caption the same placement as
        // createConstraints(0).
        panel.add(toggleButton, createConstraintsWithHeight(0, 1));
        GridBagConstraints gbcTextArea;
        gbcTextArea = createConstraintsWithHeight(1, height);
        JTextArea textArea = new JTextArea();
        textArea.setFont(new Font(fontName, Font.PLAIN, 12));
        textArea.setWrapStyleWord(true);
        textArea.setLineWrap(true);
        // Line wrap is on and horizontal scrolling is off, so long lines wrap instead of widening
        // the row.
        JScrollPane scrollPane = new JScrollPane(textArea);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // The preferred size is 58 x 46 (2 * rowHeight). The BOTH fill and weightx 1.0 in column 1
        // let it grow beyond that.
        scrollPane.setPreferredSize(new Dimension(labelWidth, 2 * rowHeight));
        textArea.setEditable(true);
        panel.add(scrollPane, gbcTextArea);
        if (useHint) {
            new TextExtractor(textArea, Messages2.getString(strings[12]), "");
        }
        propertyMap.put(strings[19] + id, panel);
        propertyMap.put(strings[3] + id, textArea);
        propertyMap.put(strings[22] + id, toggleButton);
        return panel;
    }
    
    /**
     * The caption is a flat JButton with its text to the left, right-aligned, followed by an
     * editable, leading-aligned field and a hidden square button. The caption button goes under
     * strings[22] and the hidden button under strings[0], not the strings[15] prefix the other
     * rows use.
     */
    public static JPanel createButtonFieldRow(PropertyMap propertyMap, String id, String label, String tooltip, boolean useHint) {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbcButton;
        gbcButton = new GridBagConstraints();
        JButton button = new JButton(label);
        button.setFont(new Font(fontName, Font.PLAIN, defaultFontSize));
        button.setHorizontalTextPosition(JButton.LEFT);
        button.setHorizontalAlignment(JButton.RIGHT);
        button.setToolTipText(tooltip);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setBorderPainted(false);
        button.setFocusPainted(false);
        button.setContentAreaFilled(false);
        button.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        button.setPreferredSize(new Dimension(labelWidth, rowHeight));
        button.setMinimumSize(button.getPreferredSize());
        panel.add(button, createConstraints(0));
        GridBagConstraints gbcField;
        gbcField = createConstraints(1);
        JTextField textField = createTextField(Workspace3.getInstance(), useHint, true, useHint, JTextField.LEADING, null);
        panel.add(textField, gbcField);
        GridBagConstraints gbcSecondButton;
        gbcSecondButton = createConstraints(2);
        JButton secondButton = new JButton("");
        secondButton.setPreferredSize(new Dimension(rowHeight, rowHeight));
        secondButton.setMinimumSize(secondButton.getPreferredSize());
        secondButton.setMaximumSize(secondButton.getPreferredSize());
        secondButton.setVisible(false);
        panel.add(secondButton, gbcSecondButton);
        propertyMap.put(strings[19] + id, panel);
        propertyMap.put(strings[17] + id, textField);
        propertyMap.put(strings[22] + id, button);
        propertyMap.put(strings[0] + id, secondButton);
        return panel;
    }
    
    /**
     * Caption, editable centered field and hidden square button. Only the panel, field and button
     * are registered; the caption is not stored in the map.
     */
    public static JPanel createFieldWithButtonRow(PropertyMap propertyMap, String id, String label, String tooltip, boolean useHint) {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbcLabel;
        gbcLabel = new GridBagConstraints();
        JLabel labelLabel = new JLabel(label, JLabel.LEFT);
        labelLabel.setFont(new Font(fontName, Font.PLAIN, defaultFontSize));
        labelLabel.setPreferredSize(new Dimension(labelWidth, rowHeight));
        labelLabel.setMinimumSize(labelLabel.getPreferredSize());
        panel.add(labelLabel, createConstraints(0));
        GridBagConstraints gbcField;
        gbcField = createConstraints(1);
        JTextField textField = createTextField(Workspace3.getInstance(), useHint, true, useHint, JTextField.CENTER, null);
        panel.add(textField, gbcField);
        GridBagConstraints gbcButton;
        gbcButton = createConstraints(2);
        JButton button = new JButton("");
        button.setPreferredSize(new Dimension(rowHeight, rowHeight));
        button.setMinimumSize(button.getPreferredSize());
        button.setMaximumSize(button.getPreferredSize());
        button.setVisible(false);
        panel.add(button, gbcButton);
        propertyMap.put(strings[19] + id, panel);
        propertyMap.put(strings[17] + id, textField);
        propertyMap.put(strings[15] + id, button);
        return panel;
    }
    
    /**
     * Caption and a combo box of five fixed options, with the first selected. The caption font
     * comes from strings[26] rather than fontName. This row registers under its own prefixes,
     * strings[23], strings[25] and strings[16], so lookups must use those rather than the usual
     * panel, value and label prefixes.
     */
    public static JPanel createComboRow(PropertyMap propertyMap, String id, String label) {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbcLabel;
        gbcLabel = new GridBagConstraints();
        JLabel labelLabel = new JLabel(label, JLabel.LEFT);
        labelLabel.setFont(new Font(strings[26], Font.PLAIN, defaultFontSize));
        labelLabel.setPreferredSize(new Dimension(labelWidth, rowHeight));
        labelLabel.setMinimumSize(labelLabel.getPreferredSize());
        panel.add(labelLabel, createConstraints(0));
        GridBagConstraints gbcCombo;
        gbcCombo = createConstraints(1);
        String[] options = {strings[2], strings[7], strings[14], strings[18], strings[24]};
        JComboBox<String> comboBox = new JComboBox<>(options);
        comboBox.setSelectedIndex(0);
        comboBox.setFont(new Font(fontName, Font.BOLD, 12));
        panel.add(comboBox, gbcCombo);
        propertyMap.put(strings[23] + id, panel);
        propertyMap.put(strings[25] + id, comboBox);
        propertyMap.put(strings[16] + id, labelLabel);
        return panel;
    }
    
    /**
     * Builds its text field directly instead of through createTextField. It gets no focus handler,
     * no hint and no extra right padding, but a bold 12-point font, centered text and editing
     * turned off.
     */
    public static JPanel createReadOnlyRow(PropertyMap propertyMap, String id, String label) {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbcLabel;
        gbcLabel = new GridBagConstraints();
        JLabel labelLabel = new JLabel(label, JLabel.LEFT);
        labelLabel.setFont(new Font(fontName, Font.PLAIN, defaultFontSize));
        labelLabel.setPreferredSize(new Dimension(labelWidth, rowHeight));
        labelLabel.setMinimumSize(labelLabel.getPreferredSize());
        panel.add(labelLabel, createConstraints(0));
        GridBagConstraints gbcField;
        gbcField = createConstraints(1);
        JTextField textField = new JTextField();
        textField.setFont(new Font(fontName, Font.BOLD, 12));
        textField.setHorizontalAlignment(JTextField.CENTER);
        textField.setEditable(false);
        panel.add(textField, gbcField);
        propertyMap.put(strings[19] + id, panel);
        propertyMap.put(strings[17] + id, textField);
        propertyMap.put(strings[8] + id, labelLabel);
        return panel;
    }
    
    /**
     * Places a component in grid row 0 of a single-row form. Column 0 anchors WEST, uses
     * labelInsets and has weightx 0. Column 1 anchors EAST, uses noInsets and has weightx 1.0, so
     * it takes all extra width. Any other column, such as 2, anchors WEST with noInsets and
     * weightx 0. Every column fills BOTH and has weighty 1.0.
     */
    public static GridBagConstraints createConstraints(int column) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = column;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipady = 0;
        constraints.ipadx = 0;
        constraints.anchor = column == 1 ? GridBagConstraints.EAST : GridBagConstraints.WEST;
        constraints.fill = column == 1 ? GridBagConstraints.BOTH : GridBagConstraints.BOTH;
        constraints.insets = column == 0 ? labelInsets : noInsets;
        constraints.weightx = column == 1 ? 1.0 : 0.0;
        constraints.weighty = 1.0;
        return constraints;
    }
    
    /**
     * Same rules as createConstraints, except gridheight is the given height. This lets the text
     * area in createTextAreaRow span several grid rows beside a one-row caption.
     */
    public static GridBagConstraints createConstraintsWithHeight(int column, int height) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = column;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = height;
        constraints.ipady = 0;
        constraints.ipadx = 0;
        constraints.anchor = column == 1 ? GridBagConstraints.EAST : GridBagConstraints.WEST;
        constraints.fill = column == 1 ? GridBagConstraints.BOTH : GridBagConstraints.BOTH;
        constraints.insets = column == 0 ? labelInsets : noInsets;
        constraints.weightx = column == 1 ? 1.0 : 0.0;
        constraints.weighty = 1.0;
        return constraints;
    }
    
    /**
     * Rebuilds the table from the curve candidate, resizes the scroll panel found in propertyMap,
     * and restores the selection. propertyMap must hold a JScrollPane under strings[11] and a
     * JPanel under strings[5]; the casts and getBounds call need both.
     */
    public static float refreshTable(CurveCandidate curveCandidate, JTable table, PropertyMap propertyMap) {
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        String sessionState = Session3.currentState();
        int rowIndex = model.getRowCount() - 1;
        // while a session state is set, the first removal, if there is a row, happens before the bounds check
        boolean checkBounds = sessionState == null || rowIndex < 0;
        // Rows are removed from the last index down to 0, so removing one row never shifts the
        // index of the next row to remove.
        while (!checkBounds || rowIndex >= 0) {
            model.removeRow(rowIndex);
            rowIndex--;
            checkBounds = true;
        }
        float distance = 0.0f;
        int iconSize = 20;
        int defaultSize = 34;
        // update runs before the points are read, so getPoint sees the candidate's refreshed
        // state.
        curveCandidate.update();
        Point3 firstPoint = curveCandidate.getPoint(0, false);
        // A second row is added only when both points exist. With no first point the table stays
        // empty, even if a second point is present.
        if (firstPoint != null) {
            AppContext3 context = AppContext3.instance();
            String iconData = IconLoader2.format(firstPoint, curveCandidate.getFormat(), context.getSettings());
            String rowStr = String.valueOf(1);
            String distanceStr = CollectionUtil.format(Float.valueOf(distance));
            // The first row shows "1", the formatted point and the formatted 0 distance.
            model.addRow(new Object[] {rowStr, iconData, distanceStr});
            Point3 lastPoint = curveCandidate.getPoint(1, false);
            if (lastPoint != null) {
                String lastIconData = IconLoader2.format(lastPoint, curveCandidate.getFormat(), context.getSettings());
                // The second row's third cell is the straight-line distance from the first point
                // to the second, narrowed to float before formatting.
                String lastDistanceStr = CollectionUtil.format(Float.valueOf((float) GeometryUtil.distance(firstPoint, lastPoint)));
                model.addRow(new Object[] {rowStr, lastIconData, lastDistanceStr});
            }
        }
        JScrollPane scrollPane = (JScrollPane) propertyMap.get(strings[11]);
        JPanel scrollPanel = (JPanel) propertyMap.get(strings[5]);
        // The height is fixed at 34 + 20 * 2 = 74 pixels, whatever the number of rows added above.
        int newHeight = defaultSize + iconSize * 2;
        Rectangle bounds = scrollPanel.getBounds();
        // The preferred width is Integer.MAX_VALUE, so the panel may stretch to any width offered.
        // The maximum copies that size, capping the height at 74.
        scrollPanel.setPreferredSize(new Dimension(Integer.MAX_VALUE, newHeight));
        scrollPanel.setMaximumSize(new Dimension(scrollPanel.getPreferredSize()));
        // Keeps the current x, y and width and changes only the height, for both the panel and the
        // scroll pane.
        scrollPanel.setBounds(bounds.x, bounds.y, bounds.width, newHeight);
        scrollPane.setBounds(bounds.x, bounds.y, bounds.width, newHeight);
        int selectionIndex = curveCandidate.getSelectedIndex();
        // A negative selected index leaves the selection as it was. A non-negative index must be
        // below the row count just built, at most 2; otherwise setRowSelectionInterval throws
        // IllegalArgumentException.
        if (selectionIndex > -1) {
            table.setRowSelectionInterval(selectionIndex, selectionIndex);
            scrollToCell(table, selectionIndex, 0);
        }
        return distance;
    }
    
    /**
     * Replaces the table's rows with one row per profile entry whose value and content are
     * non-null: a running number, the key, and an empty third cell. A null table returns at once.
     * labelHolder must not be null, because getProfile is called on it.
     */
    public static void fillTable(LabelHolder labelHolder, JTable table) {
        String sessionState = Session3.currentState();
        if (table == null) {
            return;
        }
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        // Setting the row count to 0 clears every existing row before refilling.
        model.setRowCount(0);
        int counter;
        counter = 0;
        Iterator iterator = labelHolder.getProfile().entries().iterator();
        // while a session state is set, the first entry, if there is one, is taken before hasNext is checked
        boolean checkNext = sessionState == null || !iterator.hasNext();
        while (!checkNext || iterator.hasNext()) {
            checkNext = true;
            Map.Entry entry = (Map.Entry) iterator.next();
            // The counter counts every entry, including skipped ones, so numbers can have gaps.
            // For entries a (with content), b (null value) and c (with content), the rows are
            // numbered "1" and "3".
            counter++;
            String key = (String) entry.getKey();
            ProfileValue value = (ProfileValue) entry.getValue();
            if (value != null && value.getContent() != null) {
                String numberStr = String.valueOf(counter);
                String nameStr = key;
                String lengthStr = "";
                model.addRow(new Object[] {numberStr, nameStr, lengthStr});
            }
        }
    }
    
    /**
     * Scrolls the table's enclosing viewport so the given cell is visible. It does nothing unless
     * the table's direct parent is a JViewport, as when the table sits in a JScrollPane.
     */
    public static void scrollToCell(JTable table, int row, int column) {
        if (table.getParent() instanceof JViewport == false) {
            return;
        }
        // Passing includeSpacing true makes the rectangle cover the intercell spacing, so the
        // whole cell comes into view.
        Rectangle rect = table.getCellRect(row, column, true);
        rect.setLocation(rect.x, rect.y);
        table.scrollRectToVisible(rect);
    }
    
    /**
     * Installs SliderUi with no label function, by delegating with a null provider.
     */
    public static void installSliderUi(JSlider slider) {
        installSliderUiWithLabels(slider, null);
    }
    
    /**
     * Replaces the slider's UI, then hands labelProvider to the new SliderUi. The UI must be
     * installed first, because the function is set on the SliderUi instance the slider now uses.
     */
    public static void installSliderUiWithLabels(JSlider slider, Function<Integer, String> labelProvider) {
        SliderUi sliderUi = new SliderUi(slider);
        slider.setUI(sliderUi);
        sliderUi.setLabelFunction(labelProvider);
    }
    
    static {
        // decodes two XOR-masked string tables; every segment after the first is preceded by its length
        String[] encoded = new String[27];
        int index = 0;
        String source = ""
                ;
        // The first segment's length is fixed at 3. Every later length is read from the source
        // character that precedes that segment.
        int segmentLength = 3;
        int sourceLength = source.length();
        // Position starts at -1 so the increment at the top of the loop lands on 0 the first time.
        // After that, the increment steps past the length character just read.
        int position = -1;
        int key = 79;
        while (true) {
            position++;
            char[] chars = source.substring(position, position + segmentLength).toCharArray();
            int charIndex = 0;
            do {
                int mask;
                // The mask cycles through seven values by character index, so character 7 reuses
                // the mask of character 0. Each mask is combined with the fixed key before the
                // XOR.
                switch (charIndex % 7) {
                    case 0:
                        mask = 0x63;
                        break;
                    case 1:
                        mask = 0x3F;
                        break;
                    case 2:
                        mask = 0x25;
                        break;
                    case 3:
                        mask = 0x4E;
                        break;
                    case 4:
                        mask = 0x79;
                        break;
                    case 5:
                        mask = 0x5F;
                        break;
                    default:
                        mask = 0x1D;
                        break;
                }
                chars[charIndex] ^= key ^ mask;
                charIndex++;
            } while (charIndex < chars.length);
            // Each decoded segment fills the next slot of the shared array. intern() makes equal
            // strings share one instance.
            encoded[index++] = new String(chars).intern();
            position += segmentLength;
            // Looping continues while a length character remains after the segment just read;
            // otherwise decoding stops.
            if (position < sourceLength) {
                segmentLength = source.charAt(position);
                continue;
            }
            break;
        }
        // The second table is decoded the same way with key 124. Its entries continue in the array
        // after the first table's.
        source = "";
        segmentLength = 3;
        sourceLength = source.length();
        position = -1;
        key = 124;
        while (true) {
            position++;
            char[] chars = source.substring(position, position + segmentLength).toCharArray();
            int charIndex = 0;
            do {
                int mask;
                switch (charIndex % 7) {
                    case 0:
                        mask = 99;
                        break;
                    case 1:
                        mask = 63;
                        break;
                    case 2:
                        mask = 37;
                        break;
                    case 3:
                        mask = 78;
                        break;
                    case 4:
                        mask = 121;
                        break;
                    case 5:
                        mask = 95;
                        break;
                    default:
                        mask = 29;
                        break;
                }
                chars[charIndex] ^= key ^ mask;
                charIndex++;
            } while (charIndex < chars.length);
            encoded[index++] = new String(chars).intern();
            position += segmentLength;
            if (position < sourceLength) {
                segmentLength = source.charAt(position);
                continue;
            }
            break;
        }
        // The table must be assigned before fontName is read from it, because fontName =
        // strings[10] depends on the decoded entries.
        strings = encoded;
        fontName = strings[10];
        // gap is set before doubleGap and compactSize are derived from it. panelSize is set before
        // compactSize copies its width and subtracts gap from its height.
        FormRowFactory.gap = 5;
        FormRowFactory.doubleGap = FormRowFactory.gap * 2;
        FormRowFactory.smallPreviewSize = new Dimension(150, 200);
        FormRowFactory.windowSize = new Dimension(600, 500);
        FormRowFactory.panelSize = new Dimension(315, 445);
        FormRowFactory.compactSize = new Dimension(FormRowFactory.panelSize.width, FormRowFactory.panelSize.height - FormRowFactory.gap);
        FormRowFactory.zeroValue = 0;
        FormRowFactory.wideFieldWidth = 55;
        // Row builders size every caption and square button from this value, so it must be set
        // before any row is built.
        FormRowFactory.rowHeight = 23;
        FormRowFactory.spinnerWidth = 22;
        FormRowFactory.minGap = 8;
        // The final insets are assigned here exactly once, as Java requires for static finals
        // without initializers.
        labelInsets = new Insets(0, 2, 0, 5);
        noInsets = new Insets(0, 0, 0, 0);
        fieldInsets = new Insets(5, 0, 5, 5);
        buttonInsets = new Insets(5, 5, 5, 0);
        FormRowFactory.highlightColor = null;
    }
}
