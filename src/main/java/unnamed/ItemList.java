package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * A node of a project's site: its records, its child nodes and the page file that shows it
 * (a path under the base folder). Observers can watch its properties.
 */
public class ItemList {

    private final String name;
    private final Path baseDir;
    private String path;
    private double scale = 1.0;
    private boolean loaded;
    private ItemList touchVariant;
    private final List<Record> items = new ArrayList<>();
    private final List<ItemList> children = new ArrayList<>();
    private final Map<Property, PropertyObservable> observers = new EnumMap<>(Property.class);

    public ItemList(String name, Path baseDir, String path) {
        this.name = name;
        this.baseDir = baseDir;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    /** @return the folder that the page path is relative to */
    public Path getBaseDir() {
        return baseDir;
    }

    /** @return the page file of the node, relative to the base folder; null or empty for none */
    public String getPath() {
        return path;
    }

    public double getScale() {
        return scale;
    }

    /** @return true when the node's map data is loaded, so that it can be shown as a map */
    public boolean isLoaded() {
        return loaded;
    }

    /** @return the records of the node, in order */
    public List<Record> getItems() {
        return items;
    }

    /** @return the child nodes, in order */
    public List<ItemList> getChildren() {
        return children;
    }

    /** @return the node to show on a touch screen instead of this one; this one when it has none */
    public ItemList getTouchVariant() {
        return touchVariant != null ? touchVariant : this;
    }

    private final GuideSettings guideSettings = new GuideSettings();

    /** @return how the guides of the node's map are drawn */
    public GuideSettings getGuideSettings() {
        return guideSettings;
    }

    /** @return whether the node has site-local areas: child nodes */
    public boolean hasAreas() {
        return !children.isEmpty();
    }

    /** @return whether the node has a page image: its path is set */
    public boolean hasImage() {
        return path != null && !path.isEmpty();
    }

    /** @return the page image file, relative to the base folder; null when the node has none */
    public java.io.File getImage() {
        return hasImage() ? new java.io.File(path) : null;
    }

    /** Sets the page path and tells the observers of {@link Property#IMAGE_PATH}. */
    public void setPath(String path) {
        this.path = path;
        fire(Property.IMAGE_PATH);
    }

    public void addListener(Property property, Observer observer) {
        observers.computeIfAbsent(property, p -> new PropertyObservable()).addObserver(observer);
    }

    public void removeListener(Property property, Observer observer) {
        PropertyObservable observable = observers.get(property);
        if (observable != null)
            observable.deleteObserver(observer);
    }

    private void fire(Property property) {
        PropertyObservable observable = observers.get(property);
        if (observable != null)
            observable.changed(property);
    }

    private static class PropertyObservable extends Observable {
        void changed(Object arg) {
            setChanged();
            notifyObservers(arg);
        }
    }
}
