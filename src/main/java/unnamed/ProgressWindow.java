/*
 * A small Swing frame with a toolbar button, a status label and a progress bar. The button starts
 * a ScanTask2, given this window as both arguments, on a new thread. collectFiles walks a
 * directory tree into FileEntry2 records, and pickDirectory asks for a directory through
 * AppFileChooser. main configures logging, shows the window and polls until it is closed, then
 * deletes a file under a directory named by a system property. All texts come from a table built
 * once in the static initializer.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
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

public class ProgressWindow extends JFrame {

    /**
     * Package-private, so other classes in the package can reach the bar and the label.
     */
    JProgressBar progressBar;
    JLabel statusLabel;

    private JButton actionButton;
    private JToolBar toolBar;
    private static boolean singleThread = false;
    private static final String[] STRINGS;

    static {
        // Fourteen slots are filled in two passes over two data segments that use different key
        // bases; lastPart stops the loop after the second segment.
        String[] strings = new String[14];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\b';
        int keyBase = 11;
        boolean lastPart = false;
        int position = -1;
        // 逐段解码字符串表
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 74;
                        break;
                    case 1:
                        key = 41;
                        break;
                    case 2:
                        key = 58;
                        break;
                    case 3:
                        key = 42;
                        break;
                    case 4:
                        key = 111;
                        break;
                    case 5:
                        key = 109;
                        break;
                    default:
                        key = 27;
                        break;
                }
                // The key depends on the char's index within its chunk modulo seven and on the
                // current segment's keyBase.
                chars[index] = (char) (chars[index] ^ (keyBase ^ key));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            // Each chunk is followed by the length char of the next chunk; the position++ at the
            // top of the loop skips over it.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastPart) break;
            // 其余字符串在第二段中，使用另一个密钥
            data = "";
            dataLength = "".length();
            chunkLength = '\u0016';
            position = -1;
            keyBase = 125;
            lastPart = true;
        }
        STRINGS = strings;
        singleThread = true;
    }

    /**
     * Static initializers run in source order, so singleThread is already true here and the pool
     * gets one thread.
     */
    static final ExecutorService executor = Executors.newFixedThreadPool(
            singleThread ? 1 : Runtime.getRuntime().availableProcessors());

    @SuppressWarnings("DuplicatedCode")
    public ProgressWindow() throws HeadlessException {
        String[] TABLE = STRINGS;
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));

        JToolBar bar = new JToolBar(SwingConstants.HORIZONTAL);
        // The tooltip is empty; a click calls startTask on the event thread.
        actionButton = createButton(TABLE[6], "",
                e -> startTask());
        bar.add(actionButton);
        toolBar = bar;

        // 禁用浮动效果
        bar.setFloatable(false);
        // The content pane uses BorderLayout, and the table entry acts as the region constraint
        // for the toolbar; the center panel is added the same way.
        getContentPane().add(TABLE[5], bar);

        // A range of 0 to 1000 allows progress in thousandths; for example, a quarter done is the
        // value 250.
        progressBar = new JProgressBar(0, 1000);
        statusLabel = new JLabel(TABLE[8]);

        // 最小尺寸
        progressBar.setMinimumSize(new Dimension(400, progressBar.getMinimumSize().height));
        // Only the width is raised to 400; each component keeps its own minimum height.
        statusLabel.setMinimumSize(new Dimension(400, statusLabel.getMinimumSize().height));

        centerPanel.add(statusLabel);
        centerPanel.add(progressBar);
        getContentPane().add(TABLE[1], centerPanel);
        progressBar.setValue(0);
        pack();
    }

    private void startTask() {
        // The task runs on a fresh thread rather than on executor, which keeps the event thread
        // free.
        ScanTask2 scanTask = new ScanTask2(this, this);
        Thread scanTaskThread = new Thread(scanTask);
        scanTaskThread.start();
    }

    final void collectFiles(File directory, ArrayList<FileEntry2> fileEntries) {
        String[] TABLE = STRINGS;
        // listFiles returns null for a non-directory or on an I/O error, and then nothing is
        // added; ScanFilter.INSTANCE decides which entries are seen at all.
        File[] files = directory.listFiles(ScanFilter.INSTANCE);
        if (files != null) for (File file : files) {
            // Breaking out of the labeled block acts as continue. Directories whose name contains
            // TABLE[7] are skipped with their whole subtree, and other directories are descended
            // into. Every remaining entry becomes a FileEntry2 wrapping a Record with a null
            // second argument.
            l1:
            {
                if (file.isDirectory()) {
                    if (file.getName().contains(TABLE[7])) break l1;
                    collectFiles(file, fileEntries);
                    break l1;
                }
                Record record = new Record(file.toPath(), null);
                FileEntry2 fileEntry = new FileEntry2(record);
                fileEntries.add(fileEntry);
            }
        }
    }

    /**
     * Directory-only chooser without the accept-all filter that starts at TABLE[4]; it returns the
     * chosen directory, or null on cancel.
     */
    final File pickDirectory() {
        AppFileChooser directoryChooser = new AppFileChooser();
        String[] TABLE = STRINGS;
        directoryChooser.setDialogTitle(TABLE[3]);
        directoryChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        directoryChooser.setAcceptAllFileFilterUsed(false);
        directoryChooser.setCurrentDirectory(new File(TABLE[4]));
        int result = directoryChooser.showDialog(this, TABLE[9]);
        if (result == JFileChooser.APPROVE_OPTION) return directoryChooser.getSelectedFile();
        return null;
    }

    private JButton createButton(String text, String tips, ActionListener listener) {
        JButton button = new JButton(text);
        button.setToolTipText(tips);
        button.addActionListener(listener);
        return button;
    }

    public static void main(String[] args) throws IOException {
        String[] TABLE = STRINGS;
        Log.configure(TABLE[11]);
        ProgressWindow window = new ProgressWindow();
        window.setTitle(TABLE[12]);
        window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        window.setSize(new Dimension(400, 300));
        window.setVisible(true);
        // 等待窗口关闭
        String propertyValue = System.getProperty(TABLE[0]);
        if (propertyValue == null) {
            propertyValue = "";
        }
        Path path = Paths.get(propertyValue).resolve(TABLE[13]);
        // DISPOSE_ON_CLOSE hides the frame when the user closes it, so isVisible turns false and
        // the 500 ms polling ends; an interrupt is only logged and the wait goes on.
        while (window.isVisible()) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Log.logger.debug(Log.format(e));
            }
        }

        // If the file is absent, main returns at once. Otherwise the log is flushed and 100 ms
        // pass before the delete, and a failed delete is only logged.
        if (path.toFile().exists()) {
            Log.logger.info(TABLE[2] + path
                    + TABLE[10]);
            Log.flush();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Log.logger.debug(Log.format(e));
            }
        } else return;
        try {
            Files.deleteIfExists(path);
        } catch (IOException e) {
            Log.logger.debug(Log.format(e));
        }
    }
}
