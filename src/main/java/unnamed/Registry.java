package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** The message area of the main window: it shows progress panels and the messages that follow them. */
public class Registry extends JPanel {

    private static final long serialVersionUID = 1L;

    private final javax.swing.JLabel statusLabel = new javax.swing.JLabel();

    /** The popup menu shown over the message area, null while none is open (a popup clears it when it closes). */
    javax.swing.JPopupMenu currentPopup;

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

    /** Shows the messages (their texts, one after the other) as the status line. */
    public void publish(Object[] messages) {
        StringBuilder text = new StringBuilder();
        for (Object message : messages) {
            if (text.length() > 0)
                text.append(' ');
            text.append(message);
        }
        javax.swing.SwingUtilities.invokeLater(() -> setStatus(text.toString()));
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

    private final java.util.List<java.awt.Dialog> dialogs = new java.util.ArrayList<>();

    /** Keeps the dialog as one of those open over the message area. */
    public synchronized void addDialog(java.awt.Dialog dialog) {
        if (!dialogs.contains(dialog))
            dialogs.add(dialog);
    }

    /** Closes the dialog (on the event thread) and lets it go. */
    public void removeDialog(java.awt.Dialog dialog) {
        synchronized (this) {
            dialogs.remove(dialog);
        }
        javax.swing.SwingUtilities.invokeLater(dialog::dispose);
    }

    /** The largest size of a message card's text. */
    public static final java.awt.Dimension maximumSize = new java.awt.Dimension(400, Short.MAX_VALUE);

    /** @return a listener that closes the card (see {@link Output#onClose()}) */
    public java.awt.event.ActionListener createCloseListener(Output card) {
        return e -> card.onClose();
    }

    /** Lays out the cards again after one changed. */
    public void refreshLayout() {
        revalidate();
        repaint();
    }

    /**
     * @param title the title of the job whose progress the card shows
     * @param index which of the cards of the title
     * @return the progress card of the job; made (and added to the area) when there is none
     */
    public synchronized Output getPanel(String title, int index) {
        int found = 0;
        for (java.awt.Component card : getComponents()) {
            if (card instanceof OutputPanel && java.util.Objects.equals(((OutputPanel) card).getTitle(), title)
                    && found++ == index)
                return (OutputPanel) card;
        }
        OutputPanel card = new OutputPanel(title);
        add(card);
        refreshLayout();
        return card;
    }

    /** Shows the card (a component) in the message area, added when it is not there yet. */
    public void show(java.awt.Component card) {
        if (card.getParent() != this)
            add(card);
        card.setVisible(true);
        refreshLayout();
    }

    /** The card (a component) takes the place of the old one; it is added last when the old one is not shown. */
    public void replace(Output old, Output card) {
        int index = -1;
        java.awt.Component[] cards = getComponents();
        for (int i = 0; i < cards.length; i++)
            if (cards[i] == old)
                index = i;
        if (index >= 0)
            remove(index);
        add((java.awt.Component) card, index);
        refreshLayout();
    }

    /** Takes the card (a component) out of the message area. */
    public void removePanel(Output card) {
        remove((java.awt.Component) card);
        refreshLayout();
    }
}
