package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The application: the result tables of its open windows, to be told of new results. */
public class App {

	private static App instance;

	private final List<ResultTable> resultTables = new ArrayList<ResultTable>();

	public static synchronized App getInstance() {
		if (instance == null)
			instance = new App();
		return instance;
	}

	/** Registers the result table once. */
	public synchronized void register(ResultTable table) {
		if (table != null && !resultTables.contains(table))
			resultTables.add(table);
	}

	private boolean effectsVisible;

	/** @return whether the effects option is shown */
	public boolean isEffectsVisible() {
		return effectsVisible;
	}

	/** @return the registered result tables, the last registered last */
	public synchronized List<ResultTable> getResultTables() {
		return new ArrayList<ResultTable>(resultTables);
	}
}
