package unnamed;

/** How an item added to a document is shown: the three display switches of the item. */
public class AddOptions {

    public final boolean flagA;
    public final boolean flagB;
    public final boolean flagC;

    public AddOptions(boolean flagA, boolean flagB, boolean flagC) {
        this.flagA = flagA;
        this.flagB = flagB;
        this.flagC = flagC;
    }
}
