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
}
