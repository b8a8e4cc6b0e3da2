/*
 * Swing card that shows a single message. It holds an etched header box with a title label, an
 * action button whose listener comes from the Registry, and a wrapped, transparent text area, all
 * inside an inner MigLayout panel. As an Output it also keeps a list of strings and a selected
 * index for callers. Text and title changes go through setMessage and setTitle, which pass
 * relayout to the Registry. updateForState decorates the button and border for a ComponentSpec and
 * returns the inner panel for the caller to place, and onClose removes the card from the Registry.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class MessagePanel2 extends JPanel implements Output {
    private static final long serialVersionUID = 2703316629242484504L;

    /**
     * Backing list that getItems returns directly, so callers share it; the constructor seeds it
     * with one entry from the string table before any addItem call.
     */
    private List<String> items = new ArrayList<>();
    /**
     * -1 marks no selection; getSelectedIndex also folds any other negative value to -1.
     */
    private int selectedIndex = -1;
    /**
     * Shared by every instance, so getMessageType always reports MESSAGE.
     */
    private static final ItemKind kind = ItemKind.MESSAGE;

    private JPanel panel;
    private JTextArea textArea;
    /**
     * Initialised per instance, after the static block has filled strings, so the index is already
     * valid here.
     */
    private JLabel titleLabel = new JLabel(strings[4]);
    /**
     * Supplies the close listener and the layout refresh used by every text change, and is told to
     * drop this card in onClose.
     */
    private Registry controller;
    private JButton actionButton;
    private JPanel buttonPanel;

    private static final String[] strings;

    // Decodes the string table.
    static {
        // Entries are stored in order through count, and strings is only published when the second
        // encoded source runs out, so every later read of strings depends on this block
        // completing.
        String[] decoded = new String[14];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char partLength = '\u0010';
        int position = -1;
        // Each pass cuts the next segment, whose length is the char just before it (a fixed value
        // for the first one), and copies its chars so they can be XORed in place.
        outer: while (true) {
            int seed = 35;
            position++;
            String part = encoded.substring(position, position + partLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = part.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = seed;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        if (limit <= charIndex) {
                            String value = new String(buffer).intern();
                            // Stage -1 walks the first source with seed 35; when it ends, the code
                            // switches to the second source with seed 44 and stage 0, and the end
                            // of that source ends the outer loop.
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += partLength) < encodedLength) {
                                        partLength = encoded.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += partLength) < encodedLength) {
                                        partLength = encoded.charAt(position);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    partLength = '\u0013';
                                    position = -1;
                                    break;
                            }
                            seed = 44;
                            position++;
                            part = encoded.substring(position, position + partLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int mixKey = key;
                    char[] target = buffer;
                    int targetIndex = charIndex;
                    while (true) {
                        char current = target[targetIndex];
                        int salt;
                        // The XOR key for a char combines the seed with one of seven salts picked
                        // by its index modulo 7, so index 8 uses the same salt as index 1.
                        switch (charIndex % 7) {
                            case 0:
                                salt = 63;
                                break;
                            case 1:
                                salt = 39;
                                break;
                            case 2:
                                salt = 36;
                                break;
                            case 3:
                                salt = 59;
                                break;
                            case 4:
                                salt = 27;
                                break;
                            case 5:
                                salt = 126;
                                break;
                            default:
                                salt = 11;
                                break;
                        }
                        target[targetIndex] = (char) (current ^ (mixKey ^ salt));
                        charIndex++;
                        if (key != 0) {
                            pending = 1;
                            break;
                        }
                        mixKey = key;
                        target = buffer;
                        targetIndex = key;
                    }
                }
            }
        }
    }

    /**
     * Builds the nested layouts in order: the outer panel, then the button row holding the header
     * box and the action button, then the text area; the finished inner panel is added to this
     * component.
     */
    public MessagePanel2(Registry controller) {
        this.controller = controller;
        items.add(strings[10]);
        panel = new JPanel();
        panel.setLayout(new MigLayout("", strings[8], strings[7]));

        buttonPanel = new JPanel();
        panel.add(buttonPanel, strings[6]);
        buttonPanel.setLayout(new MigLayout("", strings[2], strings[11]));

        final Component horizontalGlue = Box.createHorizontalGlue();

        final Box horizontalBox = Box.createHorizontalBox();
        buttonPanel.add(horizontalBox, strings[9]);
        horizontalBox.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        horizontalBox.add(titleLabel);
        horizontalBox.add(horizontalGlue);

        actionButton = new JButton("");
        buttonPanel.add(actionButton, strings[3]);
        // The listener is produced by the controller for this card, so the button's behaviour is
        // defined by the Registry.
        actionButton.addActionListener(controller.createCloseListener(this));

        textArea = new JTextArea();
        textArea.setWrapStyleWord(true);
        panel.add(textArea, strings[12]);
        // Word wrapping plus a non-opaque area lets the text flow within the card's width while
        // the panel background shows through.
        textArea.setLineWrap(true);
        textArea.setText(strings[0]);
        textArea.setOpaque(false);
        panel.validate();
        add(panel);
    }

    @Override
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getSelectedIndex() {
        // Any negative index is normalised, so -5 returns -1; non-negative values pass through
        // unchanged.
        if (this.selectedIndex < 0) {
            return -1;
        } else {
            return this.selectedIndex;
        }
    }

    @Override
    public ItemKind getMessageType() {
        return kind;
    }

    @Override
    public void setMessage(String text) {
        // The area's maximum size is reset to the shared Registry value on every message, before
        // the text is set and the relayout is requested.
        textArea.setMaximumSize(Registry.maximumSize);
        textArea.setText(text);
        this.refreshView();
    }

    @Override
    public void setTitle(String text) {
        // Titles longer than 40 chars are cut to the first 40 plus a suffix from the table, so a
        // 45-char title keeps chars 0 to 39; a null title throws NullPointerException from
        // length().
        if (text.length() > 40) {
            text = text.substring(0, 40) + strings[13];
        }
        titleLabel.setText(text);
        this.refreshView();
    }

    @Override
    public String getTitle() {
        return titleLabel.getText();
    }

    @Override
    public JPanel updateForState(ComponentSpec spec) {
        // The hook array only decides whether HOVER also receives the LIST icon; when hooks are
        // present, HOVER just clears the button.
        ObservableHolder[] hooks = AbstractFilterPanel.getHooks();
        switch (spec) {
            case HOVER:
                this.getCloseButton().setText("");
                this.getCloseButton().setIcon(null);
                if (hooks != null) {
                    break;
                }
                // without hooks this continues with the LIST setup

            case LIST:
                this.getCloseButton().setText("");
                // The icon is loaded from two table entries at 16 pixels, and the button's text is
                // left empty.
                this.getCloseButton().setIcon(IconLoader.loadIconFromParts(strings[5], strings[1], 16));
                break;

            default:
                break;
        }
        // Every spec, including those handled by default, gets the raised bevel with 1, 5, 0, 5
        // padding, and the inner panel rather than this component is returned.
        panel.setBorder(new CompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED), BorderFactory.createEmptyBorder(1, 5, 0, 5)));
        panel.setAlignmentX(0.0f);
        this.getPreferredSize();
        return panel;
    }

    @Override
    public void refreshView() {
        // Every title and message change ends here, leaving the layout work to the Registry.
        controller.refreshLayout();
    }

    @Override
    public AbstractButton getCloseButton() {
        return actionButton;
    }

    /** Shows the message as the card's text. */
    @Override
    public void write(String message) {
        // Routing through setMessage means written output also gets the size cap and the relayout.
        setMessage(message);
    }

    @Override
    public List<String> getItems() {
        // Returns the live list rather than a copy, so changes made by the caller appear here.
        return items;
    }

    @Override
    public void addItem(String item) {
        items.add(item);
    }

    @Override
    public void addItems(String[] values) {
        // Both paths append every element in order and keep duplicates; the hook check only
        // decides whether the first one is taken before the loop, and an empty array adds nothing.
        ObservableHolder[] hooks = AbstractFilterPanel.getHooks();
        int index = 0;
        int length = values.length;
        // without hooks the first element is taken here
        if (hooks == null && index < length) {
            String item = values[index];
            items.add(item);
            ++index;
        }

        while (index < length) {
            String item = values[index];
            items.add(item);
            ++index;
        }

    }

    @Override
    public void removeItem(String item) {
        items.remove(item);
    }

    @Override
    public void removeItems(String[] values) {
        // List.remove drops the first equal entry per call, so a value listed twice removes two
        // occurrences, and values that are not present are ignored.
        ObservableHolder[] hooks = AbstractFilterPanel.getHooks();
        int i = 0;
        int length = values.length;
        // without hooks the first element is taken here
        if (hooks == null && i < length) {
            String item = values[i];
            items.remove(item);
            ++i;
        }
        while (i < length) {
            String item = values[i];
            items.remove(item);
            ++i;
        }
    }

    @Override
    public void onClose() {
        // Removal is delegated to the same Registry that created the button's listener.
        this.controller.removePanel(this);
    }

    @Override
    public Listener getHeader() {
        // A message card has no header listener, so callers must handle null.
        return null;
    }

    /**
     * Links are ignored by this card.
     */
    @Override
    public void setLink(String key, String value) {
    }
}
