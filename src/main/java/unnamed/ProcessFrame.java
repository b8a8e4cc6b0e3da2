/*
 * Builds a Swing window with a toolbar of two buttons above a scroll pane that wraps the static
 * ImageBundler.log component. Each button opens an AppFileChooser that accepts files and
 * directories, and if the user approves, it starts a CopyTask with this frame, the chooser and a
 * target directory string. Labels, tooltips, layout constraints and paths all come from the static
 * strings table, which decode fills in the class initializer before the constructor or main can
 * read it. main sets up Log before it builds and shows the frame.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/// A frame with a toolbar holding two buttons and a central scrollable pane.
/// Each button lets the user choose a file or directory and runs a task on it.
public class ProcessFrame extends JFrame {

    //For the toolbar:
    private JButton sourceButton;
    private JButton targetButton;

    /**
     * Created once in the constructor, before the buttons are made.
     */
    ImageBundler model;

    private JScrollPane scrollPane;

    public ProcessFrame() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        model = new ImageBundler();

        sourceButton = createFirstButton();
        targetButton = createSecondButton();

        JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);
        toolBar.add(sourceButton);
        toolBar.add(targetButton);

        // The content pane gets a BorderLayout first, so the string constraints passed to the two
        // add calls below pick border regions.
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(toolBar, strings[10]);

        scrollPane = new JScrollPane(ImageBundler.log);

        getContentPane().add(scrollPane, strings[7]);

        // Sizes the frame to its preferred size; main later sets a fixed 500x300 size instead.
        pack();
    }

    private JButton createButton(String name, String toolTipText, ActionListener action) {
        JButton button = new JButton(name);
        button.setToolTipText(toolTipText);
        button.addActionListener(action);
        return button;
    }

    /**
     * Differs from createFirstButton only in which table entries give the label, tooltip, title
     * key for Messages2.text, start directory and target directory.
     */
    private JButton createSecondButton() {
        return createButton(strings[14], strings[6], e -> {
            chooseAndRun(e, Messages2.text(strings[11]), strings[2], strings[0]);
        });
    }

    private JButton createFirstButton() {
        return createButton(strings[5], strings[3], e -> {
            chooseAndRun(e, Messages2.text(strings[13]), strings[9], strings[1]);
        });
    }

    /**
     * dir is the chooser's starting directory, and targetDir goes unchanged to CopyTask. If the
     * user cancels or closes the dialog, nothing runs.
     */
    private void chooseAndRun(ActionEvent event, String sourceName, String dir, String targetDir) {
        AppFileChooser chooser = new AppFileChooser();
        chooser.setCurrentDirectory(new File(dir));
        chooser.setDialogTitle(sourceName);
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

        chooser.setAcceptAllFileFilterUsed(false); // hide default "All files"
        if (chooser.showDialog(this, strings[8]) == JFileChooser.APPROVE_OPTION) {
            new CopyTask(this, chooser, targetDir).execute();
        }
    }

    public static void main(String[] args) {
        // Log is set up before any frame exists.
        Log.init(strings[4]);

        ProcessFrame frame = new ProcessFrame();
        frame.setTitle(strings[12]);
        // Closing this window ends the whole JVM.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(new Dimension(500, 300));
        frame.setVisible(true);
    }

    /**
     * Holds 15 entries, filled in order by the two decode calls below.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[15];
        // The first call fills from index 0 and returns the next free index. The second call
        // continues from that index with its own first-chunk length and key.
        int count = decode(decoded, 0, "", 3, 67);
        decode(decoded, count, "", 23, 53);
        strings = decoded;
    }

    /// Decodes consecutive chunks of an encoded blob into target, starting at count;
    /// every chunk after the first is preceded by its length. Returns the new count.
    private static int decode(String[] target, int count, String blob, int firstLength, int key) {
        int length = blob.length();
        int chunkLength = firstLength;
        int pos = 0;
        while (true) {
            // Each chunk becomes exactly one table entry.
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                // The mask repeats every seven characters, so position 8 uses the same mask as
                // position 1. Each character is XORed with key ^ mask.
                switch (i % 7) {
                    case 0:
                        mask = 23;
                        break;
                    case 1:
                        mask = 115;
                        break;
                    case 2:
                        mask = 33;
                        break;
                    case 3:
                        mask = 119;
                        break;
                    case 4:
                        mask = 9;
                        break;
                    case 5:
                        mask = 123;
                        break;
                    default:
                        mask = 47;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            // Interning makes each entry the same instance as any equal string constant.
            target[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= length) {
                return count;
            }
            // The length of the next chunk is stored as the value of the single char at pos, so
            // pos moves past it before that chunk is read.
            chunkLength = blob.charAt(pos);
            pos++;
        }
    }

}
