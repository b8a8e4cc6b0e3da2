/*
 * A panel of radio buttons that choose an app option, built in one of two ways. In read-only mode,
 * addButtons makes a fixed set of buttons in one ButtonGroup, and each click goes straight to
 * applyOption with that button's code and command. Otherwise loadButtons reads option lines from
 * InfoText into parallel lists, and a click routes through setSelection, checkButton and
 * applyOption. updateSelection and updateState then set which buttons are selected, enabled or
 * visible. The button texts come from STRINGS, filled once when the class loads.
 */
package unnamed;

import annotation.NonNull;
import annotation.Nullable;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class RadioButtonPanel extends OptionPanel {
    private static final long serialVersionUID = 1L;
    /**
     * Assigned from the app only after the constructor has called initControls, so that call sees
     * this initial false; moving the assignment changes which branch initControls takes.
     */
    protected boolean readOnly = false;
    /**
     * Only buttons from addRadioButtonWithCommand are added to it; removeAll and read-only
     * initControls replace it with a fresh group.
     */
    @Nullable
    private ButtonGroup group = null;

    /**
     * Kept so selectDefault can reselect the first button that addButtons makes.
     */
    private JRadioButton defaultButton;
    /**
     * The four lists are appended together for every accepted option line, so one index names the
     * same option in each.
     */
    @Deprecated
    private List<JRadioButton> buttons = new ArrayList<>();
    @Deprecated
    private List<String> keys = new ArrayList<>();
    @Deprecated
    private List<Integer> codes = new ArrayList<>();
    @Deprecated
    private List<String> extras = new ArrayList<>();

    /**
     * Set only by setSelection, and only to a command other than the default one.
     */
    public String selection = STRINGS[6];

    /** Applies the option of a button made from the option lines. */
    private final java.awt.event.ActionListener actionListener = event -> setSelection(event.getActionCommand());

    private static final String[] STRINGS;

    // the texts are stored encrypted and decoded once when the class is loaded
    static {
        // Sized for both decodeTexts calls together; the second call starts at the count the first
        // returns.
        String[] texts = new String[62];
        int count = decodeTexts("", 2, 59, texts, 0);
        decodeTexts("", 9, 41, texts, count);
        STRINGS = texts;
    }

    /**
     * Splits data into chunks: the first is firstLength chars long and each later one is preceded
     * by a char giving its length. Each char is XORed with key and with mask(index), where index
     * counts from 0 within its chunk. Chunks are stored from texts[count] onward, and the updated
     * count is returned.
     */
    private static int decodeTexts(String data, int firstLength, int key, String[] texts, int count) {
        int length = firstLength;
        int position = 0;
        while (true) {
            char[] chars = data.substring(position, position + length).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
            }
            texts[count++] = new String(chars).intern();
            position += length;
            if (position >= data.length()) {
                return count;
            }
            // each following chunk is prefixed by its length
            length = data.charAt(position);
            position++;
        }
    }

    /**
     * Repeats every 7 positions: for example, index 8 gives 8 % 7 = 1, so 9; with key 59 that char
     * is XORed with 59 ^ 9 = 50.
     */
    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 26;
            case 1:
                return 9;
            case 2:
                return 91;
            case 3:
                return 87;
            case 4:
                return 62;
            case 5:
                return 55;
            default:
                return 101;
        }
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    RadioButtonPanel(AppHost host, int iconSize) {
        super(host, iconSize);
        initControls();
        readOnly = getApp().isReadOnlyMode();
        setLayout(new WrapFlowLayout(FlowLayout.LEFT));
    }

    /**
     * Always returns true; an exception from loading is logged rather than thrown.
     */
    @Override
    public final boolean initControls() {
        if (readOnly) {
            group = new ButtonGroup();
        }
        // Sent before either branch runs, so it happens even when loading then fails.
        getApp().onEvent(ActionType.SET_ITEM_CREATE_MODE_CLASS, null);

        try {
            if (isReadOnly()) {
                Log.logger.info(STRINGS[32]);
                addButtons();
                return true;
            }

            loadButtons();
        } catch (Exception ex) {
            Log.logger.error(STRINGS[30]);
            Log.logger.error(ex.getLocalizedMessage());
        }
        return true;
    }

    @Deprecated
    private void loadButtons() {

        // Each line's fields by position: 0 key, 1 action command, 2 icon name, 3 messages icon, 4
        // optional int code, 5 optional extra; lines with fewer than 4 fields are skipped.
        List<String> infos = (List<String>) InfoText.getShared().getValue(STRINGS[43]);
        for (String infoLine : infos) {
            String[] lineSplit = infoLine.split("");
            if (lineSplit == null || lineSplit.length < 4) {
                continue;
            }

            String key = lineSplit[0].trim();
            String selection = lineSplit[1].trim();
            String name = lineSplit[2].trim();
            String icon = lineSplit[3].trim();
            Messages messages = new Messages(null, icon);

            int code = -1;
            if (lineSplit.length >= 5) {
                try {
                    code = Integer.parseInt(lineSplit[4].trim());
                } catch (Exception e) {
                    // A code that doesn't parse drops the whole line, so none of the four lists
                    // gets an entry for it.
                    continue;
                }
            }

            String extra = "";
            if (lineSplit.length >= 6) {
                extra = lineSplit[5].trim();
            }

            List actions = ButtonFactory.stateList(new String[]{name, name + STRINGS[19], name + STRINGS[0]});
            JRadioButton button = ButtonFactory.createRadioButton(Messages.DEFAULT, actions, getIcon(), selection, null, messages, getIconSize());
            button.addActionListener(actionListener);
            // Starts selected only when its command is the default one; these buttons are not put
            // in group.
            button.setSelected(selection.equals(STRINGS[6]));
            buttons.add(button);

            keys.add(key);
            codes.add(code);
            extras.add(extra);

            // A 3425 button is still stored in every list and still has its listener, but when
            // RFTAG is off it is never placed on the panel.
            if (code == 3425) {
                if (!CheckType.RFTAG.isEnabled()) continue;
            }
            add(button);
        }
    }

    @Override
    public void removeAll() {
        // A new group keeps buttons made after the clear from being exclusive with the removed
        // ones.
        group = new ButtonGroup();
        super.removeAll();
    }

    /**
     * Adding order is display order in the flow layout, with the default button first and selected
     * before the rest. Each helper checks its own flags; in read-only mode, only the default,
     * 3201, the basic 3105 and 1005 are added, plus 1002 in extended mode.
     */
    private void addButtons() {
        createDefaultButton();
        selectDefault();

        addOption3202();
        addOption3204(); // 3204
        addOption3203(); // 3203
        addOption3201(); // 3201
        addBasicOption3105();
        addOption3105(); // 3105
        addCommandOption3105(); // 3105
        addSecondCommandOption3105(); // 3105
        addOption3306(); // 3306
        addVolumeOption(); // 3430
        addOption3430(); // 3430
        addSecondOption3430(); //3430

        addVolumeCreateOption(); // 3408
        addOption3424(); //3424
        addRftagOption(); // 3425
        addOption1005(); // 1005
        addSegmentOption(); //3408

        addOption1002(); // 1002
    }


    public void createDefaultButton() {
        defaultButton = addRadioButton(STRINGS[10], STRINGS[6], 0);
    }

    public void addOption3202() {
        if (readOnly) return;
        addRadioButton(STRINGS[53], STRINGS[27], 3202);
    }

    public void addOption3204() {
        if (readOnly) return;
        addRadioButton(STRINGS[21], STRINGS[2], 3204);
    }

    public void addOption3203() {
        if (readOnly) return;
        addRadioButton(STRINGS[34], STRINGS[52], 3203);
    }

    public void addOption3201() {
        addRadioButton(STRINGS[41], STRINGS[57], 3201);
    }

    public void addBasicOption3105() {
        addRadioButtonWithCommand(STRINGS[17], STRINGS[50], 3105, STRINGS[18]);
    }

    public void addOption3105() {
        if (readOnly) return;
        addRadioButton(STRINGS[31], STRINGS[36], 3105);
    }

    public void addCommandOption3105() {
        if (readOnly) return;
        addRadioButtonWithCommand(STRINGS[13], STRINGS[35], 3105, STRINGS[45]);
    }

    public void addSecondCommandOption3105() {
        if (readOnly) return;
        addRadioButtonWithCommand(STRINGS[7], STRINGS[33], 3105, STRINGS[37]);
    }

    public void addOption3306() {
        if (readOnly) return;
        addRadioButton(STRINGS[12], STRINGS[22], 3306);
    }

    public void addVolumeOption() {
        if (readOnly) return;
        if (!CheckType.VolumeObjectCreation.isEnabled()) return;

        addRadioButtonWithCommand(STRINGS[5], STRINGS[1], 3430, STRINGS[46]);
    }

    public void addOption3430() {
        if (readOnly) return;
        addRadioButtonWithCommand(STRINGS[3], STRINGS[42], 3430, STRINGS[29]);
    }

    public void addSecondOption3430() {
        if (readOnly) return;
        addRadioButtonWithCommand(STRINGS[15], STRINGS[14], 3430, STRINGS[56]);
    }

    public void addVolumeCreateOption() {
        if (readOnly) return;
        if (!CheckType.VolumeObjectCreation.isEnabled()) return;

        addRadioButton(STRINGS[26], STRINGS[11], 3408);
    }

    public void addOption3424() {
        if (readOnly) return;
        addRadioButtonWithCommand(STRINGS[58], STRINGS[44], 3424, STRINGS[24]);
    }

    public void addRftagOption() {
        if (readOnly) return;
        if (!CheckType.RFTAG.isEnabled()) return;
        addRadioButtonWithCommand(STRINGS[28], STRINGS[23], 3425, STRINGS[61]);
    }

    public void addOption1005() {
        addRadioButton(STRINGS[60], STRINGS[16], 1005);
    }

    public void addSegmentOption() {
        if (readOnly) return;
        if (!getApp().isExtendedMode()) return;
        addRadioButtonWithCommand(STRINGS[8], STRINGS[4], 3408, STRINGS[51]);
    }

    public void addOption1002() {
        if (!getApp().isExtendedMode()) return;
        addRadioButton(STRINGS[55], STRINGS[39], 1002);
    }


    public void selectDefault() {
        defaultButton.setSelected(true);
    }


    @NonNull
    public JRadioButton addRadioButton(@NonNull String iconName, @NonNull String msgName, int code) {
        return addRadioButtonWithCommand(iconName, msgName, code, null);
    }

    @NonNull
    public JRadioButton addRadioButtonWithCommand(@NonNull String iconName, @NonNull String msgName, int code, @Nullable String command) {
        // Message key is STRINGS[48] followed by msgName; msgName is also the button's command
        // text.
        Messages messages = new Messages(STRINGS[48] + msgName);
        List actions = ButtonFactory.stateList(iconName, iconName + STRINGS[47], iconName + STRINGS[9]);
        JRadioButton button = ButtonFactory.createRadioButton(Messages.DEFAULT, actions, getIcon(), msgName, null, messages, getIconSize());
        // The active component is read at click time, so the skip check in applyOption uses
        // whatever is active then, or -1 if nothing is.
        button.addActionListener(event -> {
            ActiveComponent active = getApp().getActiveComponent();
            applyOption(active != null ? active.getTypeCode() : -1, code, command);
        });
        group.add(button);
        add(button);
        return button;
    }

    @Override
    public boolean updateState() {
        // Read-only buttons are rebuilt from scratch so the flag checks in the add methods run
        // again.
        if (readOnly) {
            refreshPanel();
            return true;
        }

        for (JRadioButton button : buttons) {
            String cmd = button.getActionCommand();
            boolean visible = true;
            // Prefix tests run in order, and a later match overrides an earlier one; a command
            // matching none stays visible.
            if (cmd.startsWith(STRINGS[25])) visible = CheckType.CloudSegmentation.isEnabled();
            if (cmd.startsWith(STRINGS[59])) visible = CheckType.VolumeObjectCreation.isEnabled();
            if (cmd.startsWith(STRINGS[54])) visible = CheckType.VolumeObjectCreation.isEnabled();
            if (cmd.startsWith(STRINGS[49])) visible = CheckType.VolumeObjectCreation.isEnabled();
            if (cmd.startsWith(STRINGS[40])) visible = getApp().isExtendedMode();
            if (cmd.startsWith(STRINGS[38])) visible = getApp().isExtendedMode();
            // Hidden buttons are also disabled, so they can't fire.
            button.setVisible(visible);
            button.setEnabled(visible);
        }
        return true;
    }

    /** Makes the buttons again, as the flags now allow. */
    private void refreshPanel() {
        removeAll();
        addButtons();
        revalidate();
        repaint();
    }

    @Deprecated
    public void setSelection(String selection) {

        ActiveComponent active = getApp().getActiveComponent();
        int activeTypeCode = (active != null ? active.getTypeCode() : -1);

        // Only the loadButtons buttons are searched. After a failed option, selection becomes the
        // default command, so later buttons are compared against that instead.
        for (int i = 0; i < buttons.size(); i++) {
            JRadioButton button = buttons.get(i);
            if (selection.equals(button.getActionCommand())) {
                if (!checkButton(activeTypeCode, i, button)) {
                    selection = STRINGS[6];
                }
            }
        }
        updateSelection(selection);
        if (selection != null && !selection.equals(STRINGS[6])) {
            this.selection = selection;
        }
    }

    @Deprecated
    public boolean checkButton(int activeTypeCode, int i, JRadioButton button) {
        // The button is selected before the option runs, and stays selected even if applyOption
        // returns false.
        button.setSelected(true);
        return applyOption(activeTypeCode, codes.get(i), extras.get(i));
    }

    /**
     * A positive code equal to the active type code is skipped and returns false; for example,
     * code 3105 with active code 3105 gives false, while active -1 executes it. Zero or negative
     * codes, such as the default button's 0, always go to executeOption.
     */
    public boolean applyOption(int activeTypeCode, int code, String extra) {
        if (code > 0) {
            if (code == activeTypeCode) {
                return false;
            }
        }

        return getApp().executeOption(code, extra);
    }

    public void updateSelection(String selection) {
        // Read-only buttons rely on their group for exclusivity; here only the default command
        // needs action, to reselect the default button.
        if (readOnly) {
            if (STRINGS[6].equals(selection)) {
                selectDefault();
            }
            return;
        }

        TransformGizmo gizmo = TransformGizmo.getInstance();

        // Gizmo modes count only while AppContext3.current() is non-null; a null selection returns
        // after these reads and changes no button.
        boolean animating = AppContext3.current() != null;
        boolean translating = gizmo != null && gizmo.mode == TransformMode.TRANSLATE && animating;
        boolean rotating = gizmo != null && gizmo.mode == TransformMode.ROTATE && animating;

        if (selection == null) {
            return;
        }

        // Other options may be enabled only when the app is idle, no counted gizmo move is under
        // way, and the default is the selection.
        boolean isDefault = !getApp().isBusy() && !rotating && !translating && selection.equals(STRINGS[6]);

        for (JRadioButton button : buttons) {
            button.setSelected(button.getActionCommand().equals(selection));
            if (button.getActionCommand().equals(STRINGS[6])) {
                button.setEnabled(true);
            } else {
                // With a non-default selection X, only X and buttons with the default command stay
                // enabled, which locks choice until the default returns.
                button.setEnabled(isDefault || button.getActionCommand().equals(selection));
            }
        }
    }

    @Deprecated
    public void resetButtons() {
        for (JRadioButton button : buttons) {
            // A button with this command is selected but its enabled state is left as it was;
            // every other button is deselected and enabled.
            if (button.getActionCommand().equals(STRINGS[20])) {
                button.setSelected(true);
            } else {
                button.setSelected(false);
                button.setEnabled(true);
            }
        }
    }
}
