package unnamed;

/** A part of a node that is known by a key (e.g. a feature of a scene node, by its name). */
public interface Component2 {

	String getKey();
}
