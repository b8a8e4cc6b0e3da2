package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** The octree of a point cache: its bounds and its root node, whose file lies in the cache's folder. */
public class OctreeHandle {

	/** the file of the root node; those of the nodes below add the numbers of their octants to its name */
	static final String ROOT_FILE = "r.bin";

	private final Source root;

	/** The octree of a cache being built in the build's output folder. */
	public OctreeHandle(Box2 bounds, Config config) {
		this.root = new Source(bounds, 0, config.outputDir.resolve(config.namePrefix + ROOT_FILE).toFile());
	}

	/** The octree of the cache in the folder: its bounds as its header (see {@link OctreeWriter}) gives them. */
	public OctreeHandle(Path folder) throws IOException {
		Box2 bounds = new Box2();
		Path header = folder.resolve(Loader.OUTPUT_FILE);
		if (Files.isRegularFile(header)) {
			List<String> lines = Files.readAllLines(header);
			for (String line : lines) {
				if (line.startsWith("min=") || line.startsWith("max=")) {
					String[] v = line.substring(4).trim().split("\\s+");
					bounds.include(Double.parseDouble(v[0]), Double.parseDouble(v[1]), Double.parseDouble(v[2]));
				}
			}
		}
		this.root = new Source(bounds, 0, folder.resolve(ROOT_FILE).toFile());
	}

	/** @return the root node */
	public Source getRoot() {
		return root;
	}
}
