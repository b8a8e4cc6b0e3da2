package unnamed;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * The images that are kept of a photo record: the photo itself and the copies made of it beside it (file
 * suffix "_thumbnail", "_grayscale", "_edges"), each made from an image by {@link #apply(BufferedImage)}.
 */
public enum ImageKind implements ImageJob {
	/** the photo itself */
	PRIMARY(0, 1),
	/** the small copy that lists show */
	THUMBNAIL(5, 2),
	/** the photo in shades of gray */
	GRAYSCALE(0, 2),
	/** the edges of the photo: the strength of the change of brightness at each pixel, in shades of gray */
	EDGES(0, 2);

	private final int category;
	private final int variant;

	ImageKind(int category, int variant) {
		this.category = category;
		this.variant = variant;
	}

	@Override
	public int getCategory() {
		return category;
	}

	@Override
	public int getVariant() {
		return variant;
	}

	@Override
	public BufferedImage apply(BufferedImage image) {
		switch (this) {
		case GRAYSCALE:
			return toGray(image);
		case EDGES:
			return edges(toGray(image));
		default:
			return ImageJob.super.apply(image);
		}
	}

	private static BufferedImage toGray(BufferedImage image) {
		BufferedImage gray = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
		Graphics2D g = gray.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return gray;
	}

	/** The Sobel gradient magnitude of the gray image, clipped to 255; the border pixels are black. */
	private static BufferedImage edges(BufferedImage gray) {
		int w = gray.getWidth();
		int h = gray.getHeight();
		int[] v = gray.getRaster().getPixels(0, 0, w, h, (int[]) null);
		BufferedImage edges = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
		int[] out = new int[w * h];
		for (int y = 1; y < h - 1; y++) {
			for (int x = 1; x < w - 1; x++) {
				int i = y * w + x;
				int gx = v[i - w + 1] + 2 * v[i + 1] + v[i + w + 1] - v[i - w - 1] - 2 * v[i - 1] - v[i + w - 1];
				int gy = v[i + w - 1] + 2 * v[i + w] + v[i + w + 1] - v[i - w - 1] - 2 * v[i - w] - v[i - w + 1];
				out[i] = Math.min(255, (int) Math.round(Math.sqrt(gx * gx + gy * gy)));
			}
		}
		edges.getRaster().setPixels(0, 0, w, h, out);
		return edges;
	}
}
