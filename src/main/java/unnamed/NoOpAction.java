/*
 * Lets an Action be written as a lambda by stubbing the rest of Action: values read as null,
 * writes and listener calls are ignored, and isEnabled reports false.
 */
package unnamed;

import java.beans.PropertyChangeListener;

import javax.swing.Action;

@FunctionalInterface
interface NoOpAction extends Action
{
	@Override
	public default Object getValue(String key) { return null; };

	@Override
	public default void putValue(String key, Object newValue) { };

	@Override
	public default void setEnabled(boolean b) { };

	@Override
	public default boolean isEnabled() { return false; };

	@Override
	public default void addPropertyChangeListener(PropertyChangeListener listener) { };

	@Override
	public default void removePropertyChangeListener(PropertyChangeListener listener) { };
}
