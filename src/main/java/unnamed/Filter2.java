package unnamed;

import java.nio.file.Path;

/**
 * A node tree read from a folder on disk (see {@link Item4}).
 */
public class Filter2 {

    private final Item4 root;

    public Filter2(final Path dir) {
        this.root = new Item4(dir.toFile(), 0);
    }

    /** @return whether a node tree can be read at the path: it is a folder */
    public static boolean isLoadable(Path path) {
        return path != null && java.nio.file.Files.isDirectory(path);
    }

    public Item4 root() {
        return root;
    }

    /** @return the number of points the tree holds */
    public long getCount() {
        return root.getTotalCount();
    }

    /** @return the depth of the deepest node */
    public int maxDepth() {
        return root.maxDepth();
    }

    /**
     * @return the options of each channel of the build from the first one on (at least one): those given, else the
     *         defaults
     */
    public static Options[] build(Options options, int first, Options defaults) {
        Options used = options != null ? options : defaults;
        int count = Math.max(1, used.channelCount - first);
        Options[] channels = new Options[count];
        java.util.Arrays.fill(channels, used);
        return channels;
    }
}
