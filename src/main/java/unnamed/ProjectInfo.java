package unnamed;

import java.nio.file.Path;

/** The open project: where it lives and the name of its own folder there. */
public class ProjectInfo {

    private final Path path;
    private final String folderName;

    public ProjectInfo(Path path, String folderName) {
        this.path = path;
        this.folderName = folderName;
    }

    private Persistence persistence;

    /** The scene object loaded for the project, null while none is. */
    private SceneObject2 sceneObject;

    /** @return the scene object loaded for the project, or null */
    public SceneObject2 findSceneObject() {
        return sceneObject;
    }

    /** @return the item store of the project, or null while none is loaded */
    public Persistence getPersistence() {
        return persistence;
    }

    public void setPersistence(Persistence persistence) {
        this.persistence = persistence;
    }

    /** @return the items of the project's imports, by where they came from: those its item store holds */
    public java.util.Map<ImportSource, Item> getImports() {
        java.util.Map<ImportSource, Item> imports = new java.util.EnumMap<>(ImportSource.class);
        if (persistence != null && persistence.getRoot() != null)
            persistence.getRoot().forEachChild(child -> {
                for (ImportSource source : ImportSource.values())
                    if (source.name().equals(child.getName()))
                        imports.putIfAbsent(source, child);
            });
        return imports;
    }

    /** @return the folder the project lives in */
    public Path getPath() {
        return path;
    }

    /** @return the folder a path selector offers for the project: the folder it lives in; null for none */
    public String getSelectorDefault() {
        return path == null ? null : path.toString();
    }

    /** @return the name of the project's own folder under its path */
    public String getFolderName() {
        return folderName;
    }

    /** @return the address of the project's folder; null for a project that has none */
    public String getUri() {
        return path == null ? null : path.toUri().toString();
    }

    /** Takes the world point into the coordinates of the document (none: the world's), in place. */
    public static void toLocal(geom.Point3 point, DataSource document) {
        if (document != null)
            point.set(document.pointIn(point, false));
    }

    /** @return the world point in the coordinates of the document (none: the world's) */
    public static geom.Point3 resolve(geom.Point3 point, DataSource document) {
        geom.Point3 local = new geom.Point3(point);
        toLocal(local, document);
        return local;
    }

    /** Takes the world direction into the coordinates of the document (none: the world's), in place. */
    public static void toLocal(geom.Vector3 vector, DataSource document) {
        if (document != null)
            vector.set(document.vectorIn(vector, false));
    }

    /** @return the direction, given in the coordinates of the document (none: the world's), as the views show it */
    public static geom.Vector3 toView(org.jogamp.vecmath.Tuple3f vector, DataSource document) {
        geom.Vector3 v = new geom.Vector3(vector);
        return document == null ? v : document.vectorIn(v, true);
    }

    /** @throws IllegalStateException when the project's folder is not there (any more) */
    public void validate() {
        if (path == null || !java.nio.file.Files.isDirectory(path))
            throw new IllegalStateException("project folder missing: " + path);
    }

    /** @return the main rotation of the project: its placement in the world (see {@link #getTransform}) */
    public geom.RotationProvider getPrimaryRotation(boolean inverse) {
        return getTransform(inverse);
    }

    /** @return the project's second rotation, of its reference; none (null) for a plain project */
    public geom.RotationProvider getSecondaryRotation(boolean inverse) {
        return null;
    }

    /** @return the project's third rotation; none (null) for a plain project */
    public geom.RotationProvider getTertiaryRotation(boolean inverse) {
        return null;
    }

    /**
     * @param details add where the project lies
     * @return a line about the project: its title, and its folder
     */
    public String getSummary(boolean details) {
        return details ? getTitle() + " (" + path + ")" : getTitle();
    }

    /** @return the title shown for the project: its folder's name */
    public String getTitle() {
        return folderName;
    }

    /** @return the author of the project; null for a project that names none */
    public String getAuthor() {
        return null;
    }

    /** @return the description of the project; null for a project that has none */
    public String getDescription() {
        return null;
    }

    /** @return the number of the project among those of a database; 0 for a plain project */
    public int getNumber() {
        return 0;
    }

    /** @return the date of the project; null for a project that has none */
    public java.util.Date getDate() {
        return null;
    }

    /** @return the version of the project; null for a project that has none */
    public String getVersion() {
        return null;
    }

    private LocatorTable locator;

    /** @return the table of the project's site nodes, or null before the site is read */
    public LocatorTable getLocator() {
        return locator;
    }

    public void setLocator(LocatorTable locator) {
        this.locator = locator;
    }

    /** @return whether the project changed since it was opened or saved; a plain project keeps no changes */
    public boolean hasChanges() {
        return false;
    }

    /** @return whether the project is registered: its item store is loaded */
    public boolean isRegistered() {
        return persistence != null;
    }

    /** @return the placement of the project in the world: at the origin, unturned */
    public geom.RotationProvider getTransform(boolean inverse) {
        geom.Matrix2 identity = new geom.Matrix2();
        identity.setIdentity();
        return identity;
    }

    /**
     * @param copy leave the point as it is and give a moved copy
     * @return the point, given in the project's coordinates, in world coordinates
     */
    public geom.Vector32 toWorld(geom.Vector32 point, boolean copy) {
        return Coordinates.transform(copy ? new geom.Vector32(point) : point, getTransform(false));
    }

    /**
     * @param copy leave the corner as it is and give a moved copy
     * @return the corner of a box, given in the project's coordinates, in world coordinates
     */
    public geom.Point3 transformBounds(org.jogamp.vecmath.Tuple3d corner, boolean copy) {
        return new geom.Point3(toWorld(new geom.Vector32(corner), copy));
    }

    /**
     * @param inverse from world to project coordinates, else from project to world
     * @return the placement of the project in the world (the identity for no project)
     */
    public static geometry3.RotationProvider rotationFor(ProjectInfo project, boolean inverse) {
        geometry3.RotationProvider rotation = new geometry3.RotationProvider();
        rotation.setIdentity();
        return project == null ? rotation : new geometry3.RotationProvider(project.getTransform(inverse));
    }

    /**
     * @param copy give a new point (the point given is never changed)
     * @return the point, given in world coordinates, in the project's coordinates (as they are shown)
     */
    public geom.Point3 toDisplay(org.jogamp.vecmath.Tuple3f point, boolean copy) {
        return new geom.Point3(Coordinates.transform(new geom.Vector32(point), getTransform(true)));
    }

    /**
     * @param copy give a new vector (the vector given is never changed)
     * @return the direction, given in world coordinates, in the project's coordinates (as they are shown)
     */
    public geom.Vector3 toDisplayVector(org.jogamp.vecmath.Tuple3f vector, boolean copy) {
        geom.Vector3 out = new geom.Vector3(vector);
        geom.Vector32 moved = Coordinates.transform(new geom.Vector32(out), getTransform(true));
        geom.Vector32 origin = Coordinates.transform(new geom.Vector32(), getTransform(true));
        out.sub(moved, origin);
        return out;
    }

    /** @return the data source the project keeps its records in: the project itself when it is one, else null */
    public DataSource getDatabase() {
        return this instanceof DataSource ? (DataSource) this : null;
    }

    /**
     * @param inverse from world to project coordinates, else from project to world
     * @return the placement that items of the project are exported with (the identity for no project)
     */
    public static geom.Matrix2 exportTransform(ProjectInfo project, boolean inverse) {
        geom.Matrix2 m = new geom.Matrix2();
        m.setIdentity();
        if (project != null) {
            geom.RotationProvider t = project.getTransform(inverse);
            if (t instanceof geom.Matrix2) {
                geom.Matrix2 copy = new geom.Matrix2((geom.Matrix2) t);
                geom.Vector3 offset = new geom.Vector3();
                t.get(offset);
                copy.setTranslation(offset);
                return copy;
            }
        }
        return m;
    }

    /**
     * @param copy leave the vector as it is and give a moved copy
     * @return the vector, given in the project's coordinates, in world coordinates
     */
    public geom.Vector3 transform(geom.Vector3 vector, boolean copy) {
        geom.Vector3 out = copy ? new geom.Vector3() : vector;
        out.set(toWorld(new geom.Vector32(vector), false));
        return out;
    }
}
