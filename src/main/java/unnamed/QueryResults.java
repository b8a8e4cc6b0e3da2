package unnamed;

import javax.swing.Icon;
import javax.swing.table.DefaultTableModel;

/**
 * The results of a query, shown as a tab of tables: their rows and columns, the name, icon and description of
 * the tab and the key of its settings.
 */
public class QueryResults {

	private final String configKey;
	private final String displayName;
	private final Icon icon;
	private final String description;
	private final Model model;

	public QueryResults(String configKey, String displayName, Icon icon, String description, Model model) {
		this.configKey = configKey;
		this.displayName = displayName;
		this.icon = icon;
		this.description = description;
		this.model = model;
	}

	/** @return the key of the settings of the results */
	public String getConfigKey() {
		return configKey;
	}

	public String getDisplayName() {
		return displayName;
	}

	public Icon getIcon() {
		return icon;
	}

	public String getDescription() {
		return description;
	}

	public Model getModel() {
		return model;
	}

	/** Shows the results in the table. */
	public void setTable(DataTable table) {
		table.setModel(model);
	}

	/** The rows of the results, under their named columns. */
	public static class Model extends DefaultTableModel {

		private static final long serialVersionUID = 1L;

		public Model(Object[][] rows, String[] columns) {
			super(rows, columns);
		}

		/** @return the names of the columns, in their order */
		public String[] getColumnInfo() {
			String[] names = new String[getColumnCount()];
			for (int i = 0; i < names.length; i++)
				names[i] = getColumnName(i);
			return names;
		}
	}
}
