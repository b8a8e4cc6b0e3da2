package unnamed;

import geom.Coordinate;

/** A pair of images from a list file, with the marker points set on them. */
public class AngleMath {
	public String firstPath;
	public String firstDir;
	public String leftImagePath;
	public String secondPath;
	public String secondDir;
	public String rightImagePath;
	public String baseName;
	public String label;
	public boolean hasPoints;
	public ImageMarker leftMarker;
	public ImageMarker rightMarker;
	public Coordinate leftSize;
	public Coordinate rightSize;
	/** a single image with its marker, as listed in a map file */
	public String path;
	public String title;
	public Coordinate size;
	public ImageMarker marker;
	public boolean flagged;
	public boolean highlighted;
	/** where the item came from */
	public Object source;

	/**
	 * The turn that brings the right panorama in line with the left one: the difference of the guides' columns
	 * as parts of their images' widths, as an angle in radians in (-pi, pi].
	 */
	public static double between(ImageMarker left, ImageMarker right) {
		double turn = right.getPoint().x / right.getImage().getWidth() - left.getPoint().x / left.getImage().getWidth();
		turn -= Math.ceil(turn - 0.5);
		return turn * 2 * Math.PI;
	}

	/** Processes the pair: logs its marker points, as offsets from the images' centres. */
	public void process() {
		Log.logger.info(label + ": " + offset(leftMarker, leftSize) + " / " + offset(rightMarker, rightSize));
	}

	private static String offset(ImageMarker marker, Coordinate size) {
		if (marker == null || marker.getPoint() == null || size == null) {
			return "-";
		}
		return (marker.getPoint().x - size.x / 2f) + " " + (marker.getPoint().y - size.y / 2f);
	}

	@Override
	public String toString() {
		return label;
	}
}
