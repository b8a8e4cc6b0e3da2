package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A named group of the faces of a {@link Mesh}. */
public class Group2 {

	/** The name of the group. */
	public final String name;

	/** The faces of the group, in order. */
	public final List<Segment> segments = new ArrayList<Segment>();

	public Group2(String name) {
		this.name = name;
	}

	/** Adds the face to the group. */
	public void add(Segment face) {
		segments.add(face);
	}
}
