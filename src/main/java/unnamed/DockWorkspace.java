package unnamed;

import bibliothek.extension.gui.dock.theme.FlatTheme;
import bibliothek.gui.DockController;
import bibliothek.gui.DockFrontend;
import bibliothek.gui.dock.ScreenDockStation;
import bibliothek.gui.dock.SplitDockStation;
import bibliothek.gui.dock.station.split.SplitDockGrid;
import bibliothek.gui.dock.util.PropertyKey;
import bibliothek.util.Path;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;
import java.nio.file.Paths;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public class DockWorkspace {

    // Decodes the string table used by this class
    static {
        String[] decoded = new String[24];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '<';
        int pos = -1;
        outer: while (true) {
            int key = 83;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int mode = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int limit = chars.length;
                int index = 0;
                int chunkKey = key;
                int decoding;
                if (limit <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        if (limit <= index) {
                            String value = new String(chars).intern();
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(pos);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(pos);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u0004';
                                    pos = -1;
                                    break;
                            }
                            key = 86;
                            pos++;
                            chunk = encoded.substring(pos, pos + chunkLength);
                            mode = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int xorKey = chunkKey;
                    char[] target = chars;
                    int targetIndex = index;
                    while (true) {
                        char ch = target[targetIndex];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 22;
                                break;
                            case 1:
                                salt = 114;
                                break;
                            case 2:
                                salt = 52;
                                break;
                            case 3:
                                salt = 90;
                                break;
                            case 4:
                                salt = 94;
                                break;
                            case 5:
                                salt = 100;
                                break;
                            default:
                                salt = 75;
                                break;
                        }
                        target[targetIndex] = (char) (ch ^ (xorKey ^ salt));
                        index++;
                        if (chunkKey != 0) {
                            decoding = 1;
                            break;
                        }
                        xorKey = chunkKey;
                        target = chars;
                        targetIndex = chunkKey;
                    }
                }
            }
        }
    }

    private boolean overwriteAllowed;
    private boolean autoHide;
    JFrame frame;    //GUI
    public DockActionGuard sideGuard;
    public ContentActionGuard mainGuard;
    public ImagePairLoader session;
    private static final String[] strings;

    public DockWorkspace() {
        overwriteAllowed = true;
        autoHide = true;
        session = null; //Session variable from ImagePairLoader instance
        String path = new File(getClass().getProtectionDomain()
                .getCodeSource().getLocation().getPath()).getAbsolutePath().replace(strings[17]," ");
        boolean shouldExit = ImageView.isReady();
        Log.init(Paths.get(path.substring(0, path.lastIndexOf(File.separator))).resolve(strings[1]));
        try {
            javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {
            Log.logger.debug(Log.describe(ex));
        }

        String sessionPath = null;

        String projectDir = AppPaths.base
                .toAbsolutePath().toString();
        JFileChooser chooser = new JFileChooser(projectDir);
        chooser.setDialogTitle(strings[0]);
        int returnVal = chooser.showOpenDialog(null);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            sessionPath = chooser.getSelectedFile().getAbsolutePath();
        }
        if(sessionPath == null) return;
        File sessionFile = new File(sessionPath);
        if(sessionFile.exists())  {
            if (JOptionPane.showConfirmDialog(null,strings[13],
                    strings[4],JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                overwriteAllowed = false;
            }
            ImagePairLoader loader = new ImagePairLoader();
            loader.loadList(sessionPath,true,overwriteAllowed);
            SwingUtilities.invokeLater(new LayoutApplier(this,loader));
            if(!shouldExit) return;
        }
        JOptionPane.showMessageDialog(null, strings[20]+ sessionPath +strings[12]
                , strings[15], JOptionPane.ERROR_MESSAGE);
    }
    
    void buildWindow(ImagePairLoader session) {
        frame = new JFrame(strings[7]);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
        int w = (int) Math.round(ss.width * 0.8);
        int h = (int) Math.round(ss.height * 0.9);
        int x = (ss.width - w) / 2;
        int y = (ss.height - h) / 2;
        frame.setBounds(x,y,822,513);
        frame.setLocation(x, y);
        
        DockFrontend frontend = new DockFrontend( frame );

        frontend.getController().setTheme(new FlatTheme());

        frontend.setShowHideAction(true);

        final ScreenDockStation screen = new ScreenDockStation( frontend.getOwner() );
        frontend.getController().getProperties().set( PropertyKey.DOCK_STATION_TITLE, strings[21] );

        ContentDockable contentDockable = new ContentDockable(new Path(strings[9]), null, session);
        contentDockable.setContent(session.treeTable);
        frontend.addDockable( strings[8], contentDockable );
        frontend.setHideable(contentDockable,false);
        mainGuard = new ContentActionGuard(contentDockable,session);
        frontend.getController().addActionGuard(mainGuard);


        DockablePanel dockablePanelLeft = new DockablePanel(new Path(strings[5]), null );
        frontend.addDockable( strings[3], dockablePanelLeft);

        frontend.setHideable(dockablePanelLeft,false);
        sideGuard = new DockActionGuard(dockablePanelLeft,session, autoHide);
        frontend.getController().addActionGuard(sideGuard);
        session.tableController.register(dockablePanelLeft);

        DockablePanel dockablePanelRight = new DockablePanel(new Path(strings[23]), null );
        frontend.addDockable( strings[2], dockablePanelRight);

        frontend.setHideable(dockablePanelRight,false);
        session.tableController.register(dockablePanelRight);

        ImageView leftView = new ImageView(null, strings[14], strings[19]);
        leftView.bind(session);
        leftView.setPreferredSize(new Dimension(800, 400));
        dockablePanelLeft.setComponent(leftView);

        ImageView rightView = new ImageView(null, strings[16], strings[6]);
        rightView.bind(session);
        rightView.setPreferredSize(new Dimension(800, 400));
        dockablePanelRight.setComponent(rightView);

        GraphicsDevice gs = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        int sw = gs.getDisplayMode().getWidth();
        int sh = gs.getDisplayMode().getHeight();
        w = (int) (sw * 0.8);
        h = (int) (sh * 0.8);
        x = (sw - w) / 2;
        y = (sh - h) / 4;
        frame.setBounds(x, y, w, h);

        SplitDockGrid mainLeftGrid = new SplitDockGrid();
        SplitDockGrid mainRightGrid = new SplitDockGrid();
        mainLeftGrid.addDockable( 0, 0,1, 3, contentDockable );
        mainRightGrid.addDockable(0,0,1,1,dockablePanelLeft);
        mainRightGrid.addDockable(0,1,1,1,dockablePanelRight);

        SplitDockStation station = new SplitDockStation();
        frontend.addRoot( strings[11], station);
        station.dropTree(mainRightGrid.toTree());

        SplitDockStation mainStation = new SplitDockStation();
        mainStation.setSideSnapSize(50f);
        mainStation.dropTree(mainLeftGrid.toTree());
        frontend.addRoot( strings[22], mainStation);

        frontend.addRoot(strings[10], screen);
        screen.setShowing(true);

        // Main components
        JSplitPane rightSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                mainStation, station);
        rightSplitPane.setOneTouchExpandable(true);
        rightSplitPane.setContinuousLayout(true);
        rightSplitPane.setResizeWeight(0);
        rightSplitPane.setDividerLocation(350);
        frame.getContentPane().add(rightSplitPane, strings[18]);

        frame.setFocusable(true);
        frame.setFocusTraversalKeysEnabled(true);
        session.leftView = leftView;
        session.rightView = rightView;
        session.leftTitle = dockablePanelLeft;
        session.rightTitle = dockablePanelRight;
        session.displayEntry(session.entries.get(0),false);
        SwingUtilities.invokeLater(new FrameShower(this));
        this.session = session;
        new WorkspaceWatcher(this);
    }
    public static void main(String args[]) {
        EventQueue.invokeLater(new AppLauncher3());
    }
}
