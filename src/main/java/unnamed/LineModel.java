package unnamed;

import java.awt.Component;

/**
 * Ties a component's integer property to a handler: the changes of the property on the source are handed to
 * the handler with the source.
 */
public class LineModel {

	/** Gets the new values of the property. */
	public interface Handler {
		void onChange(Component source, int value);
	}

	final Component source;
	final Handler handler;

	public LineModel(Component source, Handler handler) {
		this.source = source;
		this.handler = handler;
		source.addPropertyChangeListener(new ModelPropertyListener(this));
	}
}
