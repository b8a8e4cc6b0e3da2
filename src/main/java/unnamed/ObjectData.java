package unnamed;

/** The object data that a document holds, when it holds any. */
public interface ObjectData {
}
