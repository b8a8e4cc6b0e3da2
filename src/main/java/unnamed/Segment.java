package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A face of a {@link Mesh}: its corners as indices into the mesh's vertices and normals, in order. */
public class Segment {

	/** The indices of the corners' vertices. */
	public final List<Integer> vertices = new ArrayList<Integer>();

	/** The indices of the corners' normals. */
	public final List<Integer> normals = new ArrayList<Integer>();

	/** Adds a corner at the vertex of the index. */
	public void addVertex(int index) {
		vertices.add(index);
	}

	/** Gives the corner added last the normal of the index. */
	public void addNormal(int index) {
		normals.add(index);
	}
}
