package unnamed;

import java.util.ArrayList;

/** The target table of the main window: the tree of the project's camera shots. */
public class TreeTableView extends ProjectTreeTable {

	private static final long serialVersionUID = 1L;

	public TreeTableView(CounterModel model, TreeTableModel2 treeModel, String[] names, PropertyMap config, boolean showGrid,
			int autoResizeMode, PropertyMap columnTypes, PropertyMap columnDefaults, ArrayList<PropertyMap> renderers,
			PropertyMap extra) {
		super(model, treeModel, names, config, showGrid, autoResizeMode, columnTypes, columnDefaults, renderers, extra);
	}
}
