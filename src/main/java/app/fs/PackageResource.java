package app.fs;

import java.nio.file.Path;
import java.util.Objects;

/** A resource that ships inside a package, named by its path within that package. */
public final class PackageResource implements Resource {
    private final PackageType type;
    private final Path path;

    private PackageResource(PackageType type, Path path) {
        this.type = type;
        this.path = path;
    }

    public static PackageResource of(PackageType type, Path path) {
        return new PackageResource(type, path);
    }

    public PackageType getType() {
        return type;
    }

    public Path getPath() {
        return path;
    }

    /** The resource's name on the class path ('/' separated, no leading '/'). */
    public String getResourceName() {
        String name = path.toString().replace('\\', '/');
        return name.startsWith("/") ? name.substring(1) : name;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PackageResource)) {
            return false;
        }
        PackageResource other = (PackageResource) o;
        return type == other.type && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, path);
    }

    @Override
    public String toString() {
        return getResourceName();
    }
}
