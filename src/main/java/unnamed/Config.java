package unnamed;

import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import unnamed.Imaging.ResizeMode;

/** The settings of a point cache build: what it reads, where it writes and how it makes its octree. */
public class Config {

	/** A setting whose value is given as a whole. */
	public record Value<T>(T value) {
	}

	/** turns each edge that a download reads before it is stored; a null value leaves the edges as they are */
	public Value<java.util.function.UnaryOperator<Edge>> edgeTransformer = new Value<>(null);
	/** takes the edges that a download stores; null for all */
	public Predicate<Edge> edgeFilter;
	/** the number of edges a chunk of a download takes */
	public Value<Integer> chunkSize = new Value<>(10000);

	/** A point as the filters of a build see it. */
	public interface Sample {
		double getX();

		double getY();

		double getZ();

		/** @return the coordinates in the frame of the model the point was taken from */
		double getLocalX();

		double getLocalY();

		double getLocalZ();

		/** @return the state of the point; -1 for one that is dropped */
		int getState();

		/** @return the number of the point's source; -1 for none */
		int getIndex();
	}

	/** the data files read (E57 builds) */
	public List<PageDataFile> inputs;
	/** the folder the cache is written to */
	public Path outputDir;
	public String title = "";
	/** the folder the sources are read from */
	public Path basePath;
	/** the point the cache's coordinates start from */
	public geom.Point2d origin = new geom.Point2d(0, 0);
	public double offset;
	/** the thickness of the points, in metres */
	public float thickness = 0.003f;
	/** the size of the smallest cell of the octree, in metres */
	public float voxelSize = 0.003f;
	public int maxDepth = 4;
	public int minDepth = 2;
	public int levelStep = 1;
	public boolean compressed = true;
	public int batchSize = 200;
	public int renderLevel;
	public boolean parallel = true;
	/** the threads that process points */
	public int threads = Math.max(1, Runtime.getRuntime().availableProcessors() - 2);
	/** takes the points that go into the cache; null for all */
	public Predicate<Sample> filter;
	public ResizeMode resizeMode = ResizeMode.DEFAULT;
	public Options options;
	public Options primaryFilter;
	public short channelCount;
	public LocatorMode locatorMode = LocatorMode.LOCATORS;
	/** when the build started */
	public Date startDate = new Date();
	public boolean splitActors;
	public boolean splitGroups;
	/** the memory the build may take, in bytes */
	public long memoryLimit = Runtime.getRuntime().maxMemory();
	/** the bounds the cache covers; null (or empty) for those of its points */
	public Box2 boundsSpec;
	/** gets the messages of the build */
	public Consumer<String> progressCallback;
	/** the format of the points stored */
	public Element2 format = Element2.POINT;
	/** what the names of the cache's files start with */
	public String namePrefix = "";
	public int threshold;
	public int filterQuality;
	public float tolerance = 1e-3f;
	/** node files up to this size (in bytes) are kept in the cache's data file, larger ones stay apart */
	public long sizeThreshold = 200;
	/** the points an octree node holds before it is split */
	public int maxPointsPerNode = 200;
	public boolean verbose;
	/** the size the data file may grow to */
	public long maxBytes = Integer.MAX_VALUE;
	/** the number of levels the octree may have */
	public int depth = 50;
	/** the number of samples taken from each source */
	public int sampleSize = 130;

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public void setSampleSize(int sampleSize) {
		this.sampleSize = sampleSize;
	}

	/** Sets what the names of the cache's files start with, cut to the length given. */
	public void setPrefix(String prefix, int maxLength) {
		String p = prefix == null ? "" : prefix;
		this.namePrefix = p.length() > maxLength ? p.substring(0, maxLength) : p;
	}
}
