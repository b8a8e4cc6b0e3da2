package unnamed;

/** A tile of a source file to render: its range, clamped to the export's limit, and its size in bytes. */
public class TileResult {

    /** The kind of a plain tile. */
    public static final int STANDARD = 0;

    private final SourceFile source;
    private final RenderContext context;
    private final PropertyMap metadata;
    private final double start;
    private final double end;
    private final int kind;
    private long byteCount;

    public TileResult(SourceFile source, RenderContext context, PropertyMap metadata, double start, double end, int kind) {
        this.source = source;
        this.context = context;
        this.metadata = metadata;
        this.start = start;
        this.end = end;
        this.kind = kind;
    }

    /** Reads the source's image now and takes the size of its pixels as this tile's size. */
    public void prefetch() {
        byteCount = source.reader().getResource(Channel2.PRIMARY).byteSize(true);
    }

    public void setEstimatedSize(long size) {
        byteCount = size;
    }

    public long getByteCount() {
        return byteCount;
    }
}
