package unnamed;

/** An entry of an index: how many elements a named file holds. */
public class IndexEntry {
    public int count;
    public String file;

    public IndexEntry(int count, String file) {
        this.count = count;
        this.file = file;
    }
}
