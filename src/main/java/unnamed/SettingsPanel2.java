/*
 * Builds a vertical panel of spinners for quality, detail level, minimum and maximum cache limits
 * and point size, plus export and defaults buttons, and keeps a working GraphicsSettings in step
 * with the spinners. One shared listener rebuilds activeSettings from the spinner values, stores
 * changed cache limits and cleans the document's caches, pushes the point size to 3D views, and
 * reapplies the settings to every device. Export copies activeSettings into settings and writes it
 * to a file in the user directory; defaults copies the current global settings and resets the
 * spinners while an AtomicBoolean makes the shared listener ignore those updates. When graphics
 * settings are suspended the spinners are not added and the panel is disabled with a single label.
 */
package unnamed;

import annotation.Tracked;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Panel for the graphics settings.
 */
public class SettingsPanel2 extends JPanel{

    private static final long serialVersionUID = 1L;

    @Tracked
    protected final AppHost context;
    private NumberSpinner qualityBox;
    private NumberSpinner levelBox;
    private NumberSpinner minSpinner;
    private NumberSpinner maxSpinner;
    private NumberSpinner sizeSpinner;
    private JButton exportButton;
    private JButton defaultsButton;
    /**
     * activeSettings follows the spinners live; settings is the copy that the export and defaults
     * buttons write to disk.
     */
    GraphicsSettings activeSettings;
    GraphicsSettings settings;

    public SettingsPanel2(final @Tracked AppHost host) {
        context = Objects.requireNonNull(host);
        buildPanel();
    }

    /**
     * Called from the constructor; the settings file resolved here is captured by both button
     * listeners.
     */
    public final JPanel buildPanel() {
        final File settingsFile = PathResolver.getInstance().getUserDirectory().
                resolve(strings[9]).
                toFile();
        settings = GraphicsSettings.createDefault();
        final int flag2 = SettingsDialog5.getFlag();
        activeSettings = GraphicsSettings.createDefault();
        String[] qualityNames = {
               QualityLevel.NONE.label().toString(),
               QualityLevel.MEDIUM.label().toString(),
               QualityLevel.HIGH.label().toString()};

        QualityLevel quality = GraphicsSettings.memoryQuality;
        // The quality choices are cut to those up to memoryQuality: a limit whose ordinal is 1
        // keeps the first two names.
        if (quality.ordinal() < QualityLevel.HIGH.ordinal()) {
            qualityNames = Arrays.copyOfRange(qualityNames, 0, quality.ordinal() + 1);
        }
        qualityBox = new NumberSpinner(Messages2.translate(strings[2]), qualityNames,
                settings.getQuality().ordinal());

        DetailLevel level = GraphicsSettings.memoryDetail;
        String[] levelNames = { Messages2.translate(strings[4]),
                Messages2.translate(strings[6]),
                Messages2.translate(strings[11]) };
        // The detail choices are cut the same way, but only when the limit is below MEDIUM.
        if (level.ordinal() < DetailLevel.MEDIUM.ordinal()) {
            levelNames = Arrays.copyOfRange(levelNames, 0, level.ordinal() + 1);
        }

        levelBox = new NumberSpinner(Messages2.translate(strings[3]), levelNames,
                settings.getDetailLevel().ordinal());
        // Both cache spinners run from 1 to CacheLimits.MAXIMUM and start at the stored limit;
        // false selects the minimum and true the maximum, matching the booleans passed to
        // CacheLimits.store.
        minSpinner = new NumberSpinner(Messages2.translate(strings[14]), 1, CacheLimits.MAXIMUM,
                CacheLimits.limit(false));
        maxSpinner = new NumberSpinner(Messages2.translate(strings[13]), 1, CacheLimits.MAXIMUM,
                CacheLimits.limit(true));
        // Point size runs from 1 to 15 and starts at 15.
        sizeSpinner = new NumberSpinner(Messages2.translate(strings[7]), 1, 15, 15);

        // Set only while the defaults button writes spinner values, so that onChange ignores the
        // change events those writes cause.
        final AtomicBoolean updating = new AtomicBoolean(false);
        minSpinner.setEnabled(levelBox.getValue() > 1);
        maxSpinner.setEnabled(levelBox.getValue() > 0);
        exportButton = new JButton(Messages2.translate(strings[0]));
        exportButton.setToolTipText(strings[12]);
        defaultsButton = new JButton(Messages2.translate(strings[10]));
        defaultsButton.setToolTipText(strings[5]);
        // Shared by all five spinners, so it rebuilds activeSettings from every spinner whichever
        // one fired and uses the event source only to pick the extra work.
        final ActionListener onChange = e2 -> {
            final int flag1 = SettingsDialog5.getFlag();
            if (updating.get()) {
                return;
            }
            activeSettings.set(
                    QualityLevel.fromIndex(qualityBox.getValue()),
                    DetailLevel.fromIndex(levelBox.getValue()),
                    false, minSpinner.getValue(), maxSpinner.getValue());
            final Integer value = levelBox.getValue();
            minSpinner.setEnabled(value > 0);
            maxSpinner.setEnabled(value > 1);
            boolean changed = false;
            // Only the two cache spinners mark a change, and each stores just its own limit.
            if (e2.getSource() == minSpinner) {
                changed = true;
                CacheLimits.store(false, minSpinner.getValue());
            }
            if (e2.getSource() == maxSpinner) {
                changed = true;
                CacheLimits.store(true, maxSpinner.getValue());
            }
            if (e2.getSource() == sizeSpinner) {
                // Every 3D view gets the new point size with automatic sizing turned off.
                final Iterator<?> iterator = getDocument().getPanels(PanelType.VIEW3D).iterator();
                // with the flag clear the first view is taken without checking hasNext
                boolean checkNext = flag1 != 0;
                while (!checkNext || iterator.hasNext()) {
                    final DeviceInfo device = (DeviceInfo) iterator.next();
                    device.setPointSize(sizeSpinner.getValue());
                    device.setAutoPointSize(false);
                    checkNext = true;
                }
            }
            if (changed) {
                // Caches are cleaned now and once more after 2000 ms; the Swing Timer is
                // non-repeating and runs its action on the event thread.
                final Runnable action = getDocument()::cleanCaches;
                getDocument().cleanCaches();
                final Timer timer = new Timer(2000, e1 -> action.run());
                timer.setRepeats(false);
                timer.start();
            }
            // Runs after every change, so views always reflect activeSettings even when only the
            // point size changed.
            refreshViews(activeSettings);
            exportButton.setEnabled(isExportAllowed());
        };
        levelBox.addListener(onChange);
        qualityBox.addListener(onChange);
        minSpinner.addListener(onChange);
        maxSpinner.addListener(onChange);
        sizeSpinner.addListener(onChange);
        // Export snapshots the live settings into settings before writing, so the file holds what
        // the spinners currently show.
        exportButton.addActionListener(e -> {
            settings.copy(activeSettings);
            writeSettings(settings, settingsFile);
        });
        // Copies the global current settings, reapplies activeSettings to the views and writes the
        // file, then moves the spinners with updating set; the finally block clears the flag even
        // if a setter throws, otherwise onChange would stay silent.
        defaultsButton.addActionListener(e -> {
            final GraphicsSettings current = GraphicsSettings.getCurrent();
            settings.copy(current);
            refreshViews(activeSettings);
            writeSettings(settings, settingsFile);
            try {
                updating.set(true);
                levelBox.setValue(settings.getDetailLevel().ordinal());
                qualityBox.setValue(settings.getQuality().ordinal());
                minSpinner.setNumber(settings.minCache);
                maxSpinner.setValue(settings.maxCache);
            } finally {
                updating.set(false);
            }
        });
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        if (!GraphicsSettings.isSuspended()) {
            add(qualityBox);
            add(levelBox);
            add(minSpinner);
            add(maxSpinner);
            add(exportButton);
            add(defaultsButton);
            exportButton.setEnabled(isExportAllowed());

            // The listener is given this panel and reacts to its component events.
            addComponentListener(new OpenClContext(this));
            if (flag2 != 0) {
                return this;
            }
        }
        setEnabled(false);
        add(new JLabel(strings[1]));
        return this;
    }

    private boolean isExportAllowed() {
        return true;
    }

    /**
     * Each spinner is laid out before the panel itself, so its size is settled when the BoxLayout
     * places it.
     */
    @Override
    public void doLayout() {
        levelBox.doLayout();
        qualityBox.doLayout();
        minSpinner.doLayout();
        maxSpinner.doLayout();
        sizeSpinner.doLayout();
        super.doLayout();
    }

    @Tracked
    private AppContext2 getDocument() {
        return context.getContext();
    }

    /**
     * PrintWriter creates or truncates the file; an IOException, including a file that cannot be
     * opened, is logged at debug level and not rethrown, so a failed write leaves the panel
     * unchanged.
     */
    private void writeSettings(final GraphicsSettings opt, final File settingsFile) {
        final int flag = SettingsDialog5.getFlag();
        try (PrintWriter out = new PrintWriter(settingsFile)) {
            opt.dump(out);
        } catch (final IOException x) {
            Log.logger.debug(strings[8]);
            Log.logger.debug(Log.stackTraceOf(x));
        }
    }

    /**
     * Applies the given settings and notifies each view of the document.
     *
     * @param opt
     *            the graphical settings
     */
    private void refreshViews(final GraphicsSettings opt) {
        // The settings are applied globally first, and only then is each device told to take them
        // up.
        final int offset = SettingsDialog5.getFlagOffset();
        opt.apply(true);
        final Iterator<?> iterator = getDocument().getDevices().iterator();
        // with the flag set the first view is taken without checking hasNext
        boolean checkNext = offset == 0;
        while (!checkNext || iterator.hasNext()) {
            ((DeviceInfo) iterator.next()).applyGraphicsSettings(true);
            checkNext = true;
        }
    }

    /**
     * Fifteen tooltip, file-name and message texts used by buildPanel and writeSettings, filled by
     * the static initializer below.
     */
    private static final String[] strings;

    // decodes the string table
    static {
        // Same layout as the entries read here: length-prefixed runs from two encoded strings, the
        // first starting with run length ',' and key 57, the second with '+' and key 79.
        String[] result = new String[15];
        int i = 0;
        String s = "";
        int length = "".length();
        char c = ',';
        int pos = -1;
        int key = 57;
        boolean second = false;
        while (true) {
            pos++;
            final char[] array = s.substring(pos, pos + c).toCharArray();
            int j = 0;
            do {
                final int mask;
                switch (j % 7) {
                    case 0: {
                        mask = 48;
                        break;
                    }
                    case 1: {
                        mask = 116;
                        break;
                    }
                    case 2: {
                        mask = 37;
                        break;
                    }
                    case 3: {
                        mask = 59;
                        break;
                    }
                    case 4: {
                        mask = 14;
                        break;
                    }
                    case 5: {
                        mask = 'T';
                        break;
                    }
                    default: {
                        mask = 65;
                        break;
                    }
                }
                // For j = 1 under key 57 the char is XORed with 57 ^ 116 = 77; the seven masks
                // repeat every seven characters.
                array[j] = (char)(array[j] ^ (key ^ mask));
                j++;
            } while (j < array.length);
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
            c = '+';
            pos = -1;
            key = 79;
            second = true;
        }

        strings = result;
    }
}
