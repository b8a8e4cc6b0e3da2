package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A pair of accounts compared with each other: the first and the second account are its entries. */
public class Item5 {

	/** The flags the trees of pairs are switched by; none while nothing set them. */
	private static int[] flags;

	private final List<Object> entries = new ArrayList<>();

	public Item5(Account first, Account second) {
		entries.add(first);
		entries.add(second);
	}

	/** @return the accounts of the pair: the first at 0, the second at 1 */
	public List<Object> getEntries() {
		return entries;
	}

	/** Sets the flags the trees of pairs are switched by. */
	public static void applyFlags(int[] value) {
		flags = value;
	}

	/** @return the flags the trees of pairs are switched by; null while none are set */
	public static int[] computeFlags() {
		return flags;
	}
}
