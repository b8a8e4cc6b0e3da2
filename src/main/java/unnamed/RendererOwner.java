package unnamed;

/** What owns the list that an {@link ItemRenderer} draws the items of. */
public interface RendererOwner {
}
