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

    /** @return the item store of the project, or null while none is loaded */
    public Persistence getPersistence() {
        return persistence;
    }

    public void setPersistence(Persistence persistence) {
        this.persistence = persistence;
    }

    /** @return the folder the project lives in */
    public Path getPath() {
        return path;
    }

    /** @return the name of the project's own folder under its path */
    public String getFolderName() {
        return folderName;
    }

    /** @return the title shown for the project: its folder's name */
    public String getTitle() {
        return folderName;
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
     * @param copy leave the vector as it is and give a moved copy
     * @return the vector, given in the project's coordinates, in world coordinates
     */
    public geom.Vector3 transform(geom.Vector3 vector, boolean copy) {
        geom.Vector3 out = copy ? new geom.Vector3() : vector;
        out.set(toWorld(new geom.Vector32(vector), false));
        return out;
    }
}
