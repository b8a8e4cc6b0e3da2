package unnamed;

/** An element that is joined at a corner to the element it relates to. */
public interface CornerPanel {
}
