/*
 * Passes property-change events on to the model's handler when their name equals the fixed
 * propertyName, giving the handler the model's source and the event's new value as an int. Events
 * with any other name are ignored. The name is computed once, when the class is loaded.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ModelPropertyListener implements PropertyChangeListener {
	final LineModel model;
	private static final String propertyName;

	static {
		// Decodes the obfuscated property name
		char[] chars = "".toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 46;
					break;
				case 1:
					mask = 91;
					break;
				case 2:
					mask = 25;
					break;
				case 3:
					mask = 42;
					break;
				case 4:
					mask = 14;
					break;
				case 5:
					mask = 78;
					break;
				default:
					mask = 4;
					break;
			}
			chars[index] = (char) (chars[index] ^ (126 ^ mask));
			index++;
		} while (index < chars.length);
		propertyName = new String(chars).intern();
	}

	ModelPropertyListener(LineModel lineModel) {
		this.model = lineModel;
	}

	public void propertyChange(final PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals(propertyName)) {
			// The new value is cast to Integer and unboxed, so the matching property must carry a
			// non-null Integer. Any other type throws ClassCastException, and null throws
			// NullPointerException.
			model.handler.onChange(model.source, ((Integer) evt.getNewValue()).intValue());
		}
	}
}
