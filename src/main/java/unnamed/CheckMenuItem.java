/*
 * A menu item that shows a SelectionState's label, checked value and value-dependent icon, and
 * flips that value on a single left-button press. The press passes the negated value to the
 * state's onToggle callback and then re-reads the state into the item. Button releases are
 * swallowed, and every other event goes to the normal JMenuItem handling.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

final class CheckMenuItem extends JMenuItem
{
    /**
     * Source of the label and value; the item never writes the value itself, so any change must
     * come from onToggle.
     */
    final SelectionState state;

    CheckMenuItem(SelectionState state)
    {
        super();
        this.state = state;
        initMenuState();
    }

    private void initMenuState()
    {
        setText(state.getLabel());
        setSelected(state.getValue());
        setIcon(SelectionState.icon(state.getValue()));
    }

    @Override
    protected void processMouseEvent(MouseEvent mouseevent)
    {
        // Read before the callback runs, so whether the press also reaches the superclass depends
        // on the popup being open before the toggle.
        boolean popupOpen = MenuTracker.isOpen();
        if(mouseevent.getID() == MouseEvent.MOUSE_PRESSED && mouseevent.getClickCount() == 1 && mouseevent.getButton() == MouseEvent.BUTTON1)
        {
            boolean selected = !state.getValue();
            if(state.onToggle != null)
            {
                state.onToggle.accept(selected);
            }
            // Re-reads the state after the callback, so the text, check mark and icon show
            // whatever the callback stored; with no callback the value is unchanged.
            initMenuState();
            if(!popupOpen)
            {
                return;
            }
        }
        // Releases return without reaching JMenuItem, so its default release handling never sees
        // them.
        if(mouseevent.getID() != MouseEvent.MOUSE_RELEASED)
        {
            super.processMouseEvent(mouseevent);
            return;
        } else
        {
            return;
        }
    }
}
