package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The preferences of the program: the one in use and the others it keeps to choose from. */
public final class AppHolder {

	private static AppHolder instance;

	private Preferences current = new Preferences(Collections.<String>emptyList());
	private final List<Preferences> saved = new ArrayList<Preferences>();

	private AppHolder() {
	}

	/** @return the shared holder, made on first use */
	public static synchronized AppHolder getInstance() {
		if (instance == null)
			instance = new AppHolder();
		return instance;
	}

	/** @return the preferences in use: at first those that allow any profile */
	public synchronized Preferences getCurrent() {
		return current;
	}

	/** Puts the preferences in use; they are kept with the others. */
	public synchronized void setCurrent(Preferences preferences) {
		if (preferences == null)
			return;
		current = preferences;
		if (!saved.contains(preferences))
			saved.add(preferences);
	}

	/**
	 * @param withCurrent also list the preferences in use (first) when they are not kept yet
	 * @return the kept preferences, in the order they came
	 */
	public static Preferences[] listItems(boolean withCurrent) {
		AppHolder holder = getInstance();
		synchronized (holder) {
			List<Preferences> items = new ArrayList<Preferences>(holder.saved);
			if (withCurrent && !items.contains(holder.current))
				items.add(0, holder.current);
			return items.toArray(new Preferences[0]);
		}
	}
}
