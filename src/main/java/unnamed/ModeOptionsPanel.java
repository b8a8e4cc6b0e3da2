/*
 * Builds a panel of radio buttons for sound, music, voice, effects and three mode options, and
 * keeps their selected and enabled states in step with the host and the shared transform gizmo.
 * The constructor runs initControls, which calls each creator in a fixed order. A creator leaves
 * its field null when touch-screen mode is on or its feature or host check rules it out; otherwise
 * it adds the button to the panel and its shared button group. refreshState copies host flags into
 * the buttons, then calls updateSubOptions, which enables and selects the last two buttons from
 * the selected constraint's modes and shows their hint popups.
 */
package unnamed;

import annotation.Marked;

import java.util.List;

import javax.swing.JRadioButton;

public class ModeOptionsPanel extends OptionPanel
{
    private static final long serialVersionUID = 1L;
    private JRadioButton soundRadio;
    private JRadioButton musicRadio;
    private JRadioButton voiceRadio;
    private JRadioButton effectsRadio;
    @Marked
    private JRadioButton fullscreenRadio;
    @Marked
    private JRadioButton toggleRadio;
    @Marked
    private JRadioButton windowedRadio;
    @Marked
    private PopupWindow2 toggleHint;
    @Marked
    private PopupWindow2 windowedHint;
    /**
     * Strings read by index in the create methods and hint popups, filled once by the static
     * initializer and not reassigned afterwards.
     */
    private static final String[] labels;

    // Unpacks the two encoded label tables: each chunk is prefixed by its length.
    static {
        // Room for 32 entries; the highest index the create methods read is 31.
        final String[] decoded = new String[32];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk's length is fixed at 17; each later length is the char code of the
        // character that follows the previous chunk.
        int chunkLength = 17;
        int index = -1;
        int key = 84;
        boolean secondPass = false;
        while (true) {
            // Steps past the length character so the substring starts on the chunk's first
            // character; on the first step this moves index from -1 to 0.
            index++;
            decoded[count++] = decode(packed.substring(index, index + chunkLength), key);
            index += chunkLength;
            // While data remains, the character at index holds the next chunk's length rather than
            // label text.
            if (index < packedLength) {
                chunkLength = packed.charAt(index);
                continue;
            }
            // Both tables fill the same array, so the second table's entries follow the first's in
            // count order.
            if (secondPass) {
                break;
            }
            secondPass = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = 17;
            index = -1;
            // The second table uses a different key, so the same mask cycle yields different XOR
            // values.
            key = 41;
        }
        labels = decoded;
    }

    /**
     * XORs each character with key XOR a mask that cycles every seven positions, then interns the
     * result so equal labels share one String instance; for example, position 8 uses mask 83,
     * which with key 84 gives an XOR value of 7.
     */
    private static String decode(final String chunk, final int key) {
        final char[] chars = chunk.toCharArray();
        int i = 0;
        // a single character is decoded before the length check
        do {
            final int mask;
            switch (i % 7) {
                case 0:
                    mask = 27;
                    break;
                case 1:
                    mask = 83;
                    break;
                case 2:
                    mask = 48;
                    break;
                case 3:
                    mask = 12;
                    break;
                case 4:
                    mask = 95;
                    break;
                case 5:
                    mask = 74;
                    break;
                default:
                    mask = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            ++i;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * initControls runs after super(host, size), and the creators reach the host, button group and
     * icon size through the superclass getters.
     */
    ModeOptionsPanel(final AppHost host, final int size) {
        super(host, size);
        this.initControls();
    }

    /**
     * Returns null when the host is locked or touch-screen mode is on, because createToggleRadio
     * leaves the field unset then.
     */
    @Marked
    public JRadioButton getToggleRadio() {
        return this.toggleRadio;
    }

    @Override
    public final boolean initControls() {
        this.createSoundRadio();
        this.createMusicRadio();
        this.createVoiceRadio();
        this.createEffectsRadio();
        this.createFullscreenRadio();
        this.createToggleRadio();
        this.createWindowedRadio();
        return true;
    }

    /**
     * Builds a three-entry state key list and a radio button in the shared group whose clicks go
     * to InfoText.onSoundRadio; in touch-screen mode the field stays null, so every reader must
     * check it.
     */
    public void createSoundRadio() {
        if (CheckType.TOUCH_SCREEN.isEnabled()) {
            this.soundRadio = null;
        }
        else {
            final List keys = ButtonFactory.stateList(new String[] { ModeOptionsPanel.labels[29], ModeOptionsPanel.labels[31], ModeOptionsPanel.labels[18] });
            (this.soundRadio = ButtonFactory.createRadioButton(Messages.DEFAULT, keys, this.getButtonGroup(), null, null, new Messages(ModeOptionsPanel.labels[9]), this.getIconSize())).addActionListener(actionEvent -> InfoText.onSoundRadio());
            this.add(this.soundRadio);
        }
    }

    public void createMusicRadio() {
        if (CheckType.TOUCH_SCREEN.isEnabled()) {
            this.musicRadio = null;
        }
        else {
            final List keys = ButtonFactory.stateList(new String[] { ModeOptionsPanel.labels[15], ModeOptionsPanel.labels[3], ModeOptionsPanel.labels[16] });
            (this.musicRadio = ButtonFactory.createRadioButton(Messages.DEFAULT, keys, this.getButtonGroup(), null, null, new Messages(ModeOptionsPanel.labels[1]), this.getIconSize())).addActionListener(actionEvent -> InfoText.onMusicRadio());
            this.add(this.musicRadio);
        }
    }

    public void createVoiceRadio() {
        // The voice button needs both the voice feature and no touch-screen mode; its key list has
        // four entries instead of three.
        if (!this.isVoiceFeatureEnabled() || CheckType.TOUCH_SCREEN.isEnabled()) {
            this.voiceRadio = null;
        }
        else {
            final List keys = ButtonFactory.stateList(new String[] { ModeOptionsPanel.labels[0], ModeOptionsPanel.labels[17], ModeOptionsPanel.labels[10], ModeOptionsPanel.labels[20] });
            (this.voiceRadio = ButtonFactory.createRadioButton(Messages.DEFAULT, keys, this.getButtonGroup(), null, null, new Messages(ModeOptionsPanel.labels[7]), this.getIconSize())).addActionListener(actionEvent -> InfoText.onVoiceRadio());
            this.add(this.voiceRadio);
        }
    }

    public void createEffectsRadio() {
        if (!Workspace3.effectsSupported || CheckType.TOUCH_SCREEN.isEnabled()) {
            this.effectsRadio = null;
        }
        else {
            final List keys = ButtonFactory.stateList(new String[] { ModeOptionsPanel.labels[2], ModeOptionsPanel.labels[13], ModeOptionsPanel.labels[19], ModeOptionsPanel.labels[21] });
            (this.effectsRadio = ButtonFactory.createRadioButton(Messages.DEFAULT, keys, this.getButtonGroup(), null, null, new Messages(ModeOptionsPanel.labels[12]), this.getIconSize())).addActionListener(actionEvent -> InfoText.onEffectsRadio());
            // The button is added either way; only its visibility depends on isEffectsVisible at
            // build time.
            this.effectsRadio.setVisible(App.getInstance().isEffectsVisible());
            this.add(this.effectsRadio);
        }
    }

    public void createFullscreenRadio() {
        if (this.getHost().isLocked() || CheckType.TOUCH_SCREEN.isEnabled()) {
            this.fullscreenRadio = null;
        }
        else {
            final List keys = ButtonFactory.stateList(new String[] { ModeOptionsPanel.labels[27], ModeOptionsPanel.labels[4], ModeOptionsPanel.labels[24] });
            (this.fullscreenRadio = ButtonFactory.createRadioButton(Messages.DEFAULT, keys, this.getButtonGroup(), null, null, new Messages(ModeOptionsPanel.labels[11]), this.getIconSize())).addActionListener(actionEvent -> InfoText.onFullscreenRadio());
            // The initial selection mirrors the gizmo's local-space flag, the same value
            // refreshState copies later.
            this.fullscreenRadio.setSelected(TransformGizmo.getInstance().isLocalSpace());
            this.add(this.fullscreenRadio);
        }
    }

    /**
     * Also builds the hint popup shown under the button when updateSubOptions selects it, so the
     * button and its hint are set or null together.
     */
    public void createToggleRadio() {
        if (this.getHost().isLocked() || CheckType.TOUCH_SCREEN.isEnabled()) {
            this.toggleRadio = null;
            this.toggleHint = null;
        }
        else {
            final List keys = ButtonFactory.stateList(new String[] { ModeOptionsPanel.labels[28], ModeOptionsPanel.labels[5], ModeOptionsPanel.labels[30] });
            (this.toggleRadio = ButtonFactory.createRadioButton(Messages.DEFAULT, keys, this.getButtonGroup(), null, null, new Messages(ModeOptionsPanel.labels[23]), this.getIconSize())).addActionListener(actionEvent -> InfoText.onToggleRadio());
            this.toggleHint = new PopupWindow2(this.getHost(), ModeOptionsPanel.labels[6]);
            // Starts hidden; only updateSubOptions shows it.
            this.toggleHint.setVisible(false);
            this.add(this.toggleRadio);
        }
    }

    /**
     * Mirrors createToggleRadio with its own labels, listener and hint; the button and hint are
     * null together when the host is locked or in touch-screen mode.
     */
    public void createWindowedRadio() {
        if (this.getHost().isLocked() || CheckType.TOUCH_SCREEN.isEnabled()) {
            this.windowedRadio = null;
            this.windowedHint = null;
        }
        else {
            final List keys = ButtonFactory.stateList(new String[] { ModeOptionsPanel.labels[22], ModeOptionsPanel.labels[26], ModeOptionsPanel.labels[25] });
            (this.windowedRadio = ButtonFactory.createRadioButton(Messages.DEFAULT, keys, this.getButtonGroup(), null, null, new Messages(ModeOptionsPanel.labels[14]), this.getIconSize())).addActionListener(actionEvent -> InfoText.onWindowedRadio());
            this.windowedHint = new PopupWindow2(this.getHost(), ModeOptionsPanel.labels[8]);
            this.windowedHint.setVisible(false);
            this.add(this.windowedRadio);
        }
    }

    private boolean isVoiceFeatureEnabled() {
        return Workspace3.voiceSupported && !CheckType.TOUCH_SCREEN.isEnabled();
    }

    /**
     * Does nothing while the music button is disabled, which refreshState sets when the session
     * has at most one track or, if a reason is given, while the host is playing; otherwise it
     * stores the flag on the host and refreshes.
     */
    public void applyOption(final boolean enabled) {
        if (!this.musicRadio.isEnabled()) {
            return;
        }
        this.getHost().setMusicOn(enabled);
        // A null reason skips the playback-based enable step at the end of refreshState.
        this.refreshState(null);
    }

    /**
     * updateSubOptions touches both buttons and both hints, so it proceeds only when both were
     * created.
     */
    private boolean hasBothToggles() {
        return this.toggleRadio != null && this.windowedRadio != null;
    }

    /**
     * Returns early until the host is initialized; each null check skips a button that its creator
     * did not build.
     */
    public void refreshState(final String reason) {
        if (!this.getHost().isInitialized()) {
            return;
        }
        final TransformGizmo instance = TransformGizmo.getInstance();
        if (this.soundRadio != null) {
            this.soundRadio.setSelected(this.getHost().isSoundOn());
        }
        if (this.musicRadio != null) {
            this.musicRadio.setSelected(this.getHost().isMusicOn());
            // Enabled only with more than one track; for example, one track disables the music
            // button.
            this.musicRadio.setEnabled(this.getHost().getSession().getTrackCount() > 1);
        }
        if (this.voiceRadio != null) {
            this.voiceRadio.setSelected(this.getHost().isVoiceOn());
        }
        if (this.effectsRadio != null) {
            this.effectsRadio.setSelected(this.getHost().isEffectsOn());
        }
        if (this.fullscreenRadio != null) {
            this.fullscreenRadio.setSelected(instance.isLocalSpace());
        }
        this.updateSubOptions();
        if (reason == null) {
            return;
        }
        if (this.musicRadio != null) {
            // With a reason given, playback state alone decides and overrides the track-count rule
            // above.
            this.musicRadio.setEnabled(!this.getHost().isPlaying());
        }
    }

    public void updateSubOptions() {
        final String[] flags = OptionPanel.getFlags();
        if (!this.hasBothToggles()) {
            return;
        }
        final TransformGizmo instance = TransformGizmo.getInstance();
        final Constraint constraint = AppContext3.instance().getSelected();
        final boolean hasConstraint = constraint != null;
        // With no selected constraint the modes array is empty, so the loop below can read its
        // length without a null check.
        final TransformMode[] modes = (constraint != null) ? constraint.getModes() : new TransformMode[0];
        // Clears and disables both buttons and hides both hints; the loop may re-enable them and
        // the selection step below overwrites the selected states.
        if (!hasConstraint || CollectionUtil.isEmpty(modes)) {
            this.toggleRadio.setSelected(false);
            this.toggleRadio.setEnabled(false);
            this.toggleHint.setVisible(false);
            this.windowedRadio.setSelected(false);
            this.windowedRadio.setEnabled(false);
            this.windowedHint.setVisible(false);
        }
        int i = 0;
        // with flags set, the first mode, if there is one, is handled before the bounds check
        boolean checkBounds = flags == null || modes.length == 0;
        // TRANSLATE enables the toggle button; ROTATE enables the windowed button and, when flags
        // are set, the toggle button as well. Nothing in the loop disables a button.
        while (!checkBounds || i < modes.length) {
            switch (modes[i]) {
                case TRANSLATE: {
                    this.toggleRadio.setEnabled(true);
                    break;
                }
                case ROTATE: {
                    this.windowedRadio.setEnabled(true);
                    if (flags != null) {
                        this.toggleRadio.setEnabled(true);
                    }
                    break;
                }
                default:
                    break;
            }
            ++i;
            checkBounds = true;
        }
        // Selection follows the gizmo's current mode and needs a selected constraint; for example,
        // ROTATE with flags set and a constraint selects both buttons, while without a constraint
        // neither is selected.
        boolean toggleSelected = false;
        boolean windowedSelected = false;
        if (instance != null) {
            switch (instance.mode) {
                case TRANSLATE: {
                    toggleSelected = hasConstraint;
                    break;
                }
                case ROTATE: {
                    windowedSelected = hasConstraint;
                    if (flags != null) {
                        toggleSelected = hasConstraint;
                        break;
                    }
                    break;
                }
                default:
                    break;
            }
        }
        this.toggleRadio.setSelected(toggleSelected);
        // showBelow places the hint under its button before it is shown; an unselected button
        // hides its hint.
        if (toggleSelected) {
            this.toggleHint.showBelow(this.toggleRadio);
        }
        this.toggleHint.setVisible(toggleSelected);
        this.windowedRadio.setSelected(windowedSelected);
        if (windowedSelected) {
            this.windowedHint.showBelow(this.windowedRadio);
        }
        this.windowedHint.setVisible(windowedSelected);
    }
}
