/*
 * Adds session data, user name, timestamp, keyed attributes and flags to Element4.
 */
package unnamed;

public interface SettingsStore extends Element4{

	String getSessionId();

	long getTimestamp();

	String getUserName();

	Object getAttribute(String key);

	void setAttribute(String key, Object value, boolean operand);
	void setFlag(String key, boolean flag);

	void clear();
}
