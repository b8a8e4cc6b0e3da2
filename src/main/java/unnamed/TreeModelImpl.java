package unnamed;

import java.util.List;

/** The model of the main window's context table: the objects of the project's scene. */
public class TreeModelImpl extends ProjectTreeModel {

	public TreeModelImpl(Project2 project) {
		super(project);
	}

	@Override
	protected List<?> getElements() {
		return project.getObjects();
	}
}
