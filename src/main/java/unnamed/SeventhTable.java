package unnamed;

import java.util.ArrayList;

/** The state table of the main window: the tree of the project's account groups. */
public class SeventhTable extends ProjectTreeTable {

	private static final long serialVersionUID = 1L;

	public SeventhTable(ItemModel model, TreeTableModel2 treeModel, String[] names, PropertyMap config, boolean showGrid,
			int autoResizeMode, PropertyMap columnTypes, PropertyMap columnDefaults, ArrayList<PropertyMap> renderers,
			PropertyMap extra) {
		super(model, treeModel, names, config, showGrid, autoResizeMode, columnTypes, columnDefaults, renderers, extra);
	}
}
