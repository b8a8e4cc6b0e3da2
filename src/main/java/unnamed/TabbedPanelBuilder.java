/*
 * Builds the tab area of a parent panel. Each addTab puts a panel into a JTabbedPane created on
 * first use, and collapseTabs swaps a lone tab back in as a plain panel. createTablePanel wires a
 * table to a filter panel and scroll pane and adds them as one tab. The static helpers read column
 * settings from a PropertyMap, each key being a decoded-string prefix plus an optional column
 * name.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class TabbedPanelBuilder
{
	public static final int defaultHeight = 18;
	public static Color highlightColor = new Color(0, 0.5F, 0);
	/**
	 * Filled once by the static block below; the constants after it index into this table, which
	 * works because static initializers run in textual order.
	 */
	private static final String[] strings;

	static
	{
		// the strings are stored xor-encoded in length-prefixed parts of two blocks
		String[] decoded = new String[25];
		int count = 0;
		String block = "";
		int blockLength = block.length();
		// Each block's first part length and key are fixed here; later lengths are read from the
		// block itself.
		int partLength = 13;
		int position = -1;
		int key = 81;
		boolean lastBlock = false;
		while(true)
		{
			position++;
			decoded[count++] = decode(block.substring(position, position + partLength), key);
			position += partLength;
			if(position < blockLength)
			{
				// The character after a part gives the next part's length as its char code.
				partLength = block.charAt(position);
			}
			else if(!lastBlock)
			{
				// Switches once to the second block; lastBlock ends the loop after it.
				block = "";
				blockLength = block.length();
				partLength = 28;
				position = -1;
				key = 23;
				lastBlock = true;
			}
			else
				break;
		}
		strings = decoded;
	}

	public static final String columnOrderKey = strings[12];
	public static final String configSectionKey = strings[11];
	public static final String settingsListKey = strings[21];
	public static final String columnSettingsKey = strings[14];
	public static final String aliasKey = strings[20];
	/**
	 * Filter keys used by createTablePanel when the tab config has no entry for the title.
	 */
	protected static final String[] defaultValues = { strings[3], strings[2], strings[6]};
	protected JTabbedPane tabbedPane = null;
	protected JPanel parentPanel;
	/**
	 * Latest tab added; collapseTabs moves it into the parent when it is the only one.
	 */
	private JPanel tabPanel = null;

	/**
	 * XORs each character with the key combined with a mask picked by position modulo 7, so a
	 * second pass with the same key restores the input; the do-while reads index 0 first, so the
	 * part must be non-empty.
	 */
	private static String decode(String part, int key)
	{
		char[] chars = part.toCharArray();
		int i = 0;
		do
		{
			int mask;
			switch(i % 7)
			{
				case 0:
					mask = 89;
					break;
				case 1:
					mask = 74;
					break;
				case 2:
					mask = 124;
					break;
				case 3:
					mask = 42;
					break;
				case 4:
					mask = 119;
					break;
				case 5:
					mask = 45;
					break;
				default:
					mask = 68;
					break;
			}
			chars[i] = (char)(chars[i] ^ (key ^ mask));
			i++;
		}
		while(i < chars.length);
		return new String(chars).intern();
	}

	public TabbedPanelBuilder(JPanel parent)
	{
		this.parentPanel = parent;
	}

	/**
	 * Links data and table, turns on sorting and horizontal scrolling, clears the row filter, then
	 * adds the filter panel and scrolling table as one tab.
	 */
	public JPanel createTablePanel(QueryResults data, PropertyMap tabConfig, DataTable table)
	{
		String title = data.getConfigKey();
		data.setTable(table);
		table.setColumnInfo(data.getModel().getColumnInfo());
		table.setAutoCreateRowSorter(true);
		boolean hasSearchField = DataTable.hasSearchField();
		table.setHorizontalScrollEnabled(true);
		table.setRowFilter(null);
		String[] defaultKey = defaultValues;
		// getString has no null guard, so tabConfig must be non-null; a stored entry for the title
		// replaces the defaults.
		String keyConfig = getString(tabConfig, title);
		if(keyConfig != null)
			defaultKey = keyConfig.split("");
		FilterPanel2 searchBoxPanel = new FilterPanel2(Workspace3.getInstance(), defaultKey);
		searchBoxPanel.setTable(table);
		LayoutBuilder layout = new LayoutBuilder(strings[19], strings[8], strings[1]);
		JPanel layoutPanel = new JPanel(layout.build());
		layoutPanel.add(searchBoxPanel, strings[9]);
		layoutPanel.add(new JScrollPane(table), strings[10]);
		addTab(layoutPanel, data.getDisplayName(), data.getIcon(), data.getDescription());
		if( ! hasSearchField )
		{
			ObservableHolder.setDefaultKey("");
		}
		return layoutPanel;
	}

	public void addTab(JPanel tabPanel, String tabName, Icon tabIcon, String tabTooltip)
	{
		if(tabbedPane == null) // create the tabbed pane on first use
		{
			tabbedPane = new JTabbedPane();
			parentPanel.add(tabbedPane);
		}
		this.tabPanel = tabPanel;
		tabbedPane.addTab(tabName, tabIcon, tabPanel, tabTooltip);
	}

	public JPanel createTabPanel(ListSection listSection)
	{
		JPanel listPanel = new JPanel(new BorderLayout());
		addTab(listPanel, listSection.getDisplayName(), null, listSection.getDescription());
		return listPanel;
	}

	// a single tab is shown directly, without the tabbed pane
	public void collapseTabs()
	{
		// Removing the only tab detaches its panel from the pane so it can go straight into the
		// parent; nulling tabbedPane makes the next addTab create a new pane.
		if(getPanel() != null && tabbedPane != null && tabbedPane.getTabCount() <= 1)
		{
			parentPanel.remove(tabbedPane);
			tabbedPane.removeTabAt(0);
			tabbedPane =  null;
			parentPanel.add(getPanel());
		}
	}

	/**
	 * Copies the column's entries found in normalSettings into mergedSettings, created if null, in
	 * parsed form: the order string as an array, key values and settings through ConfigParser. An
	 * alias is stored reversed, its value as key and the column name as value.
	 */
	public static PropertyMap mergeSettings(PropertyMap normalSettings, PropertyMap mergedSettings, String colToCheck)
	{
		// For column Name the order key is columnOrderKey followed by Name; a column
		// CollectionUtil.isEmpty reports empty leaves the bare prefix.
		String keyToCheck = CollectionUtil.isEmpty(colToCheck) ? "" : colToCheck+"";
		String colOrder = columnOrderKey + keyToCheck;
		String colSettings = columnSettingsKey + keyToCheck;
		String keyValues = strings[15] + keyToCheck;
		String alias = strings[17] + keyToCheck;
		if(mergedSettings == null)
			mergedSettings = new PropertyMap();
		if(normalSettings.containsKey(colOrder))
			mergedSettings.put(colOrder, ((String)normalSettings.get(colOrder)).split(""));
		if(normalSettings.containsKey(keyValues))
		{
			String keysStr = (String)normalSettings.get(keyValues);
			if(keysStr != null)
				mergedSettings.put(keyValues, ConfigParser.parseKeyValues(keysStr));
		}
		if(normalSettings.containsKey(colSettings))
			mergedSettings.put(colSettings, ConfigParser.parseSettings((String)normalSettings.get(colSettings)));
		if(normalSettings.containsKey(alias))
			mergedSettings.put((String)normalSettings.get(alias), keyToCheck);
		return mergedSettings;
	}

	/**
	 * Tries the column-suffixed key, then strings[7]; null if neither exists or the map is null.
	 */
	public static String[] getStringArray(PropertyMap mapToCheck, String colToCheck)
	{
		if(mapToCheck == null)
			return null;
		String stringInput = strings[22] + (CollectionUtil.isEmpty(colToCheck) ? "" : colToCheck+"");
		String[] valueStr = (String[]) mapToCheck.get(stringInput);
		if(valueStr == null)
			valueStr = (String[]) mapToCheck.get(strings[7]);
		return valueStr;
	}

	/**
	 * Same two-key lookup, for a list of maps.
	 */
	public static List<PropertyMap> getSettingsList(PropertyMap mapToCheck, String colToCheck)
	{
		if(mapToCheck == null)
			return null;
		String stringInput = settingsListKey + (CollectionUtil.isEmpty(colToCheck) ? "" : colToCheck+"");
		List<PropertyMap> specialSettings = (List<PropertyMap>)mapToCheck.get(stringInput);
		if(specialSettings == null)
			specialSettings = (List<PropertyMap>)mapToCheck.get(strings[18]);
		return specialSettings;
	}

	/**
	 * Same two-key lookup, with strings[4] as fallback.
	 */
	public static PropertyMap getSettings(PropertyMap mapToCheck, String colToCheck)
	{
		if(mapToCheck == null)
			return null;
		String stringInput = strings[16] + (CollectionUtil.isEmpty(colToCheck) ? "" : colToCheck+"");
		PropertyMap specialSettings = (PropertyMap) mapToCheck.get(stringInput);
		if(specialSettings == null)
			specialSettings = (PropertyMap)mapToCheck.get(strings[4]);
		return specialSettings;
	}

	/**
	 * No null guard and no fallback, so a null map throws NullPointerException.
	 */
	public static String getString(PropertyMap mapToCheck, String colToCheck)
	{
		String keyToCheck = (CollectionUtil.isEmpty(colToCheck) ? "" : colToCheck+"");
		String alias = strings[23] + keyToCheck;
		return (String)mapToCheck.get(alias);
	}

	/**
	 * Returns defaultHeight (18) for a null map or missing key; a non-integer value makes parseInt
	 * throw NumberFormatException.
	 */
	public static int getIntSetting(PropertyMap mapToCheck, String colToCheck)
	{
		if(mapToCheck == null)
			return defaultHeight;
		String keyToCheck = (CollectionUtil.isEmpty(colToCheck) ? "" : colToCheck+"");
		String rowHeight = strings[13] + keyToCheck;
		if(mapToCheck.containsKey(rowHeight))
			return Integer.parseInt((String)mapToCheck.get(rowHeight));
		return defaultHeight;
	}

	/**
	 * Only a stored value equal to strings[5], ignoring case, gives false.
	 */
	public static boolean isEnabled(PropertyMap mapToCheck, String colToCheck)
	{
		if(mapToCheck == null)
			return true;
		String keyToCheck = (CollectionUtil.isEmpty(colToCheck) ? "" : colToCheck+"");
		String enabledKey = strings[24] + keyToCheck;
		if(mapToCheck.containsKey(enabledKey))
		{
			String isEnabled = (String) mapToCheck.get(enabledKey);
			if(isEnabled.equalsIgnoreCase(strings[5]))
				return false;
		}
		return true;
	}

	public static String getKeyValue(PropertyMap mapToCheck, String key)
	{
		if(mapToCheck == null)
			return null;
		String keyToCheck = (CollectionUtil.isEmpty(key)  ? "" : key +"");
		String secondLevelKey = strings[0] + keyToCheck;
		return (String)mapToCheck.get(secondLevelKey);
	}

	public JPanel getPanel()
	{
		return tabPanel;
	}

	/**
	 * The tabbed pane while it exists, else the panel left by collapseTabs, or null before any
	 * tab.
	 */
	public Component getComponent()
	{
		if(tabbedPane != null)
			return tabbedPane;
		else
			return tabPanel;
	}
}
