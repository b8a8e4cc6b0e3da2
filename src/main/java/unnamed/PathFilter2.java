package unnamed;

import java.nio.file.Path;
import java.util.EventListener;

/** Changes a path a user typed before it is taken, e.g. to correct it. */
public interface PathFilter2 extends EventListener {

	/** @return the path to take in place of the given one */
	Path filter(Path path);
}
