/*
 * Shows a window with a fixed toolbar button, a label and a progress bar. Each click starts a new
 * ProgressTask on its own thread, and the frame is handed to the task twice. Because the progress
 * bar, the label and chooseFile are package-visible, code in the package can report progress and
 * ask for a directory. main shows the frame, then polls until the window is hidden. It then checks
 * for a lock file in a directory taken from a system property and deletes it if it is present. The
 * strings table, a fixed thread pool sized to the processor count and a ChooserFileFilter are all
 * made in the static initializer.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class ProgressFrame extends JFrame {

    /**
     * Package-visible so code in the same package can update the bar and label.
     */
    JProgressBar progressBar;
    JLabel label;

    private JButton button;
    private JToolBar toolBar;

    // an ExecutorService is similar to a Pool of Threads
    static final ExecutorService executor;

    private static final FileFilter fileFilter;

    public ProgressFrame()
            throws HeadlessException {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);
        button = createButton(strings[12], "", e -> {
            startWorker();
        });
        toolBar.add(button);
        this.toolBar = toolBar;
        toolBar.setFloatable(false);

        // The content pane's default BorderLayout reads the name argument as the region for the
        // toolbar.
        getContentPane().add(strings[1], toolBar);

        // The range is 0 to 1000, so a value of 500 shows half complete.
        progressBar = new JProgressBar(0, 1000);
        label = new JLabel(strings[2]);

        // Only the width is fixed at 400; the height stays at the component's own minimum.
        progressBar.setMinimumSize(new Dimension(400, progressBar.getMinimumSize().height));
        label.setMinimumSize(new Dimension(400, label.getMinimumSize().height));

        panel.add(label);
        panel.add(progressBar);

        getContentPane().add(strings[7], panel);
        progressBar.setValue(0);
        pack();
    }

    private void startWorker() {
        // Running the task off the event thread keeps the window responsive. Each click starts
        // another thread, so several tasks can run at once.
        Runnable worker = new ProgressTask(this, this);
        new Thread(worker).start();
    }

    /// shows a directory chooser and returns the selected directory, or null
    final File chooseFile() {
        AppFileChooser fileChooser = new AppFileChooser();

        fileChooser.setDialogTitle(strings[0]);
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setAcceptAllFileFilterUsed(false); // hide default "All files"
        fileChooser.setCurrentDirectory(new File(System.getProperty(strings[11])));
        int returnValue = fileChooser.showDialog(this, strings[9]);

        if (returnValue == JFileChooser.APPROVE_OPTION) {
            return fileChooser.getSelectedFile();
        }
        return null;
    }

    private JButton createButton(String name, String toolTipText, ActionListener action) {
        JButton button = new JButton(name);
        button.setToolTipText(toolTipText);
        button.addActionListener(action);
        return button;
    }

    public static void main(String[] args) {
        Log.init(strings[3]);

        ProgressFrame progressFrame = new ProgressFrame();
        progressFrame.setTitle(strings[4]);
        // Disposing only hides the frame and does not exit, so main keeps running into the loop
        // below once the window closes.
        progressFrame.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        progressFrame.setSize(new Dimension(400, 300));

        // Only whether this is null is used, to decide whether the first pass of the loop also
        // sleeps.
        String[] config = StringTable.load();

        progressFrame.setVisible(true);

        String executableDir = System.getProperty(strings[6]);
        // A missing property becomes "", so the lock file resolves against the working directory.
        if (executableDir == null) executableDir = "";
        Path lockFile = Paths.get(executableDir).resolve(strings[10]);
        // wait until the ui is closed, then wait shortly if the lock file still exists
        for (boolean init = config != null;;init = true) {
            if (init) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Log.logger.debug(Log.describe(e));
                }
            }

            if (progressFrame.isVisible()) continue;

            try {
                // If there is no lock file, main returns without deleting anything.
                if (!lockFile.toFile().exists()) {
                    return;
                }
                Log.logger.info(strings[5] + lockFile + strings[8]);
                Log.flush();
            } catch (IOException ex) {
                // The IOException is thrown on unchecked through sneakyThrow. The throw keyword
                // tells the compiler that this branch ends.
                throw sneakyThrow(unwrap(ex));
            }

            // After logging, main waits 100 ms and then leaves the loop to delete the file.
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                Log.logger.debug(Log.describe(ex));
            }
            break;
        }

        try {
            // A failed delete is only logged at debug level.
            Files.deleteIfExists(lockFile);
        } catch (IOException ex) {
            Log.logger.debug(Log.describe(ex));
        }
    }

    /**
     * Returns its argument unchanged.
     */
    private static Exception unwrap(Exception ex) {
        return ex;
    }

    /// rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final String[] strings;

    static {
        // Holds 13 entries, filled in order by the two decode calls.
        String[] decoded = new String[13];
        int count = decode(decoded, 0, "", 13, 107);
        decode(decoded, count, "", 8, 2);
        strings = decoded;
        // The thread pool has one thread per available processor and is created once for the
        // class.
        executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        fileFilter = new ChooserFileFilter();
    }

    /// Decodes consecutive chunks of an encoded blob into target, starting at count;
    /// every chunk after the first is preceded by its length. Returns the new count.
    private static int decode(String[] target, int count, String blob, int firstLength, int key) {
        int length = blob.length();
        int chunkLength = firstLength;
        int pos = 0;
        while (true) {
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                // The same chunk scheme as ProcessFrame.decode, but with its own seven masks, so
                // tables from one class cannot be read with the other's decode.
                switch (i % 7) {
                    case 0:
                        mask = 67;
                        break;
                    case 1:
                        mask = 121;
                        break;
                    case 2:
                        mask = 105;
                        break;
                    case 3:
                        mask = 16;
                        break;
                    case 4:
                        mask = 79;
                        break;
                    case 5:
                        mask = 126;
                        break;
                    default:
                        mask = 28;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            target[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= length) {
                return count;
            }
            // The value of the char at pos gives the length of the next chunk, and the loop stops
            // once pos reaches the blob's length.
            chunkLength = blob.charAt(pos);
            pos++;
        }
    }

}
