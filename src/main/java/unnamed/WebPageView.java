/*
 * Shows a chosen ItemList either in an editable map view (Document4) or as an HTML page read from
 * the node's file into a HyperlinkPane. setContent picks the node, falling back to the project's
 * root. It shows a loaded node in the map and loads the page for any other node. reloadCurrent and
 * loadFile do the page loading, and they drop the node when loading fails. The view listens to the
 * node's image-path property and, while active, to hub node events; these clear a map selection
 * that points at the affected node. saveState and loadState store the node, dirty flag, view mode,
 * zoom and camera center as XML children of one pane element. A static tag shared by all instances
 * switches several branches.
 */
package unnamed;

import annotation.Marked;
import annotation.Tracked;
import geom.Point3;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.file.Path;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.text.html.HTMLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WebPageView implements NodeListener {
   /**
    * Written out by saveState and restored by loadState, which compares the saved state text
    * against one table entry.
    */
   private boolean                     dirty        = false;
   private @Tracked Workspace3         model;
   private @Marked ItemList            node;
   private @Tracked HyperlinkPane      htmlView     = null;
   private @Tracked Document4           mapView      = null;
   /**
    * The view on display. It stays null until setContent or a page load picks a view; getComponent
    * then falls back to the page view.
    */
   private @Marked JComponent           current      = null;
   private @Marked URL                 url          = null;
   /**
    * Held in one field so that setContent removes from the old node the same object it added.
    */
   private Observer                    listener     = this::onNodeChanged;
   public void setDirty(boolean dirty) { this.dirty = dirty; }
   public boolean isDirty() { return dirty; }
   public @Tracked Workspace3               getModel() { return model; }
   public @Marked ItemList                   getNode() { return node; }
   private void onNodeChanged(Observable o, Object arg) {
      // When the node's image path changes, the map view shows the current node again, with no
      // position.
      mapView.showNode(node, null, null);
   }

   public @Marked JComponent                  getCurrent() { return current; }
   public @Tracked String                   getUrlString() { return url == null ? "" : url.toString(); }
   protected void                              setUrl(@Marked URL url) { this.url = url; }
   public boolean                             isMapView() { return current instanceof Document4; }
   public boolean                            isHtmlView() { return current instanceof HyperlinkPane; }
   public @Tracked Document4                  getMapView() { return mapView; }
   public @Tracked HyperlinkPane             getHtmlView() { return htmlView; }
   /**
    * Reloads the node's page with isRefresh set. If the page is the file already shown, this first
    * clears one property of the current HTML document.
    */
   public void refresh() { reloadCurrent(true); }
   /** @return the view shown: the current one, the page view until a node is shown */
   public JComponent getComponent() { return current != null ? current : htmlView; }
   /** @return true when the view shown scrolls its content (the page view) */
   public boolean isScrollable() { return getComponent() instanceof javax.swing.Scrollable; }
   /** @return the map view, in which the nodes are edited */
   public Document4 getEditor() { return mapView; }
   /** While active, the view hears the node events. */
   public void setActive(boolean active) {
      if (active) EventHub.getInstance().addListener(this);
      else EventHub.getInstance().removeListener(this);
   }
   /**
    * Builds both views up front. The map view is registered with the model both as a listener and
    * as a component, its camera is reset, and it is made editable. The model must not be null. The
    * URL may be null, in which case getUrlString returns an empty string.
    */
   public WebPageView(@Marked URL url, @Tracked Workspace3 model) {
      String tag = getTag();
      Objects.requireNonNull(model, strings[11]);
      this.model = model;
      this.url = url;
      htmlView = new HyperlinkPane(this);
      htmlView.setDoubleBuffered(true);
      mapView = new Document4(model, MapMode.AUTOMATIC, "");
      mapView.setTitle(strings[7]);
      mapView.setDescription(strings[19]);
      model.addListener(mapView);
      model.addComponent(mapView);
      mapView.getCamera().reset();
      mapView.setEditable(true);
      mapView.setMinimumSize(new Dimension(20, 20));
      // This runs only when the static tag is null; the static initializer sets the tag to a
      // non-null value.
      if (tag == null) ObservableHolder.setDefaultKey("");
   }

   /**
    * Chooses the node to show and the view that shows it. A null project only logs a warning.
    * Otherwise the image-path listener moves from the old node to whichever node ends up chosen.
    */
   public void setContent(@Marked ProjectInfo project, @Marked ItemList node, 
   @Marked Point3 position) {
      String tag = getTag();
      if (project == null) {
         Log.logger.warn(strings[23]); return; }
      // Passing the node already shown skips rebinding. The call only moves the map, and does so
      // only when a position is given.
      if (this.node == node) {
         if (position != null) getMapView().moveTo(position, (ProjectInfo) null, 0.0); 
         return; }
      if (this.node != null) 
         this.node.removeListener(Property.IMAGE_PATH, listener);
      // The requested node is kept only if AppContext allows it for this project and the static
      // tag is set. Otherwise the project's root is used. For example, a root with a single child
      // C makes C the node.
      if (AppContext.canAttach(project, node)) { this.node = node; if (tag == null) this.node = null; }
      else { this.node = null; }
      if (this.node == null) {
         LocatorTable site = project.getLocator();
         ItemList root = site.getRoot();
         if (root.getChildren().size() == 1) root = root.getChildren().get(0);
         this.node = root; }
      // This labeled block lets a missing node skip the display steps when the tag is set.
      display: {
         if (this.node == null) {
            Log.logger.error(strings[26]);
            if (tag != null) break display;
         }
         // A loaded node opens in the map view at zoom -1, and any other node gets its page.
         // Without the tag, a loaded node is also reloaded, and loadFile then makes the page view
         // current instead of the map.
         if (this.node.isLoaded()) {
            mapView.showNode(this.node, position, null);
            current = mapView;
            getMapView().setZoom(-1);
            if (tag == null) reloadCurrent(false);
         }
         else reloadCurrent(false);
      }
      // Registers on the node finally chosen, which may be the root fallback.
      if (this.node != null)
         this.node.addListener(Property.IMAGE_PATH, listener);
   }

   private boolean reloadCurrent(boolean isRefresh) {
      // Returns false and changes nothing when there is no node or its path is empty. The path is
      // resolved against the node's base directory.
      if (node == null || CollectionUtil.isEmpty(node.getPath()))
         return false;
      boolean isLoaded = loadFile(node.getBaseDir().resolve(node.getPath()), isRefresh);
      // Dropping the node after a failed load makes later refreshes return false at once.
      if (!isLoaded) node = null;
      return isLoaded;
   }

   private boolean loadFile(Path path, boolean isRefresh) {
      // The page view becomes current before any check. A missing file or a directory therefore
      // leaves the page view shown with its earlier content.
      current = getHtmlView();
      File file = path.toFile();
      if (!file.exists() || file.isDirectory()) return false;
      try {
         URI uri = file.toURI();
         // Only a refresh of the exact page already in the pane clears a property of its HTML
         // document before the read.
         if (isRefresh && getHtmlView().getPage() != null && uri.equals(getHtmlView().getPage().toURI()))
            ((HTMLDocument) getHtmlView().getDocument()).
            putProperty(strings[13], null);
         // The file is decoded with the charset named in the table.
         try (BufferedReader reader = new BufferedReader(
            new InputStreamReader(new FileInputStream(file),
            strings[28]))) {
            getHtmlView().read(reader, uri.toURL());
            // After reading, the selection is reset to -1 and the pane revalidated so its layout
            // follows the new content.
            getHtmlView().setSelectedIndex(-1);
            getHtmlView().revalidate();
            return true;
         } catch (IOException x) { Log.logger.error(Log.describe(x)); return false; }
      } catch (Exception x) { Log.logger.error(Log.describe(x)); return false; }
   }

   public boolean load(Path pathToFolder) {
      // Clearing the node means a later refresh finds no node and does nothing.
      node = null;
      return loadFile(pathToFolder, true);
   }

   /**
    * Resolves the item, using the project root when it is null, and hands the switch to the model
    * as an ApplyNodeTask. It returns true once the task is passed to perform, whatever perform
    * then does.
    */
   public boolean show(@Marked ItemList item, Point3 pivot, ProjectInfo project, boolean alignImages) {
      ItemList node = resolveNode(item);
      if (node == null) {
         Log.logger.error(strings[1]); return false; }
      ApplyNodeTask task = new ApplyNodeTask(this, node, node.getScale(), alignImages, pivot, project);
      getModel().perform(ActionType.APPLY_NODE_IN_SITE_LEVEL_VIEW_PANEL, task);
      return true;
   }

   /**
    * A non-null item is returned unchanged. Otherwise the current project's locator root is used,
    * replaced by its touch variant when touch-screen checking is enabled. A missing project,
    * locator or root logs a message and yields null.
    */
   public static ItemList resolveNode(@Marked ItemList item) {
      if (item != null) return item;
      final ProjectInfo project = AppContext.getInstance().getProject();
      if (project == null) {
         Log.logger.info(strings[24]); return null; }
      final LocatorTable locator = project.getLocator();
      if (locator == null || locator.getRoot() == null) {
         Log.logger.error(strings[3]); return null;
      }
      ItemList root = locator.getRoot();
      if (CheckType.TOUCH_SCREEN.isEnabled()) root = root.getTouchVariant();
      return root;
   }

   public void repaintView() {
      JComponent current = getCurrent();
      if (current == null) return;
      current.revalidate();
      current.repaint();
   }

   private void clearIfSelected(ItemList item) {
      if (mapView == null) return;
      // Compares by reference, so only the exact node object the map holds as its selection clears
      // it.
      if (mapView.getNodeRef() == item)
         mapView.clearSelection();
   }

   /**
    * Added, removed, moved, swapped and updated events clear a map selection on that node. The
    * events below are ignored.
    */
   @Override public void onNodeAdded(NodeEvent e) { clearIfSelected((ItemList) e.getNode()); }
   @Override public void onNodeRemoved(NodeEvent e) { clearIfSelected((ItemList) e.getNode()); }
   @Override public void onNodeMoved(NodeEvent e) { clearIfSelected((ItemList) e.getNode()); }
   @Override public void onNodeSwapped(NodeEvent e) { clearIfSelected((ItemList) e.getNode()); }
   @Override public void onNodeUpdated(NodeEvent e) { clearIfSelected((ItemList) e.getNode()); }
   @Override public void onNodeLocked(NodeEvent e) { }
   @Override public void onNodeUnlocked(NodeEvent e) { }
   @Override public void onNodeHidden(NodeEvent e) { }
   @Override public void onNodeShown(NodeEvent e) { }
   @Override public void onNodeRenamed(NodeEvent e) { }
   @Override public void onNodeTagged(NodeEvent e) { }
   @Override public void onNodeUntagged(NodeEvent e) { }
   @Override public void onNodeFlagged(NodeEvent e) { }
   @Override public void onNodeCleared(NodeEvent e) { }
   @Override public void onNodeReset(NodeEvent e) { }
   @Override public void onNodeDeselected(NodeEvent e) { }
   @Override public void onNodeFocused(NodeEvent e) { }
   @Override public void onNodeBlurred(NodeEvent e) { }
   @Override public void onNodeDragged(NodeEvent e) { }
   @Override public void onNodeSelected(NodeEvent e) { }
   @Override public void onNodeChanged(NodeEvent e) { }
   @Override public void onNodeOpened(NodeEvent e) { }
   @Override public void onNodeExpanded(NodeEvent e) { }
   @Override public void onNodeCollapsed(NodeEvent e) { }
   @Override public void onNodeCopied(NodeEvent e) { }
   @Override public void onNodePasted(NodeEvent e) { }
   @Override public void onNodeSaved(NodeEvent e) { }
   @Override public void onNodeLoaded(NodeEvent e) { }
   @Override public void onNodeValidated(NodeEvent e) { }
   @Override public void onNodeRefreshed(NodeEvent e) { }

   /**
    * Reads back what saveState wrote, looking up the pane's children by name. The node is shown
    * through show. When the label text matches the map-mode entry, zoom and center are parsed, for
    * example "1.5" and "10.0 20.0 0.0".
    */
   public void loadState(Element pane) {
      if (pane == null) return;
      String label = XmlElements.getText(pane, strings[17]);
      String state = XmlElements.getText(pane, strings[8]);
      PropertyMap pm = new PropertyMap();
      pm.put(strings[10], this);
      ItemList item = AppContext.getInstance().loadNode(pane);
      if (item != null) {
         show(item, null, null, true);
         if (strings[20].equals(label) && getMapView() instanceof Document4) {
            final float zoom = Float.parseFloat(XmlElements.getText(pane, strings[15]));
            // The center is three space-separated numbers, and each part is trimmed before
            // parsing.
            final String[] motion = XmlElements.getText(pane, strings[5]).split(" ");
            final Point3 center = new Point3(Double.parseDouble(motion[0].trim()),
               Double.parseDouble(motion[1].trim()), Double.parseDouble(motion[2].trim()));
            getMapView().centerAt(center, null, zoom);
         }
      }
      String tag = XmlElements.getText(pane, strings[9]);
      if (tag != null) model.setItem(tag, true);
      // The view is dirty only when the stored state text equals this table entry.
      setDirty(state.equals(strings[4]));
   }

   /**
    * Appends one pane element under root. It holds the node, the state text and the mode. A map
    * view adds zoom and camera center rounded to three decimals. A non-empty model title is added
    * as well.
    */
   public void saveState(Document doc, Element root) {
      String tag = getTag();
      Element pane = doc.createElement(strings[27]);
      root.appendChild(pane);
      ItemList node = getNode();
      AppContext.getInstance().saveNode(pane, node);
      String state = isDirty() ? strings[2] : strings[21];
      Element childNode = doc.createElement(strings[25]);
      childNode.appendChild(doc.createTextNode(state));
      pane.appendChild(childNode);
      String mode = getCurrent() instanceof Document4 ? strings[12] : strings[6];
      // Without the static tag, a map view is saved under the page mode, while its zoom and center
      // are still written below.
      if (getCurrent() instanceof Document4 && tag == null) mode = strings[6];
      childNode = doc.createElement(strings[16]);
      childNode.appendChild(doc.createTextNode(mode));
      pane.appendChild(childNode);
      if (getCurrent() instanceof Document4) {
         Document4 map = (Document4) getCurrent();
         // Rounds to three decimals: zoom 1.23456 gives round(1234.56) = 1235, then 1.235.
         float zoom = Math.round(map.getZoom() * 1000.0) / 1000.0f;
         Point3 centerPoint = map.getCamera().getCenter(null);
         float x = Math.round(centerPoint.x * 1000.0) / 1000.0f;
         float y = Math.round(centerPoint.y * 1000.0) / 1000.0f;
         float z = Math.round(centerPoint.z * 1000.0) / 1000.0f;
         childNode = doc.createElement(strings[18]);
         childNode.appendChild(doc.createTextNode(String.valueOf(zoom)));
         pane.appendChild(childNode);
         childNode = doc.createElement(strings[22]);
         // Written as "x y z", the form loadState splits on spaces.
         childNode.appendChild(doc.createTextNode(x + " " + y + " " + z));
         pane.appendChild(childNode);
      }
      String id = model.getTitle();
      if (id != null && !id.equals("")) {
         childNode = doc.createElement(strings[0]);
         childNode.appendChild(doc.createTextNode(String.valueOf(id)));
         pane.appendChild(childNode);
      }
      if (ObservableHolder.getDefaultKey() != null) setTag("");
   }

   public @Tracked String getLabel() {
      ItemList node = getNode();
      if (node != null) {
         String label = node.getName();
         if (AppContext.isMultiProject()) {
            ProjectInfo project = AppContext.projectOf((Object) node);
            // In multi-project mode, the table's format string combines the project title with the
            // node name. Without a node the label is empty.
            return String.format(strings[14], project.getTitle(), label);
         }
         return label;
      }
      return "";
   }

   /**
    * Filled once by the static block below; code elsewhere reads it by fixed index.
    */
   private static final String[] strings;

   // Decodes the string table: two encoded blocks, each a run of length-prefixed chunks.
   static {
      String[] s = new String[29];
      int i = 0;
      String data = "";
      int n = data.length();
      char k = 14;
      int p = -1;
      // The static tag field below has no initializer, so the value set here remains after class
      // initialization, before any instance code reads the tag.
      setTag("");
      int key = 34;
      boolean last = false;
      while (true) {
         char[] chars = data.substring(++p, p + k).toCharArray();
         int j = 0;
         do {
            int mask;
            switch (j % 7) {
               case 0: mask = 100; break;
               case 1: mask = 36; break;
               case 2: mask = 97; break;
               case 3: mask = 47; break;
               case 4: mask = 118; break;
               case 5: mask = 106; break;
               default: mask = 111; break;
            }
            // Each char is XORed with the block's key combined with a mask that repeats every
            // seven positions.
            chars[j] = (char) (chars[j] ^ (key ^ mask));
         } while (++j < chars.length);
         s[i++] = new String(chars).intern();
         if ((p += k) < n) {
            k = data.charAt(p);
            continue;
         }
         // When the first block ends, decoding switches to the second block with its own starting
         // length and key. The end of the second block stops the loop.
         if (last) break;
         data = "";
         n = data.length();
         k = 13;
         p = -1;
         key = 14;
         last = true;
      }
      strings = s;
   }

   /**
    * The tag is shared by all instances. A null tag sends the constructor, setContent and
    * saveState down their alternative branches.
    */
   public static void setTag(String obj) { WebPageView.tag = obj; }
   public static String getTag() { return WebPageView.tag; }
   private static String tag;
}
