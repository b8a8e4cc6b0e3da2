package unnamed;

import java.util.List;

/** The model of the main window's state table: the project's account groups. */
public class ItemModel extends ProjectTreeModel {

	public ItemModel(Project2 project) {
		super(project);
	}

	@Override
	protected List<?> getElements() {
		return project.getAccountGroups();
	}
}
