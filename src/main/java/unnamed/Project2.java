package unnamed;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * A project: its account groups and the windows that hold the focus.
 */
public class Project2 {

	private final ArrayList<AccountGroup> accountGroups = new ArrayList<AccountGroup>();
	private final Collection<Window> focusTracker = new LinkedHashSet<Window>();

	public ArrayList<AccountGroup> getAccountGroups() {
		return accountGroups;
	}

	/**
	 * @return the windows of this project that have the focus
	 */
	public Collection<Window> getFocusTracker() {
		return focusTracker;
	}

	private final ArrayList<SceneObject> objects = new ArrayList<SceneObject>();
	private final Constraint scene = new Constraint();

	/** The objects of the project's scene. */
	public ArrayList<SceneObject> getObjects() {
		return objects;
	}

	public Constraint getScene() {
		return scene;
	}
}
