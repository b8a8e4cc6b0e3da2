package unnamed;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToolBar;

public class ProgressWindow2 {
    private static final String[] strings;
    JProgressBar progressBar;
    private JLabel statusLabel;
    private JButton actionButton;
    static final ExecutorService es;
    JFrame frame;
    boolean verbose;
    
    
    public ProgressWindow2(boolean gui, List<Record> unloaded, boolean verbose) throws HeadlessException {
    	try {
    	StringTable.load();
        this.verbose = verbose;
        if (gui) {
            // in GUI mode the scan is started from the toolbar button
            buildWindow();
        } else {
            runScan(unloaded);
        }
    	} catch (HeadlessException e) {
    		throw e;
    	}
    }

    private void buildWindow() {
        frame = new JFrame();
        JPanel panel = new JPanel();
        panel.setLayout(new javax.swing.BoxLayout(panel, javax.swing.BoxLayout.Y_AXIS));
        JToolBar bar = new JToolBar(JToolBar.HORIZONTAL);
        StartListener startListener = new StartListener(this);
        actionButton = ButtonFactory.create(new Messages(strings[15]), Messages.options, startListener);
        bar.add(actionButton);
        bar.setFloatable(false);
        frame.getContentPane().add(strings[7], bar);

        progressBar = new JProgressBar(0, 1000);
        statusLabel = new JLabel(strings[2]);

        progressBar.setMinimumSize(new Dimension(400, (int)progressBar.getMinimumSize().getHeight()));
        progressBar.setMaximum(100);
        statusLabel.setMinimumSize(new Dimension(400, (int)statusLabel.getMinimumSize().getHeight()));
        panel.add(statusLabel);
        panel.add(progressBar);

        frame.getContentPane().add(strings[14], panel);
        progressBar.setValue(0);
        frame.pack();
        frame.setTitle(strings[5]);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setSize(new Dimension(400, 300));
        frame.setVisible(true);
    }

    public static void main(String[] args) throws IOException {
        try {Log.init(strings[16]);
        ProgressWindow2 progressWindow2;
        StringTable.load();
        progressWindow2 = new ProgressWindow2(true, null, false);
        String home = System.getProperty(strings[13]);
        if (home == null) {
            home = "";
        }
        Path busy = Paths.get(home).resolve(strings[0]);
        // wait until the window has been closed
        while (progressWindow2.frame!=null && progressWindow2.frame.isVisible()) {
            try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				Log.logger.error(new StringBuilder(strings[9]).append(e.getMessage()).append("\n").append(e.getStackTrace()).toString());
	            Thread.currentThread().interrupt();
			}
        }
        if (!busy.toFile().exists()) {
            return;
        }
        Log.logger.info(new StringBuilder(strings[17]).append(busy).append(strings[11]).toString());
        Log.flush();
        try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
            Log.logger.error(new StringBuilder(strings[4]).append(e.getMessage()).append("\n").append(e.getStackTrace()).toString());
            Thread.currentThread().interrupt();
		}
        try {
			Files.deleteIfExists(busy);
		} catch (IOException p) {}
        } catch (IOException e) {
        	throw e;
        }
    }



    void runScan(List<Record> unloaded) {
    	try {
    	StringTable.load();
        setProgress(0);
        if (unloaded==null){
            setStatus(strings[6]);
            File folder = chooseDirectory();
            unloaded = new ArrayList<Record>();
            MediaFileUtil.scanFiles(folder, unloaded);
            if (folder==null||!folder.isDirectory()) {
                showMessage(strings[3]);
                return;
            }
        }
        Runnable scanTask = new ScanTask3(this, unloaded);
        if(frame!=null) {
        new Thread(scanTask).start();
        }
        else {
        	new Thread(scanTask).run();
        }
    	} catch (HeadlessException e) {
    		throw e;
    	}
    }

    private void showMessage(String message) {
    	try {
    	StringTable.load();
        if (frame==null) {
        	Log.logger.info(message);
        	return;
        }
        JOptionPane.showMessageDialog(frame, message);
    	} catch (HeadlessException e) {
    		throw e;
    	}
    }

    final void setStatus(String status) {
    	try {
    	StringTable.load();
        if (frame==null) {
        	Log.logger.info(status);
        	return;
        }
        statusLabel.setText(status);
    	} catch (HeadlessException e) {
    		throw e;
    	}
    }
    private void setProgress(int progress) {
    	try {
    	StringTable.load();
        if (frame==null) {
        	Log.logger.info(new StringBuilder().append(progress).append(strings[12]).toString());
        	return;
        }
        progressBar.setValue(progress);
    	} catch (HeadlessException e) {
    		throw e;
    	}
    }

    private File chooseDirectory() {
    	try {
        AppFileChooser chooser;
        int retVal;
        chooser = new AppFileChooser();
        chooser.setDialogTitle(strings[1]);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setCurrentDirectory(new File(System.getProperty(strings[8])));
        retVal = chooser.showDialog(frame, strings[10]);
        if(retVal == JFileChooser.APPROVE_OPTION){
               return chooser.getSelectedFile();
        } else {
               return null;
        }

    
    	} catch (HeadlessException e) {
    		throw e;
    	}
    }

    // Decodes the packed string table: two packed strings, each a sequence of
    // length-prefixed parts XOR-ed with a per-string key and a 7-entry mask.
    static {
        String[] table = new String[18];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u0005';
        int pos = -1;
        int key = 23;
        boolean secondPacked = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + partLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 81;
                        break;
                    case 1:
                        mask = 34;
                        break;
                    case 2:
                        mask = 68;
                        break;
                    case 3:
                        mask = 82;
                        break;
                    case 4:
                        mask = 111;
                        break;
                    case 5:
                        mask = 102;
                        break;
                    default:
                        mask = 126;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            table[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            if (secondPacked) {
                break;
            }
            secondPacked = true;
            packed = "";
            packedLength = "".length();
            partLength = '\u0006';
            pos = -1;
            key = 106;
        }
        strings = table;
        es = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    }

}
