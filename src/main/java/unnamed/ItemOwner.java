package unnamed;

/** Something that offers actions on the items of the scene (e.g. in its context menu). */
public interface ItemOwner {
}
