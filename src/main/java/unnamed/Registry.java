package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** The message area of the main window: it shows progress panels and the messages that follow them. */
public class Registry extends JPanel {

    private static final long serialVersionUID = 1L;

    public Registry() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    /** The message takes the place of the progress panel of a finished job. */
    public void attach(ProgressPanel tracker, MessagePanel3 message) {
        if (tracker != null && tracker.getParent() == this) {
            remove(tracker);
        }
    }

    /** Shows the message. */
    public void show(MessagePanel3 message) {
        add(message);
        revalidate();
        repaint();
    }
}
