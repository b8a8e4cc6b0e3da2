package unnamed;

/** A layer of the scene that objects are drawn on. */
public class Layer2 {

    private final DataSource dataSource;

    public Layer2() {
        this(null);
    }

    public Layer2(DataSource dataSource) {
        this(dataSource, null);
    }

    /** A layer holding the content read for it. */
    public Layer2(DataSource dataSource, Object content) {
        this.dataSource = dataSource;
        this.content = content;
    }

    private final Object content;

    /** @return the content read for the layer, or null */
    public Object getContent() {
        return content;
    }

    /** @return the document the layer belongs to, or null */
    public DataSource getDataSource() {
        return dataSource;
    }
}
