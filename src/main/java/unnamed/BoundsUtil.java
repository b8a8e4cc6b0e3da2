package unnamed;

import java.util.List;

/** The bounds of groups of data files. */
public final class BoundsUtil {

	private BoundsUtil() {
	}

	/** @return the box that holds the bounds of all the files (an empty box for none) */
	public static Box2 computeBounds(List<PageDataFile> files) {
		Box2 box = new Box2();
		for (PageDataFile file : files) {
			if (file != null)
				box.include(file.getBounds());
		}
		return box;
	}
}
