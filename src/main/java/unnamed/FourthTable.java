package unnamed;

import java.util.ArrayList;

/** The context table of the main window: the tree of the objects of the project's scene. */
public class FourthTable extends ProjectTreeTable {

	private static final long serialVersionUID = 1L;

	public FourthTable(TreeModelImpl model, TreeTableModel2 treeModel, String[] names, PropertyMap config, boolean showGrid,
			int autoResizeMode, PropertyMap columnTypes, PropertyMap columnDefaults, ArrayList<PropertyMap> renderers,
			PropertyMap extra) {
		super(model, treeModel, names, config, showGrid, autoResizeMode, columnTypes, columnDefaults, renderers, extra);
	}
}
