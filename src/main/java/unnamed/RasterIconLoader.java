package unnamed;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/** Loads icons from raster image files (PNG, GIF, JPEG). */
public final class RasterIconLoader {
	private RasterIconLoader() {
	}

	/** The icon at the URL, scaled to size x size pixels; an empty icon when it can't be read. */
	public static ImageIcon loadIcon(java.net.URL url, int size) {
		BufferedImage image = ImageScaler.loadScaled(url, size);
		return image == null ? new ImageIcon() : new ImageIcon(image);
	}
}
