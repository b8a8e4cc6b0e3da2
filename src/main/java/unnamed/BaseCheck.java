package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EventListener;
import java.util.stream.Stream;

/**
 * A check of the project against a file: the file it reads (its location), the text that tells its status, and
 * the report it writes. A check without a file is disabled.
 */
public abstract class BaseCheck {

	/** the text that tells the status of the check */
	protected String value;
	/** the file the check reads, null for none */
	protected Path location;
	/** the messages the check logs */
	public final Listener report = new Listener();

	/** Runs the check. @return whether the project passed it */
	protected abstract boolean runCheck();

	/** Sets the status text from the state of the check. */
	protected abstract void updateStatus();

	/** @return the keys of the check's values */
	public abstract Stream<Extension> getExtensions();

	/** @return the keys of the check's values that fall in the category, in their order */
	public java.util.List<Extension> getExtensions(LineCheckState category) {
		return getExtensions().filter(e -> e.getCategory() == category).collect(java.util.stream.Collectors.toList());
	}

	public abstract String getName();

	protected abstract String getDescription();

	public Path getPath() {
		return location;
	}

	/** Sets the file the check reads and shows the status that follows. */
	public void setPath(Path path) {
		this.location = path;
		updateStatus();
	}

	public String getValue() {
		return value;
	}

	/** Sets the status text. @return whether it was taken */
	public boolean setValue(String value) {
		this.value = value;
		return true;
	}

	/** @return whether the check is disabled: it has no file to read */
	public boolean isDisabled() {
		return location == null;
	}

	/** @return whether the file the check reads is there */
	public boolean pathExists() {
		return location != null && Files.exists(location);
	}

	/** Tells the property change listeners of the key that its value changed from the old one to the status text. */
	protected void fireChanged(Extension key, String old) {
		PropertyChangeEvent event = new PropertyChangeEvent(this, key.getKey(), old, value);
		for (EventListener listener : key.getListeners().values()) {
			if (listener instanceof PropertyChangeListener)
				((PropertyChangeListener) listener).propertyChange(event);
		}
	}
}
