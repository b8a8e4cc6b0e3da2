package unnamed;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/** Loads images scaled to a size. */
public final class ImageScaler {
	private ImageScaler() {
	}

	/** The image at the URL scaled to size x size pixels; null when it can't be read. */
	public static BufferedImage loadScaled(URL url, int size) {
		if (url == null) {
			return null;
		}
		BufferedImage image;
		try {
			image = ImageIO.read(url);
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return null;
		}
		if (image == null) {
			return null;
		}
		BufferedImage scaled = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = scaled.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, size, size, null);
		g.dispose();
		return scaled;
	}
}
