package unnamed;

/** What a {@link Feature} is made in: the document its nodes are built into. */
public class Context {
}
