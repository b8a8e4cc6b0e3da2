package unnamed;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;

class FileCollector extends SimpleFileVisitor<Path> {
    private final List files;

    FileCollector(List files) {
        this.files = files;
    }

    @Override
    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
        if (attrs.isRegularFile()) {
            files.add(file.toFile());
        }

        return super.visitFile(file, attrs);
    }
}
