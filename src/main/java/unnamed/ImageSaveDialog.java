/*
 * Modal dialog that saves a given BufferedImage to disk as PNG or JPG. The constructor builds a
 * path selector, a radio group of formats and Cancel and Save buttons. Save reads the chosen
 * format and path, turns a directory into a free file name inside it, then hands off to saveImage.
 * A successful write records the file's path on the owner, closes the owner and hides the dialog;
 * a failed write only logs an error. Showing or hiding goes through setVisible, which registers or
 * unregisters the dialog with the tracker.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

@Deprecated
public class ImageSaveDialog extends JDialog implements KeyHandler {
    /**
     * Assigned from entry 18 at the end of the static block, so it is only set once that block has
     * run.
     */
    protected static final String tag;
    private final JPanel mainPanel = new JPanel();
    /**
     * PNG starts selected and a group only moves its selection between buttons, so the Save
     * handler always finds a selection to read.
     */
    private final ButtonGroup formatGroup = new ButtonGroup();
    private PathSelectorPanel pathPicker;
    private AppWindow owner;
    /**
     * Routes through the overridden setVisible, so closing with Escape also updates the dialog
     * tracker.
     */
    ActionListener escapeAction = event -> hideDialog();
    private AppContext2 dialogTracker;

    /**
     * Reports every key event as consumed, whatever the key.
     */
    @Override public boolean isKeyConsumed(KeyEvent event) { return true; }

    public ImageSaveDialog(AppWindow owner, BufferedImage image, AppContext2 dialogTracker) {
        super(owner);
        this.dialogTracker = dialogTracker;

        this.owner = owner;

        ObservableHolder[] hooks = null;

        hooks = AppWindow.hooks();

        setModal(true);
        // APPLICATION_MODAL blocks input to every other window of the application, not only the
        // owner.
        setModalityType(ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component has focus.
        rootPane.registerKeyboardAction(escapeAction, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

        setBounds(100, 100, 450, 247);
        getContentPane().setLayout(new BorderLayout());
        mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(mainPanel, strings[3]);
        mainPanel.setLayout(new MigLayout("", strings[1], strings[10]));

//        PATH SELECTOR PANEL
        JPanel panel = new JPanel();
        pathPicker = new PathSelectorPanel(panel, null, null,
                strings[6], strings[19], strings[0], false, false,
                true);
        mainPanel.add(pathPicker, strings[14]);

        JPanel formatPanel = new JPanel();
        formatPanel.setBorder(new LineBorder(Color.LIGHT_GRAY));
        mainPanel.add(formatPanel, strings[15]);
        formatPanel.setLayout(new MigLayout("", strings[13], strings[5]));

        JLabel formatLabel = new JLabel(strings[4]);
        formatPanel.add(formatLabel, strings[8]);

        JRadioButton pngRadio = new JRadioButton(ImageFormat.PNG.toString());
        // The label and the action command share the same text, which fromActionCommand maps back
        // to the enum in the Save handler.
        pngRadio.setActionCommand(ImageFormat.PNG.toString());
        formatGroup.add(pngRadio);
        pngRadio.setSelected(true);
        formatPanel.add(pngRadio, strings[9]);

        JRadioButton jpgRadio = new JRadioButton(ImageFormat.JPG.toString());
        jpgRadio.setActionCommand(ImageFormat.JPG.toString());
        formatGroup.add(jpgRadio);
        formatPanel.add(jpgRadio, strings[11]);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        getContentPane().add(buttonPanel, strings[2]);

        JButton cancelButton = new JButton(strings[17]);
        // Goes through the overridden setVisible, so the tracker drops the dialog on cancel.
        cancelButton.addActionListener(event -> setVisible(false));

        buttonPanel.add(cancelButton);

        JButton saveButton = new JButton(strings[12]);
        saveButton.addActionListener(event -> {
            ImageFormat imageFormat = ImageFormat.fromActionCommand(formatGroup.getSelection().getActionCommand());
            Path path = pathPicker.getSelectedPath();
            File fileTmp = path.toFile();
            File file = fileTmp;

            // A chosen directory gets a generated file name; a plain file path is written as
            // given, replacing an existing file.
            if (fileTmp.isDirectory()) {
                int i = 0;
                // Since i is still 0, app is empty and the first candidate carries no number.
                String app = (i != 0) ? String.valueOf(i) : "";

                // Pick the first numbered file name in the directory that is not taken yet
                do {
                    // Candidates run prefix+ext, prefix+"1"+ext, prefix+"2"+ext, and so on; the
                    // loop stops at the first one that does not exist.
                    Path newPath = path.resolve(strings[16] + app + imageFormat.extension());
                    file = newPath.toFile();
                    ++i;
                    app = String.valueOf(i);
                } while (file.exists());
            }

            saveImage(image, file, imageFormat);
        });

        buttonPanel.add(saveButton);
        // Makes Enter trigger Save.
        getRootPane().setDefaultButton(saveButton);

        if (hooks != null) ObservableHolder.setDefaultKey("");
    }

    public void saveImage(BufferedImage image, File file, ImageFormat format) {
        // Returning early keeps the dialog open so the user can pick another path or format and
        // retry.
        if (!ImageWriter.write(image, file, format)) {
            Log.logger.error(strings[7]);
            return;
        }
        owner.setLastDirectory(file.toPath());
        owner.close();
        setVisible(false);
    }

    @Override
    public void setVisible(boolean visible) {
        ObservableHolder[] hooks = null;

        hooks = AppWindow.hooks();

        if (visible) {
            // Centres the dialog over the owner each time it is shown.
            setLocationRelativeTo(owner);
            dialogTracker.addDialog(this);

            if (hooks != null) dialogTracker.removeDialog(this);

        } else { dialogTracker.removeDialog(this); }
        // Called last because showing a modal dialog blocks until it is hidden, so the tracker
        // must be updated first.
        super.setVisible(visible);
    }

    private void hideDialog() { setVisible(false); }

    /**
     * Filled by the static block; the constructor reads the layout constraints and labels from it
     * by index.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table
    static {
        String[] decoded = new String[20];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Used as an int: the number of characters in the next chunk.
        char chunkLength = '%';
        int key = 53;
        int index = -1;
        boolean secondBlock = false;
        while (true) {
            index++;
            String chunk = data.substring(index, index + chunkLength);
            char[] chars = chunk.toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 51;
                        break;
                    case 1:
                        mask = 17;
                        break;
                    case 2:
                        mask = 55;
                        break;
                    case 3:
                        mask = 121;
                        break;
                    case 4:
                        mask = 5;
                        break;
                    case 5:
                        mask = 18;
                        break;
                    default:
                        mask = 88;
                        break;
                }
                // Each char is XORed with key^mask, the mask cycling over seven values by
                // position; at pos 8, pos%7 is 1, so with key 53 the char is XORed with 53^17 =
                // 36.
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            // Skips past the chunk; the char that follows holds the next chunk's length.
            index += chunkLength;
            if (index < dataLength) {
                chunkLength = data.charAt(index);
                continue;
            }
            if (secondBlock) {
                break;
            }
            // After the first block, the same loop runs over a second block with key 46 and a
            // first chunk length of 10.
            secondBlock = true;
            data = "";
            dataLength = "".length();
            chunkLength = '\n';
            index = -1;
            key = 46;
        }
        strings = decoded;
        tag = strings[18];
    }
}
