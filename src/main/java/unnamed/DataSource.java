package unnamed;

/** A source of data (document) that the scene objects belong to. */
public class DataSource {
}
