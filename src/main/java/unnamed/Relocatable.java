package unnamed;

import java.awt.Component;

/**
 * A window that is placed over the main frame when it is shown (see {@link ShownRelocator}) and then told so.
 */
public interface Relocatable {

	/** Places the window relative to the component (centred on it). */
	void setLocationRelativeTo(Component component);

	/** Called after the window was shown and placed. */
	void onShown();
}
