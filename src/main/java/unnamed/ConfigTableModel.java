package unnamed;

import javax.swing.table.DefaultTableModel;

/** The table model of the settings panel: the first column holds check boxes, the others text. */
class ConfigTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;

	private final ConfigPanel panel;

	ConfigTableModel(ConfigPanel panel, Object[][] data, String[] columns) {
		super(data, columns);
		this.panel = panel;
	}

	public ConfigPanel getPanel() {
		return panel;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == 0 ? Boolean.class : String.class;
	}
}
