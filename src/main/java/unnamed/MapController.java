package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JTable;

import geom.Coordinate;
import geom.Point2;

/**
 * Manages angle map.
 */
public class MapController implements SceneListener, ControllerListener {

  /** The list of angle maps.
   */
  public ArrayList<AngleMath> items = new ArrayList<AngleMath>();

  /** The image view controller.
   */
  public ImageView imageView = null;

  /** The tree section controller.
   */
  public TableController treeSection = null;

  /** Tree table. */
  public ContentView treeTable = null;

  /** The current image selection. */
  public AngleMath currentItem = null;

  /** The file path. */
  public String filePath = null;

  /** The backup file path. */
  public String backupPath = null;

  /** The application panel. */
  public DockablePanel titleBar = null;

  /** The image scale factor. */
  private double scale = 10000;



  /** Constructor.
   */
  public MapController() {
    treeSection = new TableController(this);
    if (ObservableHolder.getDefaultKey() != null) {
      setState(new int[1]);
    }
  }

  /** The workspace whose results the controller shows, and what shows them (its results window). */
  private Workspace3 workspace = null;
  private Object owner = null;
  private final List<StateListener> stateListeners = new ArrayList<>();
  /** The shapes store whose items are the results. */
  private Persistence persistence = null;
  private ResultTable resultTable = null;

  /** A controller of the results of the workspace, shown by the owner. */
  public MapController(Workspace3 workspace, Object owner) {
    this();
    this.workspace = workspace;
    this.owner = owner;
  }

  public void addStateListener(StateListener listener) {
    stateListeners.add(listener);
  }

  public void setPersistence(Persistence persistence) {
    this.persistence = persistence;
  }

  /** @return the root of a tree of the results: a node holding a node per item */
  public ContextBuilder getContextBuilder() {
    ContextBuilder root = new ContextBuilder(this);
    for (ActiveComponent item : getItems())
      root.add(item);
    return root;
  }

  public void setResultTable(ResultTable table) {
    this.resultTable = table;
  }

  public ResultTable getResultTable() {
    return resultTable;
  }

  /** @return the items of the shapes store, none while it has no store */
  public List<ActiveComponent> getItems() {
    return persistence == null ? new ArrayList<>() : persistence.getItems();
  }

  /** Open the source.
   * @param path the file path
   * @param block true to load the file now
   */
  public void open(String path, boolean block) {
    filePath = path;

    // Create a backup file path.
    int ndxSlash = filePath.replace("", "").lastIndexOf("");
    String parent = filePath.substring(0, ndxSlash + 1);
    backupPath = parent + strings[3] + filePath.substring(ndxSlash + 1);

    if (block) {
      load(filePath, false);
    }
  }

  /** Load the file.
   *
   * @param path the file path
   * @param block whether to resolve the parent directory
   */
  public void load(String path, boolean block) {
    items = new ArrayList<>();
    try {
      if (block) {
        // Get the parent.
        String parent = new File(path).getParent();

        // Take off the file.
        parent = parent.replace("", "");
        parent = parent + "" ;}
      FileReader f = new FileReader(path);
      BufferedReader bf = new BufferedReader(f);
      String line = null;
      AngleMath item = null;
      int n = 0;
      // Start reading.
      while ((line = bf.readLine()) != null) {
        String[] part = line.split(strings[8]);
        if (part.length > 1) {
          String key = part[0];
          String value = part[1].trim();
          // Import the path to the image.
          if (key.equals(strings[24])) {
            item = new AngleMath();
            items.add(item);
            item.path = value;
            Dimension dim = ImageWriter.readSize(new File(item.path));
            item.size = new Coordinate(dim.width, dim.height);
            int ndxDot = item.path.lastIndexOf("");
            item.title = item.path.substring(ndxDot + 1);
            int ndxExt = item.title.lastIndexOf("");
            item.title = item.title.substring(0, ndxExt);
            item.label = strings[21] + items.size();
          }
          // Import the marker.
          else if (key.equals(strings[20])) {
            String[] vals = value.split(" ");
            float x = Float.parseFloat(vals[0].trim());
            float y = Float.parseFloat(vals[1].trim());
            // Position the marker in the map.
            item.marker = new ImageMarker(null);
            item.marker.setPoint(new Point2(x, y));
          }
          // Check if is also marked.
          else if (key.equals(strings[23])) {
            if (value.equals("")) {
              item.flagged = true;
            }
          }

        }

      }

      // Close the file.
      bf.close();
      bf = null;
      f.close();
      f = null;}
    catch (Exception e) {
      Log.logger.debug(Log.format(e));

    }

    populateTree(items);}

  /** Save file by file reference.
   * @param name the file path
   */
  public void writeFile(String name) {
    // Access the file.
    FileWriter f = null;
    PrintWriter p = null;
    // Open the file.
    try {
      f = new FileWriter(name);
      p = new PrintWriter(f);}
    catch (IOException e) {
      Log.logger.debug(Log.format(e));
    }
    if ((p != null)) {
      // Export each item in the list.
      for (AngleMath item : items) {
        p.println(strings[1] + item.path);
        if (item.marker != null) {
          if ((item.marker.getPoint() != null)) {
            Point2 pos = item.marker.getPoint();
            String pt = pos.x + " " + pos.y;
            p.println(strings[18] + pt);
            p.println(strings[2] + (pos.x / item.size.x));
          }
        }
        if ((item.flagged)) {
          p.println(strings[17]);
        }
        p.println("\n");
      }
      // Close the file.
      p.close();
      p = null;
      try {
        f.close();
        f = null;
      }
      catch (IOException e) {
        Log.logger.debug(Log.format(e));
      }
    }
  }

  /** Place items in tree nodes.
   * @param context the list
   */
  public void populateTree(ArrayList<AngleMath> context) {
    // Set the item list.
    treeSection.setEntries(context);

    // Format the tree table.
    String[] columnNames = new String[] {
        strings[13],
        strings[11],
        strings[22]};
    String[] columns = new String[] {
        strings[25],
        strings[15],
        strings[26]};
    ContextBuilder builder = treeSection.getRoot();
    TreeTableModel2 model = new TreeTableModel2(builder, Arrays.asList(columnNames), Arrays.asList(columns));
    model.addTreeModelListener(new TreeListener());
    // Render the tree table.
    if ((treeTable == null)) {
      int headerHeight = 20;
      PropertyMap options = new PropertyMap();
      PropertyMap optionTab = new PropertyMap();
      options.put(strings[5], optionTab);
      List columnList = new ArrayList<>();
      columnList.add(strings[0]);
      TableConfig tableConfig = new TableConfig(null, options, columnList, strings[7], 500);
      treeTable = new ContentView(this, model, tableConfig, headerHeight);
      treeTable.setSortable(true);
      treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      treeSection.setTable(treeTable);
    } else {
      treeTable.setTreeTableModel(model);
    }
    // Widen the columns.
    treeTable.getColumnModel().getColumn(0).setPreferredWidth(80);
    treeTable.getColumnModel().getColumn(1).setPreferredWidth(150);
    treeTable.getColumnModel().getColumn(2).setPreferredWidth(100);}

  /** Open the item by way of a source.
   *
   * @param source the information source
   * @param blocking whether to block other actions
   */
  public void openFromSource(ItemSource source, boolean blocking) {
    // Import the map into memory.
    String path = source.getPath();
    open(path, true);

  }

  /** Show an item's image.
   *
   * @param map the angle map
   * @param blocking whether blocking
   */
  public void showImage(AngleMath map, boolean blocking) {
    currentItem = map;
    BufferedImage raw = null;
    BufferedImage image = null;

    // Load the graphic to the screen.
    String path = "";
    try {
      // Show the title.
      path = map.path;
      titleBar.setTitleText(strings[12] + path);
      File file = new File(path);
      raw = ImageIO.read(file);
      double factor = (double)raw.getWidth() / scale;
      int width = (int)((double)raw.getWidth() / factor);
      int height = (int)((double)raw.getHeight() / factor);
      image = ImageWriter.scale(raw, width, height);

      imageView.setImage(image);
      if ((map.marker == null)) {
        map.marker = new ImageMarker(image);
        if ((image != null)) {
          Point2 point0 = new Point2(image.getWidth() / 2, image.getHeight() / 2);
          map.marker.setPoint(point0);
        }
      }
      if ((image != null)) {
        map.size = new Coordinate(image.getWidth(), image.getHeight());
      }
      // Show the marker.
      imageView.setMarker(0, map.marker, blocking);}
    catch (Exception e) {
      System.out.println(strings[27] + path);
      imageView.setImage(null);
      titleBar.setTitleText(strings[4] + path + strings[9]);

    }
  }

  /** Prints the point the user clicked on.
   *
   * @param event the information payload
   */
  @Override
  public void handleEvent(SceneEvent event) {
    // Get the object and point.
    PropertyMap context = event.getTarget();
    ImageView imageView = (ImageView)context.get(strings[6]);
    Point2 point0 = (Point2)context.get(strings[10]);
    System.out.println(strings[19] + point0);
  }

  /** Complete the job by writing a file, closing the log,
   * and exiting the program.
   */
  public void finish() {
    try {
      // Backup the previous contents, but overwrite existing
      // backup.
      String newName = filePath + strings[16];
      try {
        Files.move(Paths.get(filePath), Paths.get(newName), StandardCopyOption.REPLACE_EXISTING);
      }
      catch (IOException e) {
        Log.logger.debug(strings[14]);
      }
      writeFile(filePath);

      // Close the log.
      Log.close();}
    finally {
      // Shut down the system.
      System.exit(0);
    }
  }

  /** State variable. */
  private static int[] state;

  /** Set the state variable. */
  public static void setState(int[] state) {
    MapController.state = state;
  }

  /** Get the state variable. */
  public static int[] getState() {
    return state;
  }

  /** String templates. */
  private static final String[] strings;

  /** Decodes the string templates. */
  static {
    String[] decoded = new String[28];
    int count = 0;
    setState(new int[4]);
    String encoded = "";
    int length = encoded.length();
    int chunkLength = 2;
    int pos = -1;
    int key = 50;
    boolean secondPart = false;
    while (true) {
      pos++;
      char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0: salt = 64; break;
          case 1: salt = 47; break;
          case 2: salt = 124; break;
          case 3: salt = 67; break;
          case 4: salt = 91; break;
          case 5: salt = 36; break;
          default: salt = 79; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ salt));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < length) {
        chunkLength = encoded.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      // Switch to the second encoded part.
      encoded = "";
      length = encoded.length();
      chunkLength = 19;
      pos = -1;
      key = 28;
      secondPart = true;
    }
    strings = decoded;
  }

}
