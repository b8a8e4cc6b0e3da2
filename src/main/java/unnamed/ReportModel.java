package unnamed;

import java.util.List;

/** The model of the main window's report table: the project's entry documents. */
public class ReportModel extends ProjectTreeModel {

	public ReportModel(Project2 project) {
		super(project);
	}

	@Override
	protected List<?> getElements() {
		return project.getEntries();
	}
}
