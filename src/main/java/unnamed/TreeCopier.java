/*
 * Mirrors one directory tree into another while Files.walkFileTree drives it: each directory
 * visited gets a prepared counterpart under the target root before its entries are seen, and each
 * file is copied there with its attributes. Target paths come from relativizing against the source
 * root and resolving against the target root.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;

class TreeCopier implements FileVisitor<Path> {
    final PhotoRotator owner;
    private final Path sourceRoot;
    private final Path targetRoot;

    TreeCopier(PhotoRotator owner, Path sourceRoot, Path targetRoot) {
        this.owner = owner;
        this.sourceRoot = sourceRoot;
        this.targetRoot = targetRoot;
    }

    @Override
    public FileVisitResult preVisitDirectory(Path dir,
                                             BasicFileAttributes attrs) throws IOException {
        // before visiting entries in a directory we create
        // the matching target directory
        Path relativized = sourceRoot.relativize(dir);
        Path target = targetRoot.resolve(relativized);

        AppPaths.prepareDirectory(target, false);

        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFile(Path file,
                                     BasicFileAttributes attrs) throws IOException {
        // copy files
        Path relativized = sourceRoot.relativize(file);
        Path target = targetRoot.resolve(relativized);
        // Without REPLACE_EXISTING, Files.copy throws FileAlreadyExistsException when the target
        // file exists, which ends the walk.
        Files.copy(file, target, StandardCopyOption.COPY_ATTRIBUTES);

        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFileFailed(Path file,
                                           IOException exc) throws IOException {
        // Rethrowing makes Files.walkFileTree stop and pass the exception to its caller rather
        // than skip the unreadable entry.
        throw exc;
    }

    @Override
    public FileVisitResult postVisitDirectory(Path dir,
                                              IOException exc) throws IOException {
        return FileVisitResult.CONTINUE;
    }

}
