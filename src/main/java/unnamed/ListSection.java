/*
 * An abstract view section that mirrors an Engine's items and keeps in step with them through item
 * events. The constructor reads the engine's current items, creates the content, binds the items
 * and then lays the content out. After that, a list change rebinds from the event's value, a
 * single-item change only calls update, and a reset wraps the event's raw objects and replaces the
 * items. Name, description and label are read straight from the engine.
 */
package unnamed;

import java.util.List;
import java.util.stream.Collectors;

public abstract class ListSection extends ViewBase implements ItemListener2 {
   protected Engine                                source;
   public Engine                                   getSource() { return source; }

   public ListSection(Engine source){
      this.source = source;
      List<Individual> items = source.getItems();
      // Content is created before bindItems runs and laid out only after the items are bound.
      content = createContent();
      bindItems(items);
      layoutContent();
      if (ObservableHolder.getDefaultKey() != null) Engine.setKeys(new String[4]);
   }

   abstract void bindItems(List<? extends Individual> cadidates);

   private void reloadItems(ItemEvent2 e) {
      // A reset event carries raw objects under the first table key. Each one is wrapped into an
      // Individual before setItems, and then update runs with the same event.
      List<Individual> subjects = ((List<Object>) e.getValue(strings[0])).stream()
         .map(Individual::wrap).collect(Collectors.toList());
      setItems(subjects);
      update(e);
   }

   @Override public String                  getName() { return source.getName(); }
   @Override public String           getDescription() { return source.getDescription(); }
   @Override public String                 getLabel() { return source.getLabel(); }
   @Override public void                     onItemsChanged(ItemEvent2 e) {
      // Unlike a reset, a list change hands the event's value to bindItems without wrapping, so
      // its elements must already be Individual instances.
      bindItems((List) e.getValue(strings[1])); }
   @Override public void                      onItemChanged(ItemEvent2 e) { update(e); }
   @Override public void                     onItemsReset(ItemEvent2 e) { reloadItems(e); }

   private static final String[] strings;

   // Decodes the string table from length-prefixed chunks.
   static {
      String[] s = new String[2];
      int i = 0;
      String data = "";
      int n = data.length();
      char k = 4;
      int p = -1;
      while (true) {
         char[] chars = data.substring(++p, p + k).toCharArray();
         int j = 0;
         do {
            int mask;
            switch (j % 7) {
               case 0: mask = 24; break;
               case 1: mask = 59; break;
               case 2: mask = 50; break;
               case 3: mask = 52; break;
               case 4: mask = 81; break;
               case 5: mask = 73; break;
               default: mask = 109; break;
            }
            // Each char is XORed with a constant combined with a mask that repeats every seven
            // positions within the chunk.
            chars[j] = (char) (chars[j] ^ (7 ^ mask));
         } while (++j < chars.length);
         s[i++] = new String(chars).intern();
         // After a chunk, the char at the new position gives the next chunk's length. The loop
         // stops once the position reaches the end of the data.
         if ((p += k) < n) {
            k = data.charAt(p);
            continue;
         }
         break;
      }
      strings = s;
   }
}
