package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** The message area of the main window: it shows progress panels and the messages that follow them. */
public class Registry extends JPanel {

    private static final long serialVersionUID = 1L;

    private final javax.swing.JLabel statusLabel = new javax.swing.JLabel();

    public Registry() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    /** @return the message area of the program (the workspace's) */
    public static Registry getInstance() {
        return Workspace3.getInstance().getRegistry();
    }

    /** @return the text of the message key, translated */
    public String lookup(String key) {
        return Messages.get(key);
    }

    /** Shows the text as the status line, below the messages. */
    public void setStatus(String text) {
        statusLabel.setText(text);
        if (statusLabel.getParent() != this)
            add(statusLabel);
        revalidate();
        repaint();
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
