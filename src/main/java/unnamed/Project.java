package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * A project on disk: a text file with one line per item, "name TAB file TAB excluded", where a
 * relative file is taken from the project file's folder. Its items form a node tree: the root
 * stands for the project file, its children for the items' files.
 */
public class Project {

    static final FileEntry LEGACY_FILE = new FileEntry(".prj");

    private final Path         location;
    private final Path         source;
    private String             name;
    private final boolean      readFromSource;
    private final FileSettings settings;
    private NodeTree           tree;

    /**
     * @param location       where the project lives
     * @param source         where it is read from when readFromSource is set (null: its location)
     * @param name           the project's name; null for the name of its file
     * @param readFromSource read the items from source instead of location
     * @param settings       how the project is laid out on disk
     */
    public Project(Path location, Path source, String name, boolean readFromSource, FileSettings settings) {
        this.location = location;
        this.source = source;
        this.name = name;
        this.readFromSource = readFromSource;
        this.settings = settings;
    }

    /** @return true for a project in the old layout: a .prj file, or a folder holding project.prj */
    public static boolean isProjectFile(File file) {
        return LEGACY_FILE.accepts(file)
                || (file.isDirectory() && new File(file, FileSettings.V1_FILE_NAME).isFile());
    }

    public static boolean isSameLocation(Path a, Path b) {
        return a.toAbsolutePath().normalize().equals(b.toAbsolutePath().normalize());
    }

    /**
     * Reads the project and places it in the given folder, under the name of the file it was read from.
     *
     * @return the moved project, or the given one when it cannot be read
     */
    public static Project relocate(Project project, Path dir) {
        if (project.tree == null && !project.load()) return project;
        Path from = project.settings.descriptor(project.readPath());
        Project moved = new Project(dir.resolve(from.getFileName()), null, project.name, false, FileSettings.LOCATOR_LEGACY);
        DataNode root = new DataNode(project.getName(), moved.location);
        root.getChildren().addAll(project.tree.getRoot().getChildren());
        moved.tree = new NodeTree(root);
        return moved;
    }

    private Path readPath() {
        return readFromSource && source != null ? source : location;
    }

    public String getName() {
        if (name != null) return name;
        String fileName = location.getFileName().toString();
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /** Reads the items; @return false when the project file cannot be read */
    public boolean load() {
        Path file = settings.descriptor(readPath());
        List<String> lines;
        try {
            lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.logger.error("cannot read project " + file + ": " + Log.describe(e));
            return false;
        }
        Path dir = file.toAbsolutePath().getParent();
        DataNode root = new DataNode(getName(), file);
        for (String line : lines) {
            if (line.trim().isEmpty()) continue;
            String[] parts = line.split("\t");
            if (parts.length < 2) {
                Log.logger.warn("skipped line in " + file + ": " + line);
                continue;
            }
            Path itemFile = dir.resolve(parts[1]);
            boolean excluded = parts.length > 2 && Boolean.parseBoolean(parts[2].trim());
            root.getChildren().add(new DataNode(new FileItem(parts[0], itemFile.toFile(), excluded), itemFile.getParent()));
        }
        tree = new NodeTree(root);
        return true;
    }

    /**
     * Writes the project to its location.
     *
     * @param only the item nodes to write; null for all
     * @return false when there is nothing loaded or the file cannot be written
     */
    public boolean save(List<DataNode> only) {
        if (tree == null) return false;
        Path file = settings.descriptor(location);
        Path dir = file.toAbsolutePath().getParent();
        List<String> lines = new ArrayList<>();
        for (DataNode node : tree.getRoot().getChildren()) {
            if (only != null && !only.contains(node)) continue;
            if (!(node.getValue() instanceof FileItem)) continue;
            FileItem item = (FileItem) node.getValue();
            Path itemFile = item.getFile().toPath().toAbsolutePath();
            String path = itemFile.startsWith(dir) ? dir.relativize(itemFile).toString() : itemFile.toString();
            lines.add(item.getName() + "\t" + path + "\t" + item.isExcluded());
        }
        try {
            AppPaths.prepareFile(file.toFile());
            Files.write(file, lines, StandardCharsets.UTF_8);
            return true;
        } catch (IOException e) {
            Log.logger.error("cannot write project " + file + ": " + Log.describe(e));
            return false;
        }
    }

    public NodeTree getTree() {
        return tree;
    }

    public NodeTree getContent() {
        return tree;
    }

    // what the project is published as: its description, date, platform and demo mode, and how far it got
    private String       description = "";
    private java.util.Date date;
    private Platform2    platform    = Platform2.NONE;
    private DemoMode     demoMode    = DemoMode.DISABLED;
    private DialogState  state       = DialogState.DESIGN;
    private Path         publishPath;
    /** whether the project changed since it was built last */
    private boolean      changed     = true;

    public void setName(String name) {
        if (!getName().equals(name)) changed = true;
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public Platform2 getPlatform() {
        return platform;
    }

    public void setPlatform(Platform2 platform) {
        if (platform != this.platform) changed = true;
        this.platform = platform;
    }

    public DemoMode getDemoMode() {
        return demoMode;
    }

    public void setDemoMode(DemoMode demoMode) {
        if (demoMode != this.demoMode) changed = true;
        this.demoMode = demoMode;
    }

    public DialogState getState() {
        return state;
    }

    public void setState(DialogState state) {
        this.state = state;
    }

    public Path getPublishPath() {
        return publishPath;
    }

    public void setPublishPath(Path publishPath) {
        this.publishPath = publishPath;
    }

    /** Notes that the project changed: it has to be built again. */
    public void markChanged() {
        changed = true;
    }

    /** Notes that the project was built as it is. */
    public void markBuilt() {
        changed = false;
    }

    /** @return whether the project changed since it was built last */
    public boolean needsRebuild() {
        return changed;
    }

    /** Writes all items of the project to its location. @return false when it cannot be written */
    public boolean save() {
        return save(null);
    }

    /** @return what the project publishes: the nodes of its items; none while it is not loaded */
    public List<DataNode> getOutputs() {
        return tree == null ? new ArrayList<>() : tree.getRoot().getChildren();
    }
}
