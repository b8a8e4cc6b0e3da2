/*
 * Starts the application and builds its docking window. A static initializer fills a string table
 * by unmasking XOR-encoded segments, and the rest of the class reads that table by index. main
 * asks the user for a file; if the dialog is cancelled, it writes a list file from a chosen
 * directory and uses that instead. When the path exists, a MapController opens it and a
 * StartupTask is queued on the event thread. buildLayout puts two split stations side by side in a
 * JSplitPane, adds a screen station for floating windows, hands the views back to the controller
 * and queues showing the frame.
 */
package unnamed;

import bibliothek.extension.gui.dock.theme.FlatTheme;
import bibliothek.gui.DockController;
import bibliothek.gui.DockFrontend;
import bibliothek.gui.dock.ScreenDockStation;
import bibliothek.gui.dock.SplitDockStation;
import bibliothek.gui.dock.station.split.SplitDockGrid;
import bibliothek.gui.dock.util.PropertyKey;

import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class DockingDemo {
	
	/**
	 * Name of the list file that exportFileList writes; it is set from table entry 22 once the
	 * initializer has filled the whole table.
	 */
	private static String listFileName;
	/**
	 * Filled in order by the static initializer, one entry per decoded segment, so every later
	 * strings[n] depends on that order.
	 */
	private static final String[] strings = new String[25];
	static {
		int index=0;
		String t = "",q;
		int len = t.length(), offset = 16, num = -1;
		// the first block is masked with 115, the second with 26
		int mask = 115;
		// Segments sit in t as runs of chars, each followed by one char giving the next run's
		// length; num points at that length char, so with offset 16 the first run is chars 0 to
		// 15, char 16 holds the next length and the next run starts at 17.
		q = t.substring(++num, num + offset);
		decrypt:
		for (int charInd = -1;;) {
			char[] ch = q.toCharArray();
			char c;
			int i = 0, n = ch.length, k;
			// Each char is XORed with mask ^ k, where k cycles through seven constants by position
			// (i % 7); XOR undoes itself, so the same key that encoded a char restores it.
			do {
				switch (i % 7) {
				case 0:
					k = 0x34;
					break;
				case 1:
					k = 0x7f;
					break;
				case 2:
					k = 0x3a;
					break;
				case 3:
					k = 0x33;
					break;
				case 4:
					k = 0x7b;
					break;
				case 5:
					k = 0x18;
					break;
				default:
					k = 0x0a;
				}
				c = ch[i];
				c = (char) (c ^ (mask ^ k));
				ch[i] = c;
				i++;
			} while (i < n);
			// Interned so equal table entries share one String instance.
			q = new String(ch).intern();
			// charInd -1 reads segments from the first source with mask 115; once that source runs
			// out, t is switched to the second source with offset 10, and charInd 0 reads the rest
			// with mask 26.
			switch (charInd) {
				case 0:
					strings[index++] = q;
					if ((num += offset) < len) {
						offset = t.charAt(num);
					} else {
						// Set only here because the table is complete only when the second source
						// is exhausted.
						listFileName = strings[22];
						break decrypt;
					}
					q = t.substring(++num, num + offset);
					mask = 26;
					continue;
				default:
					strings[index++] = q;
						if ((num += offset) < len) {
							offset = t.charAt(num);
							q = t.substring(++num, num + offset);
							mask = 115;
							charInd = -1;
							continue;
						} else {
							t = "";
							len = t.length();
							offset = 10;
							num = -1;
						}
					q = t.substring(++num, num + offset);
					mask = 26;
					charInd = 0;
					continue;
			}
		}
	}  // decrypt

	
	public static void main(String[] args) {
		
		// A non-null state lets main return right after queuing startup, which skips the error
		// dialog.
		int[] state = MapController.getState();
		
		
		try {
			// A failure here is only logged, and Swing keeps its default look and feel.
			UIManager.setLookAndFeel(
				    UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e1) {
			Log.logger.debug(Log.describe(e1));
		}
		
		// base path for the station
		ResourceLocator.setBasePath(strings[5]);

		// starting directory for file chooser
		String startDir = AppPaths.root.toAbsolutePath().toString();
		// Starts empty, so the open dialog below is always shown.
		String fileToImport = "";
		
		// let the user select the file to open
		if(fileToImport == null || fileToImport.equals("")) {
			JFileChooser dlg = new JFileChooser(startDir);
			dlg.setDialogTitle(strings[6]);
			if(dlg.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) 
				fileToImport = dlg.getSelectedFile().getAbsolutePath();
		}
		
		// if it still wasn't specified, the user canceled
		if(fileToImport == null || fileToImport.equals("")) {
			// The directory flow returns the path of the list file it wrote, and main then opens
			// that list as the file.
			fileToImport = exportFileList(startDir);
		}
				
		// Still empty when both dialogs were cancelled.
		if(fileToImport == null || fileToImport.equals(""))
			return;
			
		File f = new File(fileToImport);
		if(f.exists()) {
			MapController controller = new MapController();
			controller.open(fileToImport, true);
			
			// Queued so the window is built on the event dispatch thread after open has returned.
			SwingUtilities.invokeLater(new StartupTask(controller));
			if(state != null)
				return;
		}
		JOptionPane.showMessageDialog(null, strings[19] + fileToImport + strings[24],
				strings[1], JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Lets the user pick a directory and writes the list of its matching files into it.
	 * @param startDir starting directory of the chooser
	 * @return path of the list file, or an empty string if no directory was chosen
	 */
	private static String exportFileList(String startDir) {
		String result = "";
		File f = null;
		boolean proceed = false;
		int[] state = MapController.getState();
		
		JFileChooser dlg = new JFileChooser(startDir);
		dlg.setDialogTitle(strings[13]);
		dlg.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		dlg.setAcceptAllFileFilterUsed(false);
		dlg.setDialogType(JFileChooser.OPEN_DIALOG);
		// Approving sets f and cancelling sets proceed, and the check at the top ends any later
		// pass, so at most one dialog is shown.
		do {
			if(proceed || f != null)
				break;
			if(dlg.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
				f = dlg.getSelectedFile();
				continue;
			}
			proceed = true;
		} while(state != null);
		
		if(f != null) {
			final Path path = Paths.get(f.getAbsolutePath());
			// Passed to Files.walkFileTree, so it acts as the visitor; its files collection holds
			// the matches once finish has run.
			FileCollector fc = new FileCollector(strings[15]);
			
			try {
				// Walk errors are only logged, and finish still runs on whatever was collected.
				Files.walkFileTree(path, fc);
			} catch (IOException e1) {
				Log.logger.debug(Log.describe(e1));
			}
			fc.finish();
			if(fc.files != null) {
				try {
					// The list file is placed inside the chosen directory.
					result = f + File.separator + listFileName;
					File ff = new File(result);
					boolean write = true;
					if(ff.exists()) {
						// YES_OPTION and OK_OPTION share the value 0, so pressing OK counts as
						// yes; the old list is then renamed with suffix strings[7] before the new
						// one is written.
						int choice = JOptionPane.showConfirmDialog(null, strings[14], strings[11], JOptionPane.OK_CANCEL_OPTION);
						write = (choice == JOptionPane.YES_OPTION);
						if(write)
							ff.renameTo(new File(result + strings[7]));
					}
					if(write) {
						FileWriter fw = new FileWriter(result);
						PrintWriter pw = new PrintWriter(fw);
						// Each line is prefix strings[0], the delimiter, then one collected path.
						String delim = strings[2];
						Iterator<String> it = fc.files.iterator();

						// With state null the first entry is written here and the loop writes the
						// rest; otherwise the loop writes every entry, so the output is the same.
						if(state == null)
							pw.println(strings[0] + delim + it.next());
						while(it.hasNext()) {
							pw.println(strings[0] + delim + it.next());
						}
						pw.close();
					}
				} 
				catch (IOException e) {
					Log.logger.debug(Log.describe(e));
				}
			}
		}
		// If the user declined the overwrite, result still names the existing list file, so main
		// opens that one.
		return result;
	}
	
	/**
	 * The controller must already hold an opened file, and items must have at least one entry,
	 * because item 0 is shown at the end.
	 */
	static void buildLayout(MapController controller) {
		// main frame
		final ProgramWindow frame;
		frame = new ProgramWindow(controller, strings[10]);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Provisional bounds of 80% width and 90% height, centred: a 1920x1080 screen gives
		// 1536x972 at (192, 54). These bounds are replaced further down.
		int w = (int) Math.round(screenSize.width * 0.80);
		int h = (int) Math.round(screenSize.height * 0.90);
		int x = (screenSize.width - w) / 2;
		int y = (screenSize.height - h) / 2;
		
		frame.setBounds(x, y, w, h);
		frame.setLocation(x, y);

		// create the controller managing all the docking stations
		DockFrontend frontend = new DockFrontend(frame);
		// The theme is set before any dockable is added.
		frontend.getController().setTheme(new FlatTheme());
		frontend.setShowHideAction(true);
		
		// add station for windows
		ScreenDockStation screenStation = new ScreenDockStation(frontend.getOwner());
		frontend.getController().getProperties().set( PropertyKey.DOCK_STATION_TITLE, strings[17]);

		ContentDockable contentDockable = new ContentDockable(new bibliothek.util.Path(strings[8]), null, controller);
		contentDockable.setContent(controller.treeTable);
		frontend.addDockable(strings[23], contentDockable);
		// Neither dockable can be hidden through the frontend's show/hide action.
		frontend.setHideable(contentDockable, false);
		
		final DockablePanel dockablePanel = new DockablePanel(new bibliothek.util.Path( strings[21] ), null);
		frontend.addDockable(strings[18], dockablePanel);
		frontend.setHideable(dockablePanel, false);
		DockActionGuard guard = new DockActionGuard(dockablePanel, controller);
		frontend.getController().addActionGuard(guard);
		controller.treeSection.register(dockablePanel);
		final ImageView imageView = new ImageView(null, strings[12], strings[3]);
		imageView.setMapController(controller);
		imageView.setPreferredSize(new Dimension(800,400));
		dockablePanel.setComponent(imageView);
		
		
		// place the frame just about in the middle of the screen
		GraphicsDevice ds = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		// Final bounds come from the default screen's display mode, at 80% on each axis, centred
		// horizontally with a quarter of the spare height above: 1920x1080 gives 1536x864 at (192,
		// 54).
		w = ds.getDisplayMode().getWidth();
		h = ds.getDisplayMode().getHeight();
		int w3 = (int)(w*0.8d);
		int h3 = (int)(h*0.8d);
		frame.setBounds((w-w3)/2, (h-h3)/4, w3, h3);
		
		// SplitDockGrid contains all the information about the arrangement of the splits
		SplitDockGrid grid1 = new SplitDockGrid();
		SplitDockGrid grid2 = new SplitDockGrid();

		// The content dockable takes a 1x3 cell area in the left grid, and the panel fills the
		// right grid.
		grid1.addDockable(0, 0, 1, 3, contentDockable);
		grid2.addDockable(0, 0, 1, 1, dockablePanel);

		SplitDockStation split2 = new SplitDockStation();
		frontend.addRoot(strings[16], split2);
		// SplitDockGrid.toTree creates a tree forming a desktop
		split2.dropTree(grid2.toTree());

		SplitDockStation split1 = new SplitDockStation();
		// A 50-pixel side snap zone on the left station.
		split1.setSideSnapSize( 50f );
		split1.dropTree(grid1.toTree());
		frontend.addRoot(strings[4], split1);

		// screenStation is where new windows open
		frontend.addRoot(strings[9], screenStation);
		screenStation.setShowing(true);
		
		
		// Resize weight 0 gives extra width to the right station, and the divider starts 350 px
		// from the left.
		JSplitPane pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, split1, split2);
		pane.setOneTouchExpandable(true);
		pane.setContinuousLayout(true);
		pane.setResizeWeight(0);
		pane.setDividerLocation(350);

		frame.getContentPane().add(pane, strings[20]);
		frame.setFocusable(true);
		frame.setFocusTraversalKeysEnabled(true);
		// These fields are assigned before showImage runs, so it sees the new view and panel.
		controller.imageView = imageView;
		controller.titleBar = dockablePanel;
	    controller.showImage(controller.items.get(0), false);
	    // Showing is queued so it runs after this layout work is finished.
	    SwingUtilities.invokeLater(new FrameShower2(frame));
	}
}
