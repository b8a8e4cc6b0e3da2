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

    /**
     * @param absolute under the base folder, else as the node's name alone
     * @return the node as the lists of nodes show it: its name as a path
     */
    public Path toDisplayItem(boolean absolute) {
        Path item = java.nio.file.Paths.get(name == null ? "" : name);
        return absolute && baseDir != null ? baseDir.resolve(item) : item;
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

    /**
     * Hands the records of the node to the visitor, in order, until it returns false.
     *
     * @return whether all records were visited
     */
    public boolean visit(java.util.function.Predicate<Record> visitor) {
        for (Record record : items)
            if (!visitor.test(record))
                return false;
        return true;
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

    /**
     * @param file the file of a document of the list, as the document names it
     * @param status where the document stands
     * @return where the file lies: a relative file under the list's base folder; null when there is no file
     */
    public Path resolvePath(Path file, DocumentStatus status) {
        if (file == null || status == null)
            return null;
        return file.isAbsolute() || baseDir == null ? file : baseDir.resolve(file);
    }

    /** A control array of the callers; null while nothing sets it. */
    private static String[] markers;

    public static String[] getMarkers() {
        return markers;
    }

    /** @return the view context the list is shown in */
    public AppContext3 getContext() {
        return AppContext3.instance();
    }

    /** @return the document whose files the list's paths lie among: the one of the base folder; null without one */
    public DataSource getSource() {
        return baseDir == null ? null : new DataSource(name, baseDir, false);
    }

    /**
     * Exports the list to the file: a line with the list's name, then a line with the path of each record and
     * child list, as the file type's listing.
     *
     * @param target gets the messages of the export
     * @return whether the file was written
     */
    public boolean export(FileType type, Path file, Output target) {
        List<String> lines = new ArrayList<>();
        lines.add("# " + type + " " + name);
        for (Record record : items)
            lines.add(String.valueOf(record.getPath()));
        for (ItemList child : children)
            lines.add(child.getName());
        try {
            java.nio.file.Files.write(file, lines, java.nio.charset.StandardCharsets.UTF_8);
            target.write(name + " exported to " + file);
            return true;
        } catch (java.io.IOException | RuntimeException e) {
            target.write(name + " not exported to " + file + ": " + e.getMessage());
            return false;
        }
    }
}
