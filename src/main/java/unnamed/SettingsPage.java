package unnamed;

import java.util.Observer;
import java.util.stream.Stream;

/**
 * A page of settings: its title, the rows it shows, and the values under its keys, which can be read, set and
 * observed key by key. The rows of the page read its values through {@link #getProperty(ExtensionKey)}.
 */
public interface SettingsPage extends Element4 {

	String getTitle();

	/** @return the rows the page shows */
	PanelNode[] getOptions();

	Stream<Key> getKeys();

	/** @return the value under the key, null for none */
	default Object getValue(Key key) {
		return null;
	}

	/**
	 * @param lowPriority the change may wait (more follow)
	 * @return false when the key is not one of this page's
	 */
	boolean setValue(Key key, Object value, boolean lowPriority);

	/** @return whether the value under the key can be edited now */
	Availability getAvailability(Key key, Object value);

	void addObserver(Key key, Observer observer);

	void removeObserver(Key key, Observer observer);

	@Override
	default String getDisplayName() {
		return getTitle();
	}

	/** @return the page's value under the key */
	@Override
	default Object getProperty(ExtensionKey key) {
		return key instanceof Key ? getValue((Key) key) : null;
	}
}
