package unnamed;

/** How a shape is drawn: filled, or filled and outlined. */
public enum FillStyle {
	FILLED,
	FILLED_AND_HEDGE
}
