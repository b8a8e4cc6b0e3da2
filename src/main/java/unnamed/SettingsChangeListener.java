/*
 * Turns each change event into a button refresh on the settings dialog with the argument false,
 * ignoring the event's contents.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SettingsChangeListener implements ChangeListener {
    final SettingsDialog3 dialog;
    
    SettingsChangeListener( final SettingsDialog3 dialog) {
        this.dialog = dialog;
    }
    
    @Override
	public void stateChanged(final ChangeEvent event) {
        this.dialog.refreshButtons(false);
    }
}
