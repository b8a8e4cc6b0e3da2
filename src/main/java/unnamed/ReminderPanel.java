/*
 * A tab that lists an account's bookings and adds new ones. The constructor titles the inherited
 * input and detail groups and calls buildUi. buildDetailsInput places an amount editor, a repeat
 * checkbox, start and end picker buttons and a save button in detailGroup, tracking the next
 * MigLayout row in a shared AtomicInteger. Saving builds a Booking from those inputs, appends it
 * to the account's bookings and adds a matching table row. loadRows fills the table from existing
 * bookings, in the same six-cell order that getColumnNames gives.
 */
package unnamed;

import java.awt.Color;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import geom.Matrix4;
import net.miginfocom.swing.MigLayout;

/**
 * Fills the hooks declared by BaseEntryPanel for building the details input, naming the columns
 * and loading rows.
 */
public class ReminderPanel extends BaseEntryPanel {
    public ReminderPanel(String tabName, MainFrame4 fr, Account account) {
        super(tabName, fr, account);
        inputGroup.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), lookupStrings[20], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        detailGroup.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), lookupStrings[24], TitledBorder.CENTER, TitledBorder.TOP, null, null));

        this.buildUi();
    }

    @Override
    protected void buildDetailsInput() {
        // The account's matrix seeds the amount editor, and the save handler later reads the
        // editor's matrix back.
        Matrix4 matrix = this.account.getMatrix();
        int width = 5;

        // The counter starts at row 5 and is shared by reference with the editor and the repeat
        // listener. Each constraint reads its current value through string concatenation.
        AtomicInteger layoutRow = new AtomicInteger(width);
        EditorPanel amountEdit = AmountFormat.createEditor(detailGroup, lookupStrings[14], lookupStrings[11], matrix, layoutRow);
        amountEdit.build();
        amountEdit.setTextEnabled(true);
        amountEdit.setAmountEnabled(true);
        JLabel amountLabel = new JLabel(lookupStrings[7]);
        detailGroup.add(amountLabel, lookupStrings[5] + layoutRow + lookupStrings[17]);
        amountLabel.setToolTipText(buildDescription());

        JPanel timersPanel = new JPanel();
        timersPanel.setLayout(new MigLayout("", lookupStrings[22], lookupStrings[16]));

        // Repeat starts checked.
        repeatBox = new JCheckBox(lookupStrings[6], true);
        detailGroup.add(repeatBox, lookupStrings[2] + layoutRow + lookupStrings[23]);
        repeatBox.addActionListener(new RepeatToggleListener(this, timersPanel, layoutRow));

        JButton start = new JButton(lookupStrings[21]);
        // The start and end pickers are inherited fields that are only shown here. The save
        // handler reads their dates whether or not they were ever opened.
        start.addActionListener(e -> startPicker.setVisible(true));
        timersPanel.add(start, lookupStrings[10]);

        JButton end = new JButton(lookupStrings[18]);
        end.addActionListener(e -> endPicker.setVisible(true));
        timersPanel.add(end, lookupStrings[26]);

        JButton saveEntry = new JButton(lookupStrings[25]);

        saveEntry.addActionListener(e -> {
            String description = amountEdit.textField.getText();
            boolean repeat = repeatBox.isSelected();
            Date startDate = startPicker.getDate();
            Date endDate = endPicker.getDate();

            Matrix4 amount = amountEdit.matrix;
            // The id is the booking count plus one, so an account with three bookings gives "4".
            // The creation time is taken from the account's current date in milliseconds.
            Booking booking = new Booking("" + (account.getBookings().size() + 1), description, amount, account.getCurrentDate().getTimeInMillis(), repeat, startDate.getTime(), endDate.getTime());

            account.getBookings().add(booking);

            // The cells match getColumnNames in order. The repeat value is formatted by
            // AmountFormat, and both dates use the pattern in lookupStrings[15].
            Object[] row = new Object[]{
                booking.getId(), booking.getDescription(), booking.getAmount().toString(),
                AmountFormat.format(booking.getRepeat()),
                TimeUtils.formatDateWith(new Date(booking.getStart()), lookupStrings[15]),
                TimeUtils.formatDateWith(new Date(booking.getEnd()), lookupStrings[15])
            };
            tableModel.addRow(row);
        });

        // Moves two rows past the counter as it stands after the editor and checkbox were placed;
        // for example, a counter of 7 puts the save button on row 9.
        layoutRow.set(layoutRow.get() + 2);
        detailGroup.add(saveEntry, lookupStrings[1] + layoutRow + lookupStrings[0] + layoutRow + lookupStrings[23]);
    }

    @Override
    protected Object[] getColumnNames() {
        // Six headers, one for each cell in the rows built by the save handler and by loadRows.
        return new Object[]{lookupStrings[4], lookupStrings[9], lookupStrings[8], lookupStrings[19], lookupStrings[12], lookupStrings[13]};
    }

    @Override
    protected void loadRows() {
        ObservableHolder[] hooks = BaseEntryPanel.getHooks();
        // Does nothing when there are no bookings. Each booking becomes one row in list order,
        // built like the save handler's row except that the start date uses lookupStrings[3] as
        // its pattern.
        if (this.account.getBookings().size() > 0) {
            Iterator it = this.account.getBookings().iterator();
            while (it.hasNext() || hooks != null) {
                Booking booking = (Booking) it.next();
                Object[] row = new Object[]{
                    booking.getId(), booking.getDescription(), booking.getAmount().toString(), AmountFormat.format(booking.getRepeat()),
                    TimeUtils.formatDateWith(new Date(booking.getStart()), lookupStrings[3]),
                    TimeUtils.formatDateWith(new Date(booking.getEnd()), lookupStrings[15])
                };
                tableModel.addRow(row);
                hooks = null;
            }
        }
    }

    /**
     * Filled once at class load by the same scheme as the editor frame's table, with 27 entries.
     */
    private static final String[] lookupStrings;
    static {
        String[] decryptedStrings = new String[27];
        int decryptedStringsCurrentIndex = 0;
        String englishStringsPool = "";
        int decryptedStringLength = englishStringsPool.length();
        // The first pool starts with item length 3 and k 110; the second pool uses 7 and 97.
        int currentDecryptingStringItemLength = 3;
        int q = -1;
        int k = 110;
        boolean lastPool = false;
        while (true) {
            q++;
            String decryptingStringItem = englishStringsPool.substring(q, q + currentDecryptingStringItemLength);
            char[] chars = decryptingStringItem.toCharArray();
            int decryptingStringItemLength = chars.length;
            int o = 0;
            // the first character is always decoded, the rest while any are left
            do {
                char x;
                switch (o % 7) {
                    case 0: x = (char) 58; break;
                    case 1: x = (char) 90; break;
                    case 2: x = (char) 111; break;
                    case 3: x = (char) 85; break;
                    case 4: x = (char) 71; break;
                    case 5: x = (char) 24; break;
                    default: x = (char) 100; break;
                }
                chars[o] = (char) (chars[o] ^ (k ^ x));
                o++;
            } while (o < decryptingStringItemLength);
            decryptedStrings[decryptedStringsCurrentIndex++] = new String(chars).intern();
            q += currentDecryptingStringItemLength;
            // A length character follows each item until the pool ends; the second pool then
            // begins, and the loop stops once that pool is used up as well.
            if (q < decryptedStringLength) {
                // each following item is preceded by its length
                currentDecryptingStringItemLength = englishStringsPool.charAt(q);
                continue;
            }
            if (lastPool) {
                break;
            }
            englishStringsPool = "";
            decryptedStringLength = englishStringsPool.length();
            currentDecryptingStringItemLength = 7;
            q = -1;
            k = 97;
            lastPool = true;
        }
        lookupStrings = decryptedStrings;
    }
}
