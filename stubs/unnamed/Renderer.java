/* Stand-in (the point cloud renderer that is not rebuilt here): see the class comment below. */
package unnamed;

import java.util.List;

/**
 * Stand-in for the renderer that draws the point clouds of the indexes, seen through a frame, into an image file
 * and hands back the slots of what it made (the image among them). This build has no point cloud renderer: it
 * renders nothing, logs that and returns null.
 */
public final class Renderer {

	private Renderer() {
	}

	/**
	 * @param frame     where the view is and where it looks: its origin is the image's centre
	 * @param width     the width of the view, in metres
	 * @param height    the height of the view, in metres
	 * @param padding   the depth the view takes in before and behind the frame's plane, in metres
	 * @param pixelSize the size of a pixel, in metres
	 * @param indexes   the point clouds to draw
	 * @param directory the folder of the image file, named filename with the format's extension
	 * @param smoothing how often the image is smoothed
	 * @return the slots of what was made; null: nothing was rendered
	 */
	public static PropertyMap render(Geometry2 frame, double width, double height, float padding, double pixelSize,
			List<BaseIndex> indexes, boolean perspective, int level, DataSource dataSource, String directory,
			String filename, ImageFormat format, int smoothing, Object progress, boolean overwrite) {
		Log.logger.warn("no point cloud renderer in this build: " + filename + " not rendered");
		return null;
	}
}
