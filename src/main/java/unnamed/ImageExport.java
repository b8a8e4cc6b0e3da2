package unnamed;

import geom.Point3;
import geom.Vector3;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleConsumer;

/**
 * The settings of the image of an element written with it: where and how the image is written, the frame it is
 * drawn in, its margins and what it shows. Traces the dark points of an image of an element back into the scene.
 */
public class ImageExport {

	public boolean enabled;
	/** Whether an image already written is written again. */
	public boolean overwrite;
	public Path outputDir;
	public Path workDir;
	public String title;
	/** The image format (as ImageIO names it) and the file name extension. */
	public String format, extension;
	/** The frame the image is drawn in: it looks along the frame's z axis at its origin. */
	public Geometry2 frame;
	public Point3 origin;
	public Vector3 normal;
	/** The margins around the element, in metres. */
	public double paddingLeft, paddingRight, paddingTop, paddingBottom;
	public boolean includeOutline, includeFill, includeGrid, includeLabels, includeScale;
	/** What the image shows: 1 the element alone, 2 the element and what lies around it. */
	public int mode;

	/**
	 * Traces the dark pixels of an image of an element lying around the origin of its frame: the image's middle
	 * is the frame's origin, its columns run along the frame's x axis and its rows against the y axis.
	 *
	 * @param pixelSize the size of a pixel, in metres
	 * @param threshold how dark (0 black .. 1 white) a pixel must be at most to count
	 * @param progress told the part of the rows done (0..1), null for none
	 * @param outer how far from the origin a pixel may lie at most, in metres
	 * @param inner how far from the origin a pixel must lie at least, in metres
	 * @return the scene points of the dark pixels in the ring between inner and outer
	 */
	public static List<Point3> traceImage(BufferedImage image, double pixelSize, Geometry2 frame, double threshold,
			DoubleConsumer progress, double outer, double inner) {
		List<Point3> points = new ArrayList<>();
		int width = image.getWidth(), height = image.getHeight();
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				double u = (col + 0.5 - 0.5 * width) * pixelSize;
				double v = (0.5 * height - row - 0.5) * pixelSize;
				double r = Math.hypot(u, v);
				if (r > outer || r < inner)
					continue;
				int rgb = image.getRGB(col, row);
				double gray = (((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff)) / (3 * 255.0);
				if (gray <= threshold)
					points.add(new Point3(frame.toWorld(u, v, 0.0)));
			}
			if (progress != null)
				progress.accept((row + 1.0) / height);
		}
		return points;
	}
}
