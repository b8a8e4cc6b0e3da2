/*
 * Holds one lazily created shared registry whose list gathers non-null items without duplicates;
 * getItems returns the live list itself, not a copy.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
Registre unique des éléments de l'application, sans doublons.
 */
public class ItemRegistry {
    private static ItemRegistry instance;
    public static ItemRegistry getInstance() {
        if(instance == null) instance = new ItemRegistry();
        return instance;
    }
    public List<Registrable> getItems() {
        return items;
    }
    public void addItem(RegistryItem item) {
        if(item == null) return;
        if(items == null) items = new ArrayList<>();
        // Duplicates are judged by the item's equals, so an equal but distinct object is skipped.
        if(items.contains(item)) return;
        items.add(item);
    }
    private List<Registrable> items = new ArrayList<>();
}
