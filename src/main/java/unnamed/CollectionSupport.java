package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.function.BiPredicate;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** Helpers for lists of vectors: emptiness, and reading an element's coordinates. */
public class CollectionSupport {

	/** @return whether the collection is null or holds nothing */
	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	/**
	 * @return a test that writes an element's x, y, z into the array given and says whether it could, chosen for
	 *         the kind of the list's first element (double or float tuples, arrays of doubles), or null when the
	 *         elements are of no such kind
	 */
	public static BiPredicate<Object, double[]> predicateFor(List<?> elements) {
		Object first = elements.get(0);
		if (first instanceof Tuple3d) {
			return (e, out) -> {
				Tuple3d t = (Tuple3d) e;
				out[0] = t.x;
				out[1] = t.y;
				out[2] = t.z;
				return true;
			};
		}
		if (first instanceof Tuple3f) {
			return (e, out) -> {
				Tuple3f t = (Tuple3f) e;
				out[0] = t.x;
				out[1] = t.y;
				out[2] = t.z;
				return true;
			};
		}
		if (first instanceof double[]) {
			return (e, out) -> {
				double[] p = (double[]) e;
				if (p.length < out.length) {
					return false;
				}
				System.arraycopy(p, 0, out, 0, out.length);
				return true;
			};
		}
		return null;
	}
}
