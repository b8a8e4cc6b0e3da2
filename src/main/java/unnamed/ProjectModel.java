package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The model of the main window's activity table: the project's pages. */
public class ProjectModel extends ProjectTreeModel {

	public ProjectModel(Project2 project) {
		super(project);
	}

	@Override
	protected List<?> getElements() {
		return project.getPages();
	}

	/** @return the data of the project as sections to save: one per page */
	public List<DataSection> getItems() {
		List<DataSection> items = new ArrayList<DataSection>();
		for (PropertyMap page : project.getPages())
			items.add(new DataSection(page));
		return items;
	}
}
