package unnamed;

import annotation.NonNull;
import annotation.Nullable;
import option.OptionGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class OptionsPanel extends JPanel {

	private static final long serialVersionUID = 4624285160587398383L;

	private static final int MAX_LEVEL = 40;

	private static final int MIN_LEVEL = 1;

	@Nullable
	protected Runnable onChange;

	protected @NonNull List<ChoicePanel2> sections = new ArrayList<>();

	@NonNull
	List<ValueBinding> bindings = new ArrayList<>();

	private JCheckBox smoothBox;
	private JCheckBox reverseBox;
	private JSpinner levelSpinner;
	private JCheckBox autoBox;
	private JSpinner autoSpinner;

	private JCheckBox limitBox;
	private JSpinner limitSpinner;

	private JCheckBox enabledBox;
	private JSpinner enabledSpinner;

	private @NonNull AppHost settings;

	private int total;

	@NonNull AppHost getSettings() {
		return settings;
	}

	@NonNull AppContext2 getController() {
		return settings.getContext();
	}

	OptionsPanel(AppHost settings, @Nullable Runnable onChange) {
		this.settings = Objects.requireNonNull(settings);
		this.onChange = onChange;
		setLayout(new MigLayout("", strings[21], strings[13]));

		JScrollPane scrollPane = new JScrollPane();
		add(scrollPane, strings[22]);

		JPanel sectionPanel = new JPanel();
		scrollPane.setViewportView(sectionPanel);
		sectionPanel.setLayout(new MigLayout(strings[24], strings[13], strings[33]));

		bindings.clear();
		populateSections(sectionPanel);

		JPanel panel = createSmoothPanel();
		sectionPanel.add(panel);

		JPanel limitPanel = createLimitPanel();
		sectionPanel.add(limitPanel);

		initialize();
	}

	protected void populateSections(JPanel sectionPanel) {
		sections.clear();

		ChoicePanel2 section = addSection(ModeSettings.getGroups(), ModeSettings.getTitle().toString());
		sectionPanel.add(section);

		section = addSection(ControlSettings.getGroups(), ControlSettings.getTitle().toString());
		sectionPanel.add(section);

		section = addSection(ThresholdSettings.getGroups(), ThresholdSettings.getTitle().toString());
		sectionPanel.add(section);
	}

	private void notifyChanged() {
		if (onChange != null) {
			onChange.run();
		}
		computeTotal();
	}

	/**
	 * returns the total number of problems that have been found.
	 *
	 */
	protected int computeTotal() {
		total = 0;
		for (ChoicePanel2 p : this.sections) {
			total += p.resolvePairs();
		}
		return total;
	}

	private ChoicePanel2 addSection(@NonNull List<OptionGroup> groups, @NonNull String header) {
		ChoicePanel2 s = new ChoicePanel2(groups, header, onChange);
		this.sections.add(s);
		return s;
	}

	public boolean refresh() {
		for (ChoicePanel2 p : this.sections) {
			if (!p.isFilled()) {
				return false;
			}
		}
		for (ValueBinding binding : bindings) {
			binding.bind();
		}
		return true;
	}

	public boolean save() {
		for (ChoicePanel2 p : this.sections) {
			if (!p.isClean()) {
				return false;
			}
		}
		for (ValueBinding binding : bindings) {
			binding.store();
		}
		return true;
	}

	public final boolean trySave() {
		if (hasErrors()) {
			JOptionPane.showMessageDialog(getSettings().getWindow(), Messages.format(strings[8]), Messages.format(strings[4]),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return save();
	}

	private boolean hasErrors() {
		return this.computeTotal() > 0;
	}

	public final boolean initialize() {
		refresh();
		return true;
	}

	public final JPanel createSmoothPanel() {
		JPanel panel = new JPanel();
		String key = strings[19];
		Border border = UIManager.getBorder(strings[7]);
		panel.setBorder(new TitledBorder(border, Messages2.get(key), TitledBorder.LEADING, TitledBorder.TOP, null));
		panel.setLayout(new MigLayout("", strings[23], strings[0]));

		this.smoothBox = new JCheckBox(Messages2.get(strings[43]));
		this.smoothBox.addActionListener(x -> {
			notifyChanged();
		});

		panel.add(this.smoothBox, strings[32]);

		JLabel lbl = new JLabel(Messages2.get(strings[10]));
		panel.add(lbl, strings[37]);

		this.levelSpinner = new JSpinner();
		this.levelSpinner.setToolTipText(Messages.format(strings[20], MIN_LEVEL, MAX_LEVEL));
		this.levelSpinner.addChangeListener(x -> notifyChanged());
		this.levelSpinner.setModel(new SpinnerNumberModel(5, MIN_LEVEL, MAX_LEVEL, 1));
		panel.add(this.levelSpinner, strings[16]);

		this.reverseBox = new JCheckBox(Messages2.get(strings[15]));
		this.reverseBox.addActionListener(x -> notifyChanged());
		panel.add(this.reverseBox, strings[42]);

		this.autoBox = new JCheckBox(Messages2.get(strings[1]));
		this.autoBox.setEnabled(true);
		this.autoBox.addActionListener(x -> notifyChanged());
		panel.add(this.autoBox, strings[40]);

		lbl = new JLabel(Messages2.get(strings[44]));
		panel.add(lbl, strings[45]);

		this.autoSpinner = new JSpinner();
		this.autoSpinner.setEnabled(true);
		this.autoSpinner.setToolTipText(Messages.format(strings[35], MIN_LEVEL, MAX_LEVEL));
		this.autoSpinner.addChangeListener(x -> notifyChanged());
		this.autoSpinner.setModel(new SpinnerNumberModel(5, MIN_LEVEL, MAX_LEVEL, 1));
		bindings.add(new ValueBinding(() -> {
			// bind
			this.smoothBox.setSelected(ControlSettings.getMode() == ControlMode.SMOOTH);
			int level = getSmoothLevel();
			this.reverseBox.setSelected(level < 0);
			this.levelSpinner.setValue(Math.abs(level));
			this.autoSpinner.setValue(Math.abs(getAutoLevel()));
			this.autoBox.setSelected(this.settings.autoEnabled);

		}, () -> {
			// store
			ControlSettings
					.setMode(this.smoothBox.isSelected() ? ControlMode.SMOOTH : ControlMode.MANUAL);
			ControlSettings.setLevel(getSignedLevel());
			int level = (Integer) this.autoSpinner.getValue();
			getController().setAutoLevel(level);
			this.settings.autoLevel = level;
			this.settings.autoEnabled = this.autoBox.isSelected();
			getController().setAutoEnabled(this.autoBox.isSelected());
		}));

		panel.add(this.autoSpinner, strings[9]);

		return panel;
	}

	public final JPanel createLimitPanel() {
		JPanel panel = new JPanel();
		String key = strings[5];
		Border border = UIManager.getBorder(strings[39]);

		panel.setBorder(new TitledBorder(border, Messages2.get(key), TitledBorder.LEADING, TitledBorder.TOP, null));

		panel.setLayout(new MigLayout("", strings[14], strings[17]));

		this.limitBox = new JCheckBox(Messages2.get(strings[29]));
		this.limitBox.addActionListener(
				e -> {
					notifyChanged();
				});

		panel.add(this.limitBox, strings[36]);

		JLabel lbl = new JLabel(Messages2.get(strings[6]));
		panel.add(lbl, strings[47]);

		this.limitSpinner = new JSpinner();
		this.limitSpinner.setToolTipText(Messages.format(strings[38], MIN_LEVEL, MAX_LEVEL));
		this.limitSpinner.addChangeListener(x -> notifyChanged());
		this.limitSpinner.setModel(new SpinnerNumberModel(5, MIN_LEVEL, MAX_LEVEL, 1));
		panel.add(this.limitSpinner, strings[30]);

		this.enabledBox = new JCheckBox(Messages2.get(strings[11]));
		this.enabledBox.setEnabled(true);
		this.enabledBox.addActionListener(
				e -> {
					notifyChanged();
				});

		panel.add(this.enabledBox, strings[31]);

		lbl = new JLabel(Messages2.get(strings[28]));
		panel.add(lbl, strings[12]);

		this.enabledSpinner = new JSpinner();
		this.enabledSpinner.setToolTipText(Messages.format(strings[34], MIN_LEVEL, MAX_LEVEL));
		this.enabledSpinner.setEnabled(true);
		this.enabledSpinner.addChangeListener(x -> notifyChanged());
		this.enabledSpinner.setModel(new SpinnerNumberModel(5, MIN_LEVEL, MAX_LEVEL, 1));
		
		panel.add(this.enabledSpinner, strings[3]);

		JSpinner sweepSizeSpinner;
		
		// sweepSize
		lbl = new JLabel(Messages2.get(strings[18]));
		panel.add(lbl,strings[46]);
		
		sweepSizeSpinner = new JSpinner();
		sweepSizeSpinner.setToolTipText(Messages.format(strings[41], MIN_LEVEL, MAX_LEVEL));
		sweepSizeSpinner.setEnabled(true);
		sweepSizeSpinner.addChangeListener(x -> notifyChanged());
		sweepSizeSpinner.setModel(new SpinnerNumberModel(PathResolver.getDefaultSweepSize(), 0.001, 40.0, 1.0));
		panel.add(sweepSizeSpinner, strings[27]);
		
		JSpinner sensSpinner;
		// sens
		sensSpinner = new JSpinner();
		sensSpinner.setModel(new SpinnerNumberModel(PathResolver.getDefaultSensitivity(), 0.1, 10.0, .2));
		
		lbl = new JLabel(strings[2]);
		panel.add(lbl,strings[25]);
		panel.add(sensSpinner,strings[26]);
		
		sensSpinner.addChangeListener(x -> notifyChanged());

		bindings.add(new ValueBinding(() -> {
			// bind
			int range = getRangeValue();

			this.limitSpinner.setValue(Math.abs(range));
			this.limitBox.setSelected(range > 0);
			this.enabledSpinner.setValue(Math.abs(getLimit()));
			this.enabledBox.setSelected(this.settings.limitEnabled);

		}, () -> {
			// store
			int range = (Integer) this.limitSpinner.getValue();
			if (this.limitBox.isSelected()) {
				ModeSettings.setRange(range);
			} else {
				ModeSettings.setRange(-range);
			}
			this.settings.limit = (Integer) this.enabledSpinner.getValue();
			getController().setLimit((Integer) this.enabledSpinner.getValue());
			this.settings.limitEnabled = this.enabledBox.isSelected();
			getController().setLimitEnabled(this.enabledBox.isSelected());
			
			ControlSettings.setSweepSize((Double) sweepSizeSpinner.getValue());
			this.settings.sensitivity = ((Double) sensSpinner.getValue()).floatValue();
			
		}));

		return panel;
	}

	private int getLimit()
	{
		if (this.settings.limit != 0)
		{
			return this.settings.limit;
		}
		return PathResolver.getDefaultLimit();
	}

	private int getRangeValue()
	{
		if (ModeSettings.getRange() != 0)
		{
			return ModeSettings.getRange();
		}
		return PathResolver.getDefaultRange();
	}

	private int getSignedLevel()
	{
		int level = (Integer) this.levelSpinner.getValue();
		if (this.reverseBox.isSelected()) {
			level = -level;
		}
		return level;
	}

	private int getSmoothLevel()
	{
		if (ControlSettings.getLevel() != 0) {
		return ControlSettings.getLevel();
		}

		return PathResolver.getDefaultLevel();
	}
	
	private int getAutoLevel()
	{
		if (this.settings.autoLevel != 0)
		{
			return this.settings.autoLevel;
		}
		return PathResolver.getDefaultAutoLevel();
	}
	
	private static final String[] strings;
	// decodes the string table: two encoded blocks of length-prefixed chunks
	static {
		String[] values = new String[48];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u000e';
		int pos = -1;
		int key = 124;
		boolean secondBlock = false;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 92;
					break;
				case 1:
					mask = 12;
					break;
				case 2:
					mask = 113;
					break;
				case 3:
					mask = 29;
					break;
				case 4:
					mask = 124;
					break;
				case 5:
					mask = 42;
					break;
				default:
					mask = 127;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			values[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\b';
			pos = -1;
			key = 94;
			secondBlock = true;
		}
		strings = values;
	}
}
