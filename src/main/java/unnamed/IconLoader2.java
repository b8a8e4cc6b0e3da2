package unnamed;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/** Loads icons from class path resources. */
public final class IconLoader2 {

	private IconLoader2() {
	}

	/**
	 * @return the point, given in metres, as text: its coordinates in the unit written in the format, and the
	 *         unit's symbol
	 */
	public static String format(org.jogamp.vecmath.Tuple3d point, java.text.NumberFormat format, LengthUnit unit) {
		return "(" + format.format(LengthUnit.METRE.convert(point.x, unit)) + ", "
				+ format.format(LengthUnit.METRE.convert(point.y, unit)) + ", "
				+ format.format(LengthUnit.METRE.convert(point.z, unit)) + ") " + unit.getSymbol();
	}

	/**
	 * Loads the image at the URL as an icon scaled to the given height.
	 *
	 * @return the icon, or null if the URL is null or holds no readable image
	 */
	public static ImageIcon loadIcon(URL url, int size) {
		if (url == null) {
			return null;
		}
		try {
			BufferedImage image = ImageIO.read(url);
			if (image == null) {
				Log.logger.warn("Not an image: " + url);
				return null;
			}
			int width = Math.max(1, image.getWidth() * size / image.getHeight());
			return new ImageIcon(image.getScaledInstance(width, size, Image.SCALE_SMOOTH));
		} catch (IOException e) {
			Log.logger.warn("Can't read icon " + url + ": " + e.getMessage());
			return null;
		}
	}
}
