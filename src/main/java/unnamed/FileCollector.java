package unnamed;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;

class FileCollector extends SimpleFileVisitor<Path> {
    final List<String> files;
    private PathMatcher matcher;

    FileCollector(List files) {
        this.files = files;
    }

    /** Collects the paths of the files whose name or path matches the pattern ("glob:..." or "regex:..."). */
    FileCollector(String pattern) {
        this(new ArrayList<String>());
        matcher = FileSystems.getDefault().getPathMatcher(pattern);
    }

    @Override
    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
        if (attrs.isRegularFile()) {
            if (matcher == null) {
                ((List) files).add(file.toFile());
            } else if (matcher.matches(file.getFileName()) || matcher.matches(file)) {
                files.add(file.toString());
            }
        }

        return super.visitFile(file, attrs);
    }

    /** Ends a walk: logs how many files were collected. */
    void finish() {
        Log.logger.info("Collected " + files.size() + " files");
    }
}
