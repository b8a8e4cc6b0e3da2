package unnamed;

/** Something that has a selected image pair. */
public interface ItemSource {
	AngleMath getSelected();

	/** The path of the file the items come from. */
	String getPath();

	/** @return the item the source stands for, or null when it stands for none */
	default ItemSource getItem() {
		return null;
	}
}
