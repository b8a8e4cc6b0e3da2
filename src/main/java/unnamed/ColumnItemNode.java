package unnamed;

/** The node value of a pair of accounts in the column tree. */
public class ColumnItemNode implements NodeValue {

	private final Item5 item;

	public ColumnItemNode(Item5 item) {
		this.item = item;
	}

	/** @return the pair of accounts */
	public Item5 getItem() {
		return item;
	}

	/** @return the accounts of the pair, as text */
	@Override
	public String toString() {
		return item.getEntries().get(0) + " / " + item.getEntries().get(1);
	}
}
