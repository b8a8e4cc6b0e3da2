package unnamed;

import java.awt.image.BufferedImage;

import geom.Point2;

/** A marker point on an image. */
public class ImageMarker {
	private final BufferedImage image;
	private Point2 point;

	public ImageMarker(BufferedImage image) {
		this.image = image;
	}

	public BufferedImage getImage() {
		return image;
	}

	public Point2 getPoint() {
		return point;
	}

	public void setPoint(Point2 point) {
		this.point = point;
	}
}
