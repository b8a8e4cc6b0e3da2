package unnamed;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/** A message shown in the message area of the main window. */
public class MessagePanel3 extends JPanel {

    private static final long serialVersionUID = 1L;

    private final Registry owner;
    private final JLabel label = new JLabel();

    public MessagePanel3(Registry owner) {
        super(new BorderLayout());
        this.owner = owner;
        add(label, BorderLayout.CENTER);
    }

    public Registry getOwner() {
        return owner;
    }

    public void setText3(String text) {
        label.setText(text);
    }

    public String getText() {
        return label.getText();
    }
}
