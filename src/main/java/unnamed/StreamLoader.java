package unnamed;

import annotation.Tracked;
import geom.RotationProvider;

import java.awt.Color;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public class StreamLoader extends BaseLoader {
  public static final String KEY_X;
  public static final String KEY_Y;
  public static final String KEY_Z;
  public static final String KEY_A;
  public static final String KEY_B;
  private AtomicInteger loadedCount = new AtomicInteger(0);
  private AtomicInteger skippedCount = new AtomicInteger(0);
  public int[] counters = new int[12];
  public int state = 0;
  private Workspace3 context;
  protected SceneNode root = new SceneNode();
  private String sourceName = "";
  private DataSource source;
  private ArrayList<PropertyMap> entries = new ArrayList<PropertyMap>();
  private Consumer<Float> progressListener;
  private boolean sourceMissing;
  private static final String[] STRINGS;

  static {
    // Decodes the string table: two length-prefixed blocks, each XOR-masked with its own key.
    String[] decoded = new String[65];
    int count = 0;
    String data = "";
    int length = data.length();
    char size = '\u0004';
    int key = 105;
    boolean secondBlock = false;
    int index = -1;
    while (true) {
      index++;
      char[] chars = data.substring(index, index + size).toCharArray();
      for (int j = 0; j < chars.length; j++) {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 108;
            break;
          case 1:
            mask = 113;
            break;
          case 2:
            mask = 113;
            break;
          case 3:
            mask = 71;
            break;
          case 4:
            mask = 7;
            break;
          case 5:
            mask = 85;
            break;
          default:
            mask = 119;
            break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
      }
      decoded[count++] = new String(chars).intern();
      index += size;
      if (index < length) {
        size = data.charAt(index);
        continue;
      }
      if (secondBlock) {
        break;
      }
      secondBlock = true;
      data = "";
      length = data.length();
      size = '\u001c';
      index = -1;
      key = 82;
    }
    STRINGS = decoded;
    KEY_A = STRINGS[22];
    KEY_Z = STRINGS[8];
    KEY_Y = STRINGS[19];
    KEY_B = STRINGS[27];
    KEY_X = STRINGS[50];
  }

  @Override
  public SceneNode getTree() { return root; }

  public ArrayList<PropertyMap> getEntries() { return entries; }

  public SceneNode getRoot() { return root; }

  public int getLoadedCount() { return loadedCount.get(); }

  public int getSkippedCount() { return skippedCount.get(); }

  public StreamLoader(Workspace3 varContext, DataSource varSource) {
    super();
    for (int i = 0; i < counters.length; i++) {
      counters[i] = 0;
    }
    context = varContext;
    source = varSource;
    if (ObservableHolder.getDefaultKey() != null) {
      PropertyMap.setFlags(new String[4]);
    }
  }

  public StreamLoader(Workspace3 varContext, DataSource varSource, Listener varListener, boolean varShared, String varFileName, ProgressPanel varPanel) {
    super(varListener);
    this.sourceName = varFileName;
    if (varPanel != null) {
      varPanel.setProgressValue(0);
      this.progressListener = varPanel::setProgressFloat;
    }
    Arrays.fill(this.counters, 0);
    context = varContext;
    source = varSource;
    sourceMissing = (source == null || source.getBuilder() == null);
    String[] flags = PropertyMap.getFlags();
    if (flags != null) {
      ObservableHolder.setDefaultKey("");
    }
  }

  @Override
  public Item load(InputReader2 r) throws Exception {
    Layer2 layer = (Layer2) this.properties.get(STRINGS[43]);
    if (layer == null) {
      Log.logger.error(STRINGS[23]);
      return null;
    }
    if (!AppContext.isCompatible(layer, source)) {
      Log.logger.error(STRINGS[61]);
      return null;
    }
    long startTime = System.currentTimeMillis();
    int available = r.available();
    this.entries = new ArrayList<PropertyMap>();
    this.loadedCount.set(0);
    this.skippedCount.set(0);
    PropertyMap typeCounts = new PropertyMap();
    long[] timings = new long[10];
    PropertyMap header = Strings2.readProperties(r, this.listener);
    if (header == null) {
      return null;
    }
    this.kind = header.getString(STRINGS[18], null);
    boolean rotated = false;
    boolean legacy = false;
    boolean hierarchical = false;
    String options = (String) header.get(STRINGS[34]);
    if (options != null) {
      String[] tokens = options.split("");
      for (int i = 0; i < tokens.length; i++) {
        String[] parts = tokens[i].trim().split("");
        String name = parts[0].trim().toLowerCase();
        if (name.equals(STRINGS[16])) {
          rotated = true;
        } else if (name.equals(STRINGS[47])) {
          if (parts.length == 2) {
            this.version = parts[1].trim();
          }
        } else if (name.equals(STRINGS[2])) {
          legacy = true;
        } else if (name.equals(STRINGS[40])) {
          hierarchical = true;
          Log.logger.debug(STRINGS[36]);
        }
      }
    }
    boolean matchesSource = rotated
        || ((String) header.get(STRINGS[29])).toLowerCase().trim().equals(this.sourceName.toLowerCase().trim());
    Item parentItem = (Item) this.properties.get(STRINGS[6]);
    boolean linked = this.properties.getBoolean(STRINGS[7], false);
    Color color = (Color) this.properties.get(STRINGS[33]);
    Filter3 filter = (Filter3) this.properties.get(STRINGS[52]);
    File file = (File) this.properties.get(STRINGS[21]);
    int max = this.properties.getInt(STRINGS[14], Integer.MAX_VALUE);
    boolean visible = this.properties.getBoolean(STRINGS[1], true);
    boolean strict = this.properties.getBoolean(STRINGS[48], true);
    Item resultItem;
    if (!hierarchical) {
      this.root.setAttributes(new PropertyMap());
      this.root.setName(this.sourceName);
      PropertyMap rootAttributes = this.root.getAttributes();
      rootAttributes.put(STRINGS[9], header);
      PropertyMap extras = new PropertyMap();
      extras.put(STRINGS[15], header.get(STRINGS[26]));
      rootAttributes.put(STRINGS[28], extras);
      rootAttributes.put(STRINGS[11], Boolean.valueOf(matchesSource));
      List<SceneNode> nodes = new ArrayList<SceneNode>();
      List<SceneNode> topLevel = new ArrayList<SceneNode>();
      Map<Integer, SceneNode> nodeMap = new HashMap<Integer, SceneNode>();
      int count = r.readInt();
      for (int k = 0; k < count; k++) {
        PropertyMap attributes = Item.readRecord(r, this.kind, this.version);
        if (attributes != null) {
          int id = (Integer) attributes.get(STRINGS[37]);
          String nodeName = (String) attributes.get(STRINGS[24]);
          int parentNodeNumber = attributes.containsKey(STRINGS[56]) ? ((Integer) attributes.get(STRINGS[56])).intValue() : Integer.MIN_VALUE;
          SceneNode c = new SceneNode();
          nodes.add(c);
          c.setAttributes(new PropertyMap());
          c.getAttributes().put(STRINGS[38], attributes);
          c.setName(legacy ? this.sourceName : nodeName);
          nodeMap.put(id, c);
          if (parentNodeNumber == Integer.MIN_VALUE) {
            Log.logger.debug(STRINGS[64] + c.getName() + STRINGS[31] + id);
            topLevel.add(c);
          }
        }
      }
      Iterator<SceneNode> it = nodes.iterator();
      while (it.hasNext()) {
        SceneNode child = it.next();
        PropertyMap childProps = (PropertyMap) child.getAttributes().get(STRINGS[38]);
        ((Integer) childProps.get(STRINGS[10])).intValue();
        int parentNumber = childProps.containsKey(STRINGS[56]) ? ((Integer) childProps.get(STRINGS[56])).intValue() : Integer.MIN_VALUE;
        SceneNode parent = (parentNumber != Integer.MIN_VALUE) ? nodeMap.get(Integer.valueOf(parentNumber)) : null;
        if (parent != null) {
          parent.addChild(child);
        } else {
          this.root.addChild(child);
        }
      }
      Log.logger.debug(STRINGS[54]);
      PropertyMap itemsByNode = new PropertyMap();
      resultItem = buildTree(parentItem, this.root, this.context, layer, color, visible, linked, this.listener, itemsByNode);
      if (resultItem != null) {
        resultItem.attach(this);
      }
      this.results.put(STRINGS[17], resultItem);
      this.root.export(true);
      Log.logger.debug(STRINGS[51]);
      int remaining = 0;
      boolean counted = r.readBoolean();
      if (counted) {
        remaining = r.readInt();
      }
      int lastPercent = 0;
      // Reads records until the stored count or the stream is exhausted, the limit is passed or a record fails.
      while (counted ? remaining-- > 0 : r.available() > 0) {
        if (this.loadedCount.get() > max) {
          break;
        }
        try {
          r.available();
        } catch (Exception e) {
          Log.logger.error(STRINGS[5]);
          break;
        }
        long position = r.getPosition();
        float percent = 100.0F * position / available;
        if (Math.floor(percent) != lastPercent) {
          lastPercent = (int) Math.floor(percent);
          if (progressListener != null) {
            progressListener.accept(percent);
          }
          reportProgress(Long.valueOf(position), Long.valueOf(available));
        }
        ActiveComponent record = read(r, this.kind, this.version, strict, this.rotation, filter, file, visible, linked, null, this.source, nodeMap, this.root, itemsByNode, this.listener, timings, typeCounts, this.loadedCount, this.skippedCount);
        if (record == null) {
          break;
        }
      }
      if (this.listener != null) {
        this.listener.update(Listener.STATUS, STRINGS[42] + this.loadedCount);
      }
      Iterator<?> countIterator = typeCounts.entrySet().iterator();
      while (countIterator.hasNext()) {
        Map.Entry<?, ?> entry = (Map.Entry<?, ?>) countIterator.next();
        int type = Integer.parseInt((String) entry.getKey());
        int typeCount = (Integer) entry.getValue();
        if (this.listener != null) {
          this.listener.update(Listener.STATUS, STRINGS[4] + ActiveComponent.describeType(type) + STRINGS[35] + typeCount);
        }
      }
      long timeElapsed = (System.currentTimeMillis() - startTime) / 1000L;
      long minutes = timeElapsed / 60L;
      long seconds = timeElapsed - 60L * minutes;
      Log.logger.info(String.format(STRINGS[59], Long.valueOf(minutes), Long.valueOf(seconds)));
      Log.logger.info(String.format(STRINGS[13]));
      Log.logger.info(STRINGS[57] + (int) (timings[0] / 1.0E9D));
      Log.logger.info(STRINGS[58] + (int) (timings[1] / 1.0E9D));
      Log.logger.info(STRINGS[46] + (int) (timings[2] / 1.0E9D));
      Log.logger.info(STRINGS[20] + (int) (timings[3] / 1.0E9D));
      Log.logger.info(STRINGS[62] + (int) (timings[4] / 1.0E9D));
      Log.logger.info(STRINGS[30] + (int) (timings[5] / 1.0E9D));
    } else {
      String marker = r.readUTF();
      if (!STRINGS[44].equalsIgnoreCase(marker)) {
        return null;
      }
      marker = r.readUTF();
      if (!STRINGS[53].equalsIgnoreCase(marker)) {
        return null;
      }
      resultItem = Item.create(r, this.kind, this.version, parentItem, (legacy ? this.sourceName : null), this.root.getProperties(), color, layer, visible, linked, rotated, strict, this.rotation, filter, file, this.listener, timings, typeCounts, this.loadedCount, this.skippedCount);
      if (resultItem != null) {
        resultItem.attach(this);
      }
      this.results.put(STRINGS[17], resultItem);
    }
    this.session = new Session();
    this.session.fileType = FileType.MSZ.toString();
    this.session.kind = this.kind;
    this.session.version = this.version;
    this.session.legacy = hierarchical;
    return resultItem;
  }

  public static ActiveComponent read(InputReader2 r, String kind, String version, boolean strict, RotationProvider rotation, Filter3 filter, File file, boolean visible, boolean linked, Layer2 layer,
      DataSource source, Map<Integer, SceneNode> nodeMap, SceneNode root, PropertyMap itemsByNode, Listener listener, long[] timings, PropertyMap typeCounts, @Tracked AtomicInteger loadedCount,
      @Tracked AtomicInteger skippedCount) {
    long start = System.nanoTime();
    int batch = 1000;
    String namePrefix = "";
    String tag = "";
    ActiveComponent record;
    try {
      record = RecordReader.read(r, source, kind, version, strict);
    } catch (Exception e) {
      Log.logger.error(STRINGS[45]);
      Log.logger.error(Log.formatException(e));
      return null;
    }
    // Unsupported records are reported and dropped.
    if (record != null && !record.isSupported()) {
      if (listener != null) {
        listener.update(STRINGS[12], record.getLabel());
      }
      skippedCount.incrementAndGet();
      return record;
    }
    if (record == null || (Workspace3.allowedTypes != null && !Workspace3.allowedTypes.contains(record.getType()))) {
      skippedCount.incrementAndGet();
      return record;
    }
    if (timings != null) {
      timings[0] += System.nanoTime() - start;
    }
    long rotationStart = System.nanoTime();
    if (rotation != null) {
      record.applyRotation(rotation);
    }
    if (timings != null) {
      timings[1] += System.nanoTime() - rotationStart;
    }
    long lookupStart = System.nanoTime();
    Layer2 targetLayer;
    Item item;
    if (layer != null) {
      targetLayer = layer;
      item = targetLayer.getItem();
    } else {
      SceneNode node = nodeMap.get((int) record.getLayerId());
      if (node == null) {
        node = root;
        PropertyMap rootAttributes = root.getAttributes();
        if (rootAttributes != null && rootAttributes.containsKey(STRINGS[49]) && root.hasChildren()) {
          node = root.getChild(0);
        }
      }
      if (timings != null) {
        timings[2] += System.nanoTime() - lookupStart;
      }
      long itemStart = System.nanoTime();
      item = (Item) itemsByNode.get(node);
      targetLayer = (Layer2) itemsByNode.getSecond(node);
      if (timings != null) {
        timings[3] += System.nanoTime() - itemStart;
      }
      lookupStart = System.nanoTime();
      namePrefix = node.getAttributes().getString(STRINGS[0], "");
      tag = node.getAttributes().getString(STRINGS[39], "");
    }
    if (!"".equals(namePrefix)) {
      record.setAttribute(STRINGS[25], namePrefix + "" + record.getLabel(), false);
    }
    if (!"".equals(tag)) {
      record.setAttribute(STRINGS[55], tag, false);
    }
    if (timings != null) {
      timings[4] += System.nanoTime() - lookupStart;
    }
    long addStart = System.nanoTime();
    int colorValue = (int) record.getColorValue();
    loadedCount.incrementAndGet();
    if (visible && source != null && source.getBuilder() != null) {
      source.getBuilder().build(record, targetLayer, filter, linked, colorValue, file);
    } else {
      item.addComponent(record);
    }
    record.finish();
    if (timings != null) {
      timings[5] += System.nanoTime() - addStart;
    }
    System.nanoTime();
    if (typeCounts != null) {
      typeCounts.put(Integer.valueOf(record.getType()), Integer.valueOf(typeCounts.getInt(String.valueOf(record.getType()), 0) + 1));
    }
    if (loadedCount.get() % (10 * batch) == 0) {
      Log.logger.debug(STRINGS[63] + loadedCount.get());
    }
    return record;
  }

  @Override
  public void loadText(InputStreamReader reader) throws Exception {}

  public static Item buildTree(Item parentItem, SceneNode node, Workspace3 context, Layer2 layer, Color color, boolean visible, boolean linked, Listener listener, PropertyMap itemsByNode) {
    if (node != null && layer != null) {
      boolean flattened = node.getAttributes().getBoolean(STRINGS[49], false);
      boolean branch = node.isBranch();
      if (flattened && branch) {
        return buildTree(parentItem, node.getChildren().get(0), context, layer, color, visible, linked, listener, itemsByNode);
      }
      if (branch && node.getParent() == null) {
        PropertyMap firstChildAttributes = node.getChildren().get(0).getAttributes();
        PropertyMap record = (PropertyMap) firstChildAttributes.get(STRINGS[38]);
        String text = record != null ? (String) record.get(STRINGS[32]) : null;
        TextBuilder builder = new TextBuilder();
        if (text != null) {
          builder.setText(text);
        }
        builder.append(STRINGS[41]);
        if (record != null) {
          record.put(STRINGS[3], builder.getText());
        }
      }
      Layer2 nodeLayer = Layer2.create(parentItem, (PropertyMap) node.getAttributes().get(STRINGS[38]), context, node.getName(), node.getProperties(), color, layer, visible, linked, listener);
      Item item = nodeLayer.getItem();
      itemsByNode.putPair(node, item, nodeLayer);
      if (node.getChildren() != null) {
        Iterator<?> iterator = node.getChildren().iterator();
        while (iterator.hasNext()) {
          buildTree(null, (SceneNode) iterator.next(), context, nodeLayer, color, visible, linked, listener, itemsByNode);
        }
      }
      return item;
    }
    return null;
  }
}
