package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/**
 * A node of a node tree stored on disk: a folder is a node holding its files and sub folders,
 * a file is a leaf whose size is the size of the file.
 */
public class Item4 implements Handle {

    private final File        file;
    private final int         depth;
    private static final java.util.concurrent.atomic.AtomicLong nextId = new java.util.concurrent.atomic.AtomicLong();
    /** Number of the node, in the order the nodes were read. */
    private final long        id = nextId.getAndIncrement();
    private final List<Item4> children = new ArrayList<>();

    Item4(final File file, final int depth) {
        this.file = file;
        this.depth = depth;
        File[] files = file.isDirectory() ? file.listFiles() : null;
        if (files != null) {
            Arrays.sort(files);
            for (File child : files) children.add(new Item4(child, depth + 1));
        }
    }

    /** @return the share of the node's children still held in memory: 1, or 0 after {@link #release()} */
    public double getProgress() {
        return children.isEmpty() && file.isDirectory() ? 0.0 : 1.0;
    }

    /** Drops the nodes below this one from memory. */
    public void release() {
        children.clear();
    }

    /** @return the number of the node, in the order the nodes were read */
    public long getId() {
        return id;
    }

    @Override
    public int depth() {
        return depth;
    }

    /** @return the number of bytes the node holds itself (0 for a folder) */
    public long getSize() {
        return file.isFile() ? file.length() : 0L;
    }

    /** @return the greatest depth of this node and the nodes below it */
    int maxDepth() {
        int max = depth;
        for (Item4 child : children) max = Math.max(max, child.maxDepth());
        return max;
    }

    /**
     * Walks this node and the nodes below it in the given order; nodes whose depth lies outside
     * the range are skipped, but their children are still walked. The visitor returns false to stop
     * going below the node it was given.
     *
     * @param parallel walk the children of a node at the same time
     */
    public void walk(final ColorMode2 order, final Predicate<Handle> visitor, final Range depths, final boolean parallel) {
        switch (order) {
            case DEPTH_FIRST:
            default:
                if (depths.contains(depth) && !visitor.test(this)) return;
                (parallel ? children.parallelStream() : children.stream())
                        .forEach(child -> child.walk(order, visitor, depths, parallel));
        }
    }
}
