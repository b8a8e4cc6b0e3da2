package unnamed;

/** An item of the item list: a kind of tool ({@link FileTypeSpec}) or a tool made from one ({@link ItemEditor}). */
public interface ListItem extends Element4 {

	/** @return the name the item is listed under */
	String getName();

	/** @return the box the item takes up in the scene; null when it takes up none */
	default Box2 getBounds() {
		return null;
	}
}
