package unnamed;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import bibliothek.gui.Dockable;

/**
 * One running application instance: its life-cycle state and the root dockable of its window.
 * Every instance created is known, so that changes of the look and feel reach all open windows.
 */
public class AppContext2 {

	private static final List<AppContext2> contexts = new CopyOnWriteArrayList<>();

	private final Set<LifeCycle> status = EnumSet.noneOf(LifeCycle.class);

	private Dockable root;

	public AppContext2() {
		contexts.add(this);
	}

	/** Hands every application instance created so far to the action. */
	public static void forEachContext(Consumer<AppContext2> action) {
		contexts.forEach(action);
	}

	/** @return the stages this instance has reached */
	public Set<LifeCycle> status() {
		return status;
	}

	/** @return the root dockable of the instance's window */
	public Dockable getRoot() {
		return root;
	}
}
