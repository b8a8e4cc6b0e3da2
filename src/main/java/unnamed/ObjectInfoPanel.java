/*
 * Shows the fields of a DocumentInfo as labels, a three-entry Item3 combo, a check box and a
 * length-unit combo, and calls the SceneDialog's applySelection whenever the user changes one of
 * those three inputs. populate either hides every component (on null) or fills and shows them,
 * selecting the combo entry whose key matches the info's selected key. The suppressEvents flag is
 * shared by populate and the three action listeners: while it is true the listeners return at
 * once, so selections set in code do not call back into the dialog. Callers read the user's
 * choices through getSelectedKey, isChecked and getSelectedUnit.
 */
package unnamed;

import annotation.Tracked;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel for displaying a {@code DocumentInfo} instance.
 */
public class ObjectInfoPanel extends JPanel {

    /**
     * Built once in the constructor; an index into this array is also the index in itemModel and
     * itemCombo, which indexOfKey and getSelectedKey rely on.
     */
    @Tracked private final Item3[] items;
    @Tracked private final ComboBoxModel<Item3> itemModel;

    private JLabel titleLabel;
    private JLabel nameLabel;
    private JLabel typeLabel;
    private JLabel valueLabel;
    private JLabel unitLabel;
    private JComboBox<Item3> itemCombo;
    private JCheckBox checkBox;
    private JLabel extraLabel;
    private JComboBox unitCombo;
    /**
     * While true, every action listener skips applySelection and populate returns without touching
     * any component.
     */
    private boolean suppressEvents = false;

    private SceneDialog listener;

    /**
     * Linear search for the first item whose key equals key, falling back to 0, the empty item,
     * when none matches; for example a key equal to the third item's key returns 2.
     */
    private int indexOfKey(final long key) {
        final int offset = SettingsDialog5.getFlagOffset();
        int i = 0;
        // with the flag set the first entry is compared before the bound is checked
        boolean checkBound = offset == 0;
        while (true) {
            if (checkBound && i >= items.length) {
                return 0;
            }
            if (key == items[i].getKey()) {
                return i;
            }
            i++;
            checkBound = true;
        }
    }

    public void setSuppressEvents(final boolean b) {
        suppressEvents = b;
    }

    public boolean isSuppressEvents() {
        return suppressEvents;
    }

    public boolean isChecked() {
        return checkBox.isSelected();
    }

    /**
     * Each component is added with a layout constraint from the string table, and the constructor
     * ends with populate(null), so the panel starts with every component hidden.
     */
    public ObjectInfoPanel(final @Tracked SceneDialog listener) {
        this.listener = listener;
        setLayout(new MigLayout("", strings[8], strings[15]));
        titleLabel = new JLabel(strings[10]);
        add(titleLabel, strings[12]);
        nameLabel = new JLabel(strings[1]);
        add(nameLabel, strings[16]);
        typeLabel  = new JLabel(strings[2]);
        add(typeLabel, strings[14]);
        valueLabel = new JLabel(strings[6]);
        add(valueLabel, strings[9]);
        unitLabel = new JLabel(strings[7]);
        add(unitLabel, strings[3]);
        // Index 0 must stay the empty item, since indexOfKey and getSelectedKey fall back to that
        // index.
        items = new Item3[] {
                Item3.empty(),
                Item3.of(new geometry3.Vector32()),
                Item3.of(new geom.Point3()) };
        this.itemModel = new DefaultComboBoxModel<>(items);

        itemCombo = new JComboBox<>(itemModel);
        // The same guard is used by all three listeners, so any change made while suppressEvents
        // is set is not reported to the dialog.
        itemCombo.addActionListener(e -> {
            if (isSuppressEvents()) {
                return;
            }
            listener.applySelection();
        });
        add(itemCombo,strings[4]);
        checkBox = new JCheckBox(strings[5]);
        checkBox.addActionListener(e -> {
            if (isSuppressEvents()) {
                return;
            }
            listener.applySelection();
        });
        add(checkBox, strings[13]);
        extraLabel = new JLabel(strings[11]);

        add(extraLabel, strings[17]);
        unitCombo = new JComboBox<>();
        // Lists every LengthUnit value with METRE preselected; the combo is raw-typed, which is
        // why getSelectedUnit casts.
        unitCombo.setModel(new DefaultComboBoxModel<>(LengthUnit.values()));
        unitCombo.setSelectedItem(LengthUnit.METRE);
        unitCombo.addActionListener(e -> {
            if (isSuppressEvents()) {
                return;
            }
            listener.applySelection();
        });
        add(unitCombo, strings[0]);

        populate(null);
    }

    /**
     * Returns the key of the selected item.
     *
     * @return the value
     */
    public long getSelectedKey() {
        int index = itemCombo.getSelectedIndex();
        // An empty selection (-1) is read as index 0, so the result is then the empty item's key
        // rather than an out-of-range access.
        if (index == -1) {
            index = 0;
        }
        return items[index].getKey();
    }

    public LengthUnit getSelectedUnit() {
        return (LengthUnit)unitCombo.getSelectedItem();
    }

    /**
     * Populates the panel using values from the specified {@code DocumentInfo}
     * instance.
     *
     * @param info
     *            the document information to use
     */
    public void populate(final DocumentInfo info) {
        // A call made while events are suppressed leaves the panel exactly as it was.
        if (isSuppressEvents()) {
            return;
        }
        // Null hides all nine components, including the title, and sets no text.
        if (info == null) {
            titleLabel.setVisible(false);
            nameLabel.setVisible(false);
            typeLabel.setVisible(false);
            valueLabel.setVisible(false);
            unitLabel.setVisible(false);
            itemCombo.setVisible(false);
            checkBox.setVisible(false);
            extraLabel.setVisible(false);
            unitCombo.setVisible(false);
            return;
        }

        final String name = info.getName(false);
        titleLabel.setVisible(true);
        nameLabel.setVisible(true);
        // A null name or value text is shown as an empty label rather than the text "null".
        nameLabel.setText(name != null ? name : "");
        typeLabel.setVisible(true);
        valueLabel.setVisible(true);
        valueLabel.setText(info.getValueText() != null ? info.getValueText() : "");
        final ObjectData item = info.getObjectData();
        {
            // The title, name, type and value labels appear for any non-null info; the remaining
            // inputs appear only when the info carries ObjectData.
            unitLabel.setVisible(item != null);
            itemCombo.setVisible(item != null);
            // Setting the index fires the combo's action event; suppressing it around the call
            // keeps populate from triggering applySelection.
            setSuppressEvents(true);
            itemCombo.setSelectedIndex(indexOfKey(info.getSelectedKey()));
            setSuppressEvents(false);
        }
        checkBox.setVisible(item != null);
        checkBox.setEnabled(true);
        // Same guard for the check box, whose programmatic selection would otherwise reach the
        // dialog too.
        setSuppressEvents(true);
        checkBox.setSelected(info.isChecked());
        setSuppressEvents(false);
        extraLabel.setVisible(item != null);
        unitCombo.setVisible(item != null);
        checkBox.setEnabled(true);
        unitCombo.setSelectedItem(info.getLengthUnit());
        setSuppressEvents(false);
    }

    /**
     * Eighteen label texts and layout constraints used by the constructor, filled once by the
     * static initializer below.
     */
    private static final String[] strings;

    // decodes the string table
    static {
        // Each entry is stored as a run of characters preceded by its length character; the first
        // run's length comes from c and each later length from the character just before the run,
        // and once the first encoded string is used up the second one is read with its own initial
        // length and key.
        String[] result = new String[18];
        int i = 0;
        String s = "";
        int length = "".length();
        char c = '\b';
        int pos = -1;
        int key = 58;
        boolean second = false;
        while (true) {
            pos++;
            final char[] array = s.substring(pos, pos + c).toCharArray();
            int j = 0;
            do {
                final int mask;
                switch (j % 7) {
                    case 0: {
                        mask = 95;
                        break;
                    }
                    case 1: {
                        mask = 99;
                        break;
                    }
                    case 2: {
                        mask = 22;
                        break;
                    }
                    case 3: {
                        mask = 5;
                        break;
                    }
                    case 4: {
                        mask = 85;
                        break;
                    }
                    case 5: {
                        mask = 'i';
                        break;
                    }
                    default: {
                        mask = 58;
                        break;
                    }
                }
                // The mask cycles through seven values by j % 7 and is combined with the current
                // key; for j = 0 under key 58 the char is XORed with 58 ^ 95 = 101.
                array[j] = (char)(array[j] ^ (key ^ mask));
                j++;
            } while (j < array.length);
            // Interning makes equal decoded texts share one String instance.
            result[i++] = new String(array).intern();
            pos += c;
            if (pos < length) {
                c = s.charAt(pos);
                continue;
            }
            if (second) {
                break;
            }
            // the remaining entries come from a second encoded string
            s = "";
            length = "".length();
            c = '\f';
            pos = -1;
            key = 103;
            second = true;
        }
        strings = result;
    }
}
