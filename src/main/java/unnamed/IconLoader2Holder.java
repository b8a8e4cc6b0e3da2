package unnamed;

import java.text.NumberFormat;

/** The settings with which the 3D views label points: the number format of the coordinates. */
public final class IconLoader2Holder {

	private static final IconLoader2Holder instance = new IconLoader2Holder();

	private IconLoader2Holder() {
	}

	public static IconLoader2Holder getInstance() {
		return instance;
	}

	/** The format of the coordinates: three decimals, in the format locale. */
	public NumberFormat getFormat() {
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setMinimumFractionDigits(3);
		format.setMaximumFractionDigits(3);
		return format;
	}
}
