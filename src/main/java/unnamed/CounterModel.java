package unnamed;

import java.util.List;

/** The model of the main window's target table: the project's camera shots. */
public class CounterModel extends ProjectTreeModel {

	public CounterModel(Project2 project) {
		super(project);
	}

	@Override
	protected List<?> getElements() {
		return project.getShots();
	}
}
