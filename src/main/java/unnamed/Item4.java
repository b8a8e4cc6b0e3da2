package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

/**
 * A node of a node tree stored on disk: a folder is a node holding its files and sub folders,
 * a file is a leaf whose size is the size of the file. A file also holds points, a line each:
 * {@code x y z r g b} (numbers apart by white space or commas; the colour may be left out).
 */
public class Item4 implements Handle {

    private final File        file;
    private final int         depth;
    private static final java.util.concurrent.atomic.AtomicLong nextId = new java.util.concurrent.atomic.AtomicLong();
    /** Number of the node, in the order the nodes were read. */
    private final long        id = nextId.getAndIncrement();
    private final List<Item4> children = new ArrayList<>();
    /** The node of no file, for points that come from no tree. */
    public static final Item4 DEFAULT = new Item4(new File(""), 0);
    /** The points of the file, read when first asked for; null until then. */
    private List<Edge>        points;

    Item4(final File file, final int depth) {
        this.file = file;
        this.depth = depth;
        readChildren();
    }

    private void readChildren() {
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

    /** Drops the nodes below this one, and the points read, from memory. */
    public void release() {
        children.clear();
        points = null;
    }

    /** Marks the node's file as written to the end: its points are read anew when next asked for. */
    public void complete() {
        refresh();
    }

    /** Reads the node again from disk: its points when next asked for, and the nodes below it if they were released. */
    public void refresh() {
        points = null;
        if (children.isEmpty()) readChildren();
    }

    /** @return the number of nodes right below this one */
    public int size() {
        return children.size();
    }

    /** @return the points the node holds itself */
    public Iterator<Edge> iterator() {
        return points().iterator();
    }

    /** @return the number of points the node holds itself */
    public long getCount() {
        return points().size();
    }

    /** @return the number of points this node and the nodes below it hold */
    public long getTotalCount() {
        long count = getCount();
        for (Item4 child : children) count += child.getTotalCount();
        return count;
    }

    private List<Edge> points() {
        if (points == null) {
            points = file.isFile() ? readPoints() : Collections.emptyList();
        }
        return points;
    }

    /** Lines that don't start with three numbers hold no point and are passed over. */
    private List<Edge> readPoints() {
        List<Edge> read = new ArrayList<>();
        try (BufferedReader reader = Files.newBufferedReader(file.toPath(), java.nio.charset.StandardCharsets.ISO_8859_1)) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] values = line.trim().split("[\\s,;]+");
                try {
                    if (values.length < 3) continue;
                    int color = 0;
                    if (values.length >= 6) {
                        color = (Integer.parseInt(values[3]) & 0xFF) << 16 | (Integer.parseInt(values[4]) & 0xFF) << 8
                                | (Integer.parseInt(values[5]) & 0xFF);
                    }
                    read.add(new Edge(Double.parseDouble(values[0]), Double.parseDouble(values[1]),
                            Double.parseDouble(values[2]), color, depth));
                } catch (NumberFormatException e) {
                    // not a point
                }
            }
        } catch (IOException e) {
            Log.logger.error("Cannot read points of " + file + ": " + e.getMessage());
        }
        return read;
    }

    /** @return the name of the node's file */
    public String getName() {
        return file.getName();
    }

    /** @return the node's file */
    public File getFile() {
        return file;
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
        // the visitor may release the nodes below the one it is given: those are walked as they were
        final List<Item4> below = new ArrayList<>(children);
        switch (order) {
            case LEVEL_BY_LEVEL:
                ArrayDeque<Item4> queue = new ArrayDeque<>();
                queue.add(this);
                while (!queue.isEmpty()) {
                    Item4 node = queue.poll();
                    List<Item4> next = new ArrayList<>(node.children);
                    if (!depths.contains(node.depth) || visitor.test(node)) queue.addAll(next);
                }
                break;
            case DEPTH_FIRST:
            default:
                if (depths.contains(depth) && !visitor.test(this)) return;
                (parallel ? below.parallelStream() : below.stream())
                        .forEach(child -> child.walk(order, visitor, depths, parallel));
        }
    }

    /** @return the document the node's points belong to: the open one */
    public DataSource getDataSource() {
        return AppContext3.getDataSource();
    }

    /** @return whether the two inclusion states are the same */
    public static boolean statesMatch(InclusionState a, InclusionState b) {
        return a == b;
    }

    private static final java.util.DoubleSummaryStatistics updateTimes = new java.util.DoubleSummaryStatistics();
    private static final java.util.DoubleSummaryStatistics drawTimes = new java.util.DoubleSummaryStatistics();

    /** @return the times that the updates of the nodes took */
    public static java.util.DoubleSummaryStatistics getUpdateTimes() {
        return updateTimes;
    }

    /** @return the times that drawing the nodes took */
    public static java.util.DoubleSummaryStatistics getDrawTimes() {
        return drawTimes;
    }
}
