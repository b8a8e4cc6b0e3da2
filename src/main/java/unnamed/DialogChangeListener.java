/*
 * Answers every change event by having the settings dialog refresh its buttons with the argument
 * false; the event itself is never read.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DialogChangeListener implements ChangeListener {
    final SettingsDialog3 dialog;
    
    DialogChangeListener( final SettingsDialog3 dialog) {
        this.dialog = dialog;
    }
    
    @Override
	public void stateChanged(final ChangeEvent event) {
        this.dialog.refreshButtons(false);
    }
}
