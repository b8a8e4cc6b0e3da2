/*
 * Shows an always-on-top window that edits one Reminder from an AccountGroup. If exactly one item
 * is selected, it is cast to Reminder and its title fills the text field; otherwise the form
 * starts blank. The date button opens a DateTimeDialog and keeps it in timePicker. Accept copies
 * the field text, and the picker's date only if a picker was opened, into the reminder, then
 * passes it to saveReminder and hides the window. Every label and layout constraint comes from the
 * static lookupStrings table, which is filled once at class load.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Acts as the KeyHandler given to its own focus listener, and also implements MouseListener with
 * callbacks that do nothing.
 */
@SuppressWarnings("serial")
public class ReminderEditorFrame extends JFrame implements KeyHandler, MouseListener {

    private Project2 controller = null;
    AccountGroup store = null;
    /**
     * Stays null unless a single selection existed; accept creates a new Reminder when it is still
     * null.
     */
    private Reminder entry = null;

    /**
     * Set only by the date button, and each press replaces it with a new dialog. While it stays
     * null, accept leaves the reminder's times untouched.
     */
    private DateTimeDialog timePicker;

    private JPanel contentPanel;

    /**
     * Schedules ReminderEditorLauncher on the Swing event thread rather than building the frame
     * here.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(new ReminderEditorLauncher());
    }

    public ReminderEditorFrame(Project2 controller, AccountGroup store) {

        setTitle(lookupStrings[24]);

        contentPanel = new JPanel();

        this.controller = controller;
        this.store = store;

        // With no group, the frame keeps only its title: contentPanel never becomes the content
        // pane, and the frame is never sized or shown.
        if (this.store == null)
            return;

        JPanel inputPanel = new JPanel();
        contentPanel.setLayout(new MigLayout("", lookupStrings[28], lookupStrings[0]));
        contentPanel.add(inputPanel, lookupStrings[23]);
        setContentPane(contentPanel);

        addWindowFocusListener(new KeyListeningFrameFocusListener(this, controller));

        // Zero or several selected items leave entry null, so the title field starts empty.
        if (this.store.getSelectionCount() == 1) {
            entry = (Reminder) this.store.getSelection();
        }

        inputPanel.setLayout(new MigLayout("", lookupStrings[35], lookupStrings[13]));
        inputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), lookupStrings[19], TitledBorder.CENTER, TitledBorder.TOP, null, null));

        inputPanel.add(new JLabel(lookupStrings[16]), lookupStrings[12]);

        JTextField textField = new JTextField();
        textField.setText(entry!=null?entry.getTitle():"");
        textField.setColumns(10);
        inputPanel.add(textField, lookupStrings[3]);

        inputPanel.add(new JLabel(lookupStrings[2]), lookupStrings[18]);

        JButton dateButton = new JButton(lookupStrings[11]);
        dateButton.addActionListener(e -> {
            // Seeds the picker with the reminder's start time, or with the current moment when
            // there is no reminder yet.
            Date date = (entry != null) ? entry.getStartTime().getTime() : new Date();
            timePicker = new DateTimeDialog(DateTimeDialog.MODE_DURATION, date);
        });

        inputPanel.add(dateButton, lookupStrings[36]);

        JPanel buttonPanel = new JPanel();
        contentPanel.add(buttonPanel, lookupStrings[15]);

        JButton accept = new JButton(lookupStrings[31]);
        accept.addActionListener(e -> {
            String summary = textField.getText();
            // The reminder is created only here, so cancel never produces one.
            if (entry == null) {
                entry = new Reminder();
            }
            entry.setTitle(summary);
            // Start and end both get the picked date, so a reminder saved after picking has zero
            // length.
            if (timePicker != null) {
                entry.getStartTime().setTime(timePicker.getDate());
                entry.getEndTime().setTime(timePicker.getDate());
            }
            store.saveReminder(entry);
            // Hides the window without disposing it; only the window's close button disposes,
            // through DISPOSE_ON_CLOSE.
            setVisible(false);
        });

        buttonPanel.setLayout(new MigLayout("", lookupStrings[29], lookupStrings[26]));
        buttonPanel.add(accept, lookupStrings[33]);

        JButton cancel = new JButton(lookupStrings[8]);
        cancel.addActionListener(e -> setVisible(false));

        buttonPanel.add(cancel, lookupStrings[9]);

        int iconSize = 32;
        String iconName = lookupStrings[22];
        String toolTip = lookupStrings[7];
        // The help text is computed once, at construction, from buildSummary.
        HelpText helpText = new HelpText(buildSummary());
        JButton helpButton = ButtonFactory.createButton(null, iconName, iconName, iconName, iconName, toolTip, null, new ButtonAction(this, ""), helpText, iconSize);
        helpButton.setSelected(false);
        buttonPanel.add(helpButton, lookupStrings[32]);

        // The frame is centred at 450 by 300 and shown. pack then resizes it to the 400 by 200
        // preferred size while keeping its top-left corner.
        setAlwaysOnTop(true);
        setBounds(100, 100, 450, 300);
        setPreferredSize(new Dimension(400, 200));
        setLocationRelativeTo(null);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setVisible(true);
        pack();
    }

    /**
     * Joins fixed table entries in a set order. The title entry is wrapped between two other
     * entries, and eight more entries follow it.
     */
    public String buildSummary() {
        String title = lookupStrings[20];
        String summary = lookupStrings[1] + lookupStrings[25];
        if (title != null) {
            summary = summary + lookupStrings[17] + title + lookupStrings[27];
        }
        summary = summary + lookupStrings[14];
        summary = summary + lookupStrings[6];
        summary = summary + lookupStrings[34];
        summary = summary + lookupStrings[30];
        summary = summary + lookupStrings[10];
        summary = summary + lookupStrings[4];
        summary = summary + lookupStrings[21];
        summary = summary + lookupStrings[5];
        return summary;
    }

    /**
     * All five mouse callbacks are empty.
     */
    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Reports every key as consumed; the Control case returns the same value as every other key.
     */
    @Override
    public boolean isKeyConsumed(KeyEvent e) {
        int kCode = e.getKeyCode();
        switch(kCode) {
            case KeyEvent.VK_CONTROL:
                return(true);
        }
        return true;
    }

    /**
     * Filled once by the static block below and shared by all instances.
     */
    private static final String[] lookupStrings;
    static {
        String[] decryptedStrings = new String[37];
        int decryptedStringsCurrentIndex = 0;
        String englishStringsPool = "";
        int decryptedStringLength = englishStringsPool.length();
        // Gives the first item's length; every later length is read from the pool itself.
        int currentDecryptingStringItemLength = 14;
        int q = -1;
        int k = 121;
        boolean lastPool = false;
        while (true) {
            q++;
            // q is advanced before each substring. The first item therefore starts at 0, and each
            // later item starts just after its length character. With 14 here, the first item
            // covers 0 to 13, its next length is read at 14, and that item starts at 15.
            String decryptingStringItem = englishStringsPool.substring(q, q + currentDecryptingStringItemLength);
            char[] chars = decryptingStringItem.toCharArray();
            int decryptingStringItemLength = chars.length;
            int o = 0;
            // the first character is always decoded, the rest while any are left
            do {
                char x;
                // The key part cycles every seven characters, so position 8 uses the same value as
                // position 1 (8 % 7 = 1).
                switch (o % 7) {
                    case 0: x = (char) 53; break;
                    case 1: x = (char) 118; break;
                    case 2: x = (char) 33; break;
                    case 3: x = (char) 80; break;
                    case 4: x = (char) 12; break;
                    case 5: x = (char) 46; break;
                    default: x = (char) 119; break;
                }
                // Each character is XOR-ed with k combined with the positional value.
                chars[o] = (char) (chars[o] ^ (k ^ x));
                o++;
            } while (o < decryptingStringItemLength);
            // Entries are interned and stored in the order they are read, filling up to 37 slots.
            decryptedStrings[decryptedStringsCurrentIndex++] = new String(chars).intern();
            q += currentDecryptingStringItemLength;
            if (q < decryptedStringLength) {
                // each following item is preceded by its length
                currentDecryptingStringItemLength = englishStringsPool.charAt(q);
                continue;
            }
            // When the first pool runs out, the second pool is loaded with a first length of 6 and
            // k of 81; when the second pool runs out, the loop ends.
            if (lastPool) {
                break;
            }
            englishStringsPool = "";
            decryptedStringLength = englishStringsPool.length();
            currentDecryptingStringItemLength = 6;
            q = -1;
            k = 81;
            lastPool = true;
        }
        lookupStrings = decryptedStrings;
    }
}
