package unnamed;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * A node of the octree of a point cache being built: a cubic cell whose points go to its own file, until it holds
 * as many as a node may; then the points go on to its eight children, each a cell of half the side.
 */
public class Source extends Item4 {

	private final Box2 cell;
	private final File file;
	private final Source[] children = new Source[8];
	private long count;

	/** @param file the file the node's points are written to */
	public Source(Box2 cell, int depth, File file) {
		super(file, depth);
		this.cell = cell;
		this.file = file;
	}

	/** @return where the node's entry lies in the index: the node's number */
	public long getOffset() {
		return getId();
	}

	@Override
	public File getFile() {
		return file;
	}

	/**
	 * Counts a point in: the node takes it while it holds fewer points than a node may or lies at the deepest
	 * level; else the child of the point's octant takes it (made when missing).
	 *
	 * @return the node that took the point
	 */
	public synchronized Source take(double x, double y, double z, Config config) {
		if (count < config.maxPointsPerNode || depth() >= config.depth || !cell.isValid()) {
			count++;
			return this;
		}
		geom.Point3 c = cell.center();
		int octant = (x >= c.x ? 1 : 0) | (y >= c.y ? 2 : 0) | (z >= c.z ? 4 : 0);
		Source child = children[octant];
		if (child == null) {
			geom.Point3 min = cell.min();
			double half = cell.getExtent() / 2;
			Box2 box = new Box2();
			box.include(min.x + ((octant & 1) != 0 ? half : 0), min.y + ((octant & 2) != 0 ? half : 0),
					min.z + ((octant & 4) != 0 ? half : 0));
			box.setSize(half);
			String name = file.getName();
			int dot = name.lastIndexOf('.');
			String childName = (dot > 0 ? name.substring(0, dot) : name) + octant + (dot > 0 ? name.substring(dot) : "");
			child = new Source(box, depth() + 1, new File(file.getParentFile(), childName));
			children[octant] = child;
		}
		return child.take(x, y, z, config);
	}

	/** @return the nodes right below this one */
	public synchronized List<Source> getChildren() {
		List<Source> list = new ArrayList<>();
		for (Source child : children)
			if (child != null)
				list.add(child);
		return list;
	}

	/**
	 * Hands this node and the nodes below it to the visitor, in the order given; the visitor returns false to stop
	 * going below the node it was given.
	 */
	public void traverse(ColorMode2 order, Predicate<Handle> visitor) {
		if (order == ColorMode2.LEVEL_BY_LEVEL) {
			ArrayDeque<Source> queue = new ArrayDeque<>();
			queue.add(this);
			while (!queue.isEmpty()) {
				Source node = queue.poll();
				if (visitor.test(node))
					queue.addAll(node.getChildren());
			}
		} else if (visitor.test(this)) {
			for (Source child : getChildren())
				child.traverse(order, visitor);
		}
	}

	private final java.util.concurrent.atomic.AtomicBoolean busy = new java.util.concurrent.atomic.AtomicBoolean();
	private final java.io.ByteArrayOutputStream pending = new java.io.ByteArrayOutputStream();
	private int pendingPoints;
	private volatile long lastUpdate = System.currentTimeMillis();

	/**
	 * Marks the node as being worked on, until the reset handed out is closed.
	 *
	 * @throws StreamException when the node is being worked on already
	 */
	public FlagReset markBusy() throws StreamException {
		if (!busy.compareAndSet(false, true))
			throw new StreamException("busy: " + file, null);
		return new FlagReset(busy);
	}

	/** Keeps the bytes of a point, to be written to the node's file later (see {@link #flushPending()}). */
	public synchronized void addPending(byte[] point, int offset, int length) {
		pending.write(point, offset, length);
		pendingPoints++;
	}

	/** @return the number of points waiting to be written */
	public synchronized int pendingCount() {
		return pendingPoints;
	}

	/** @return when points were last written to the node's file (milliseconds) */
	public long lastUpdateTime() {
		return lastUpdate;
	}

	/**
	 * Appends the points waiting to the end of the node's file.
	 *
	 * @return the number of points written
	 */
	public synchronized int flushPending() throws java.io.IOException {
		int written = pendingPoints;
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		try (java.io.OutputStream out = new java.io.FileOutputStream(file, true)) {
			pending.writeTo(out);
		}
		pending.reset();
		pendingPoints = 0;
		lastUpdate = System.currentTimeMillis();
		return written;
	}
}
