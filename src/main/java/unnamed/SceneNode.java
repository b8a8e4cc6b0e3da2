/*
 * Holds a named tree of scene nodes, each with a parent link, an attribute map, a listener-backed
 * property map, attached components and features. addChild and detachChild keep the parent links
 * and child lists in step, and the search, collect and print methods recurse depth-first through
 * the children. export passes a path and the nearest name that matches identifierPattern down the
 * tree, storing both on each node and on its components and features. The shared key table and
 * identifierPattern are built in the static initializer, and many loops read PropertyMap.getFlags
 * before iterating.
 */
package unnamed;

import annotation.Marked;
import annotation.Tracked;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Pattern;

public class SceneNode {
   private String name = "";
   /**
    * exportNode recreates this map if it was set to null, then writes the path and inherited name
    * into it.
    */
   private PropertyMap attributes = new PropertyMap();
   /**
    * putProperty and addProperties recreate this when it is null, and getProperty returns an empty
    * string in that case.
    */
   private ListenerManager properties = new ListenerManager();
   /**
    * Set only by addChild and cleared by detachChild; the root has null.
    */
   protected SceneNode parent = null;
   @Tracked
   private final List<SceneNode> children = new ArrayList<>();
   private String prefix = "";
   @Marked
   private String label = null;
   /**
    * exportNode does not read this field; it takes components from the attribute map instead.
    */
   protected List<ActiveComponent> nodes;
   private List<Feature> elements = null;
   /**
    * Decides which node, component and feature names count as identifiers during export.
    */
   public static Pattern identifierPattern;
   /**
    * 21 strings from the static initializer, read by fixed index for attribute keys and printed
    * text.
    */
   private static final String[] keys;

   /**
    * Only stored and returned here; no method in this class reads it to change how the tree is
    * built.
    */
   private boolean flattened = false;

   /** @param flattened build the tree flat: all nodes right below the root */
   public void setFlattened(boolean flattened) {
      this.flattened = flattened;
   }

   public boolean isFlattened() {
      return this.flattened;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getName() {
      return this.name;
   }

   public void setLabel(String label) {
      this.label = label;
   }

   public String getLabel() {
      return this.label;
   }

   public void setAttributes(PropertyMap p) {
      this.attributes = p;
   }

   public PropertyMap getAttributes() {
      return this.attributes;
   }

   public ListenerManager getProperties() {
      return this.properties;
   }

   public void putProperty(String key, Object value) {
      if(this.properties == null) {
         this.properties = new ListenerManager();
      }

      this.properties.put(key, value);
   }

   /**
    * A null argument is ignored.
    */
   public void addProperties(ListenerManager fn) {
      if(fn != null) {
         if(this.properties == null) {
            this.properties = new ListenerManager();
         }

         this.properties.putAll(fn);
      }
   }

   @Tracked
   public List<SceneNode> getChildren() {
      return this.children;
   }

   public boolean hasChildren() {
      return !CollectionUtil.isEmpty(this.getChildren());
   }

   /** @return whether the node has nodes below it */
   public boolean isBranch() {
      return hasChildren();
   }

   public boolean hasOnlyChild() {
      return this.getChildren() != null && this.getChildren().size() == 1;
   }

   public SceneNode getParent() {
      return this.parent;
   }

   public boolean hasParent() {
      return this.parent != null;
   }

   public SceneNode getRoot() {
      // Recurses once per level up to the node with no parent.
      return this.parent != null?this.parent.getRoot():this;
   }

   private void setParent(SceneNode parent) {
      this.parent = parent;
   }

   /**
    * Detaching from the old parent first keeps the node from sitting in two child lists; newParent
    * must be non-null.
    */
   public void reparentTo(@Marked SceneNode newParent) {
      if(this.getParent() != null) {
         this.getParent().detachChild(this);
      }

      newParent.addChild(this);
   }

   public List<ActiveComponent> getNodes() {
      return this.nodes;
   }

   public void setNodes(List<ActiveComponent> nodes) {
      this.nodes = nodes;
   }

   /**
    * An index out of range throws IndexOutOfBoundsException from List.get.
    */
   public SceneNode getChild(int i) {
      return this.children == null?null:this.children.get(i);
   }

   public List<Feature> getElements() {
      return this.elements;
   }

   public void setElements(List<Feature> elements) {
      this.elements = elements;
   }

   /**
    * Neither detaches the child from an earlier parent nor checks for duplicates; use reparentTo
    * to move a node.
    */
   public void addChild(SceneNode child) {
      this.children.add(child);
      child.setParent(this);
   }

   public void removeChild(int index) {
      this.detachChild(this.children.get(index));
   }

   public void removeChildren() {
      String[] flags = PropertyMap.getFlags();
      // Iterates over a copy because detachChild removes from children, and removing from the list
      // being iterated would throw ConcurrentModificationException.
      Iterator<SceneNode> iterator = new ArrayList<>(this.children).iterator();
      // when flags are set, the first element is read without a hasNext check
      boolean skipCheck = flags != null;

      while(skipCheck || iterator.hasNext()) {
         skipCheck = false;
         SceneNode child = iterator.next();
         this.detachChild(child);
      }

   }

   /**
    * The parent link is cleared even when the child was not in this list.
    */
   public void detachChild(SceneNode child) {
      child.setParent(null);
      this.children.remove(child);
   }

   /**
    * Depth-first: each child's name is tested, then its subtree is searched before the next
    * sibling. Child names must be non-null, since equals is called on them.
    */
   public SceneNode findChild(String childName, boolean recursive) {
      String[] flags = PropertyMap.getFlags();
      Iterator<SceneNode> iterator = this.children.iterator();
      boolean skipCheck = flags != null;

      while(skipCheck || iterator.hasNext()) {
         skipCheck = false;
         SceneNode child = iterator.next();
         if(child.getName().equals(childName)) {
            return child;
         }

         if(recursive) {
            SceneNode result = child.findChild(childName, true);
            if(result != null) {
               return result;
            }
         }
      }

      return null;
   }

   /**
    * Matches against the property under keys[15] through getKey, and searches in the same order as
    * findChild.
    */
   public SceneNode findById(String id, boolean recursive) {
      String[] flags = PropertyMap.getFlags();
      Iterator<SceneNode> iterator = this.children.iterator();
      boolean skipCheck = flags != null;

      while(skipCheck || iterator.hasNext()) {
         skipCheck = false;
         SceneNode child = iterator.next();
         if(child.getKey().equals(id)) {
            return child;
         }

         if(recursive) {
            SceneNode result = child.findById(id, true);
            if(result != null) {
               return result;
            }
         }
      }

      return null;
   }

   /**
    * All direct children come first, then each child's descendants in turn, so for root A with
    * children B and C, where B has child D, the list is B, C, D.
    */
   public List<SceneNode> getDescendants() {
      String[] flags = PropertyMap.getFlags();
      List<SceneNode> list = new ArrayList<>();
      list.addAll(this.children);
      Iterator<SceneNode> iterator = this.children.iterator();
      boolean skipCheck = flags != null;

      while(skipCheck || iterator.hasNext()) {
         skipCheck = false;
         SceneNode next = iterator.next();
         list.addAll(next.getDescendants());
      }

      return list;
   }

   /**
    * Post-order: every child subtree is visited before this node, so the node it is called on
    * comes last.
    */
   public void walk(Consumer<SceneNode> consumer) {
      this.children.forEach((child) -> {
         child.walk(consumer);
      });
      consumer.accept(this);
   }

   /**
    * The root contributes only its name; for root "a" and child "b" with separator "/", the child
    * gives "a/b".
    */
   public String getPathWith(String separator) {
      if(this.parent == null) {
         return this.getName();
      } else {
         return this.parent.getPathWith(separator) + separator + this.getName();
      }
   }

   public String getPath() {
      return this.getPathWith("");
   }

   /**
    * Same result as getPath.
    */
   public String getFullPath() {
      return this.getPathWith("");
   }

   /**
    * The root's name is left out because the loop stops at the node with no parent: for root r,
    * then a, then b, calling this on b gives [a, b].
    */
   public List<String> getNamePath() {
      String[] flags = PropertyMap.getFlags();
      List<String> list = new ArrayList<>();
      SceneNode node = this;
      boolean skipCheck = flags != null;

      while(skipCheck || node.getParent() != null) {
         skipCheck = false;
         list.add(node.getName());
         node = node.getParent();
      }

      // Names were gathered from the leaf upward, so reversing puts the topmost first.
      Collections.reverse(list);
      return list;
   }

   /**
    * Starts with no parent path and no inherited identifier name.
    */
   public void export(boolean recursive) {
      this.exportNode(recursive, null, null);
   }

   /**
    * parentName becomes this node's name when it matches identifierPattern and is passed down, so
    * each node carries the nearest matching name among itself and its ancestors.
    */
   private void exportNode(boolean recursive, String parentPath, String parentName) {
      String[] flags = PropertyMap.getFlags();
      if(this.attributes == null) {
         this.setAttributes(new PropertyMap());
      }

      // The top call builds the path from getPath; recursive calls extend the parent's path with
      // this node's name.
      String path = parentPath == null && flags == null?this.getPath().replaceAll("", ""):parentPath + this.getName().replace("", "");
      this.attributes.put(keys[4], path);
      List<Feature> myElements = this.getElements();
      List<ActiveComponent> myNodes = (List) this.attributes.getList(keys[8], ActiveComponent.class);
      if(identifierPattern.matcher(this.name).matches()) {
         parentName = this.name;
      }

      // Stored even when null, when no node on the way down had a matching name.
      this.attributes.put(keys[5], parentName);
      if(myNodes != null) {
         Iterator<ActiveComponent> nodeIterator = myNodes.iterator();
         boolean skipCheck = flags != null;

         while(skipCheck || nodeIterator.hasNext()) {
            skipCheck = false;
            ActiveComponent myNode = nodeIterator.next();
            // Each component gets the path under keys[3], and under keys[2] its own name if that
            // matches, otherwise the inherited name.
            myNode.setAttribute(keys[3], path, false);
            boolean matched = identifierPattern.matcher(myNode.getName()).matches();
            if(matched) {
               myNode.setAttribute(keys[2], myNode.getName(), false);
            }

            // with flags set, the parent name is applied after a match as well
            if((!matched || flags != null) && parentName != null) {
               myNode.setAttribute(keys[2], parentName, false);
            }
         }
      }

      if(myElements != null) {
         Iterator<Feature> elementIterator = myElements.iterator();
         boolean skipCheck = flags != null;

         while(skipCheck || elementIterator.hasNext()) {
            skipCheck = false;
            Feature myElement = elementIterator.next();
            // Features get the same two values as components, written into their properties map.
            myElement.properties.put(keys[3], path);
            boolean matched = identifierPattern.matcher(myElement.getName()).matches();
            if(matched) {
               myElement.properties.put(keys[2], myElement.getName());
            }

            if((!matched || flags != null) && parentName != null) {
               myElement.properties.put(keys[2], parentName);
            }
         }
      }

      if(recursive) {
         // Children receive this node's path and the parentName that may have just been replaced.
         String childPath = path + "";
         Iterator<SceneNode> childIterator = this.children.iterator();
         boolean skipCheck = flags != null;

         while(skipCheck || childIterator.hasNext()) {
            skipCheck = false;
            SceneNode child = childIterator.next();
            child.exportNode(true, childPath, parentName);
         }

      }
   }

   /**
    * Pre-order: this node's elements first, then each child's subtree in list order.
    */
   public List<Feature> getAllElements() {
      String[] flags = PropertyMap.getFlags();
      List<Feature> list = new ArrayList<>();
      List<Feature> current = this.getElements();
      if(current != null) {
         list.addAll(current);
      }

      Iterator<SceneNode> iterator = this.children.iterator();
      boolean skipCheck = flags != null;

      while(skipCheck || iterator.hasNext()) {
         skipCheck = false;
         SceneNode next = iterator.next();
         list.addAll(next.getAllElements());
      }

      return list;
   }

   public boolean hasElements() {
      return this.getElements() != null && !this.getElements().isEmpty();
   }

   /**
    * Pre-order list; children are always included along with their own subtrees.
    */
   public List<SceneNode> collectNodes(boolean includeSelf) {
      String[] flags = PropertyMap.getFlags();
      List<SceneNode> list = new ArrayList<>();
      if(includeSelf) {
         list.add(this);
      }

      Iterator<SceneNode> iterator = this.children.iterator();
      boolean skipCheck = flags != null;

      while(skipCheck || iterator.hasNext()) {
         skipCheck = false;
         SceneNode sceneNode = iterator.next();
         list.addAll(sceneNode.collectNodes(true));
      }

      return list;
   }

   public void clearAll() {
      // Elements must be gathered before the children are cleared; clear does not reset the
      // removed children's parent links.
      this.setElements(this.getAllElements());
      this.children.clear();
   }

   /**
    * Prints one line per node with the keys[9] property, name, child count, property count and
    * property text, then recurses; null children are logged at error level.
    */
   public void printTree() {
      String[] flags = PropertyMap.getFlags();
      PrintStream out = System.out;
      StringBuilder line = new StringBuilder(keys[18]).append(this.properties.getString(keys[9])).append(keys[19])
              .append(this.getName() == null?"":this.getName()).append(keys[14])
              .append(this.getChildren() == null?0:this.getChildren().size());
      out.println(line.append(keys[1]).append(keys[16]).append(this.properties.toArray().length).append(keys[12]).append(this.describeProperties()).toString());
      if(this.getChildren() != null) {
         Iterator<SceneNode> iterator = this.getChildren().iterator();
         boolean skipCheck = flags != null;

         while(skipCheck || iterator.hasNext()) {
            skipCheck = false;
            SceneNode child = iterator.next();
            if(child != null) {
               child.printTree();
            }

            // with flags set, the error is logged for every child
            if(child == null || flags != null) {
               Log.logger.error(keys[17]);
            }
         }

         // When ObservableHolder has a default key, sets the shared flags to a three-slot array,
         // which later traversals then see as non-null.
         if(ObservableHolder.getDefaultKey() != null) {
            PropertyMap.setFlags(new String[3]);
         }
      }
   }

   /**
    * Each entry is written as keys[20], the key, keys[13], then the value, or keys[0] when the
    * value is null.
    */
   public String describeProperties() {
      String[] flags = PropertyMap.getFlags();
      StringBuilder buffer = new StringBuilder();
      Iterator iterator = this.properties.entrySet().iterator();
      boolean skipCheck = flags != null;

      while(skipCheck || iterator.hasNext()) {
         skipCheck = false;
         Map.Entry entry = (Map.Entry) iterator.next();
         buffer.append(new StringBuilder(keys[20]).append(entry.getKey().toString()).append(keys[13])
                 .append(entry.getValue() == null?keys[0]:entry.getValue().toString()).toString());
      }

      return buffer.toString();
   }

   @Override
   public String toString() {
      return new StringBuilder(keys[11]).append(this.getName()).append(keys[6]).append(this.children.size()).toString();
   }

   /**
    * Returns an empty string when properties is null.
    */
   public String getProperty(String key) {
      return this.properties != null?this.properties.getString(key):"";
   }

   public String getKey() {
      return this.getProperty(keys[15]);
   }

   public String getTitle() {
      return this.getProperty(keys[10]);
   }

   static {
      // Splits packed text into chunks: the first is 4 characters long and each later chunk's
      // length is the character just before it. Each character is XORed with a seed and one of
      // seven keys picked by index % 7. A second pass then runs with seed 96 and a first length of
      // 3, and the results fill the 21-slot table.
      String[] decoded = new String[21];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      int chunkLength = 4;
      int position = -1;
      int seed = 40;
      boolean lastPart = false;

      while(true) {
         ++position;
         char[] chars = packed.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         // a single character is decoded before the length is checked
         boolean decodeFirst = chars.length <= 1;

         while(decodeFirst || index < chars.length) {
            decodeFirst = false;
            int key;
            switch(index % 7) {
               case 0:
                  key = 50;
                  break;
               case 1:
                  key = 94;
                  break;
               case 2:
                  key = 87;
                  break;
               case 3:
                  key = 100;
                  break;
               case 4:
                  key = 89;
                  break;
               case 5:
                  key = 1;
                  break;
               default:
                  key = 53;
            }

            chars[index] = (char) (chars[index] ^ seed ^ key);
            ++index;
         }

         decoded[count++] = new String(chars).intern();
         position += chunkLength;
         if(position < packedLength) {
            // each following chunk is prefixed by its length
            chunkLength = packed.charAt(position);
            continue;
         }

         if(lastPart) {
            break;
         }

         packed = "";
         packedLength = "".length();
         chunkLength = 3;
         position = -1;
         seed = 96;
         lastPart = true;
      }

      keys = decoded;
      // Must run after keys is set, since the pattern is taken from entry 7.
      identifierPattern = Pattern.compile(keys[7]);
   }
}
