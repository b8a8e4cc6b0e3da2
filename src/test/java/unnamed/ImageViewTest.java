package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import geom.Point2;

class ImageViewTest {

	@Test
	void aClickPutsTheMarkerOnTheClickedImagePoint() {
		BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		ImageView view = new ImageView(null, "left", "");
		view.setSize(100, 100);
		view.setImage(image);
		ImageMarker marker = new ImageMarker(image);
		marker.setPoint(new Point2(100, 50));
		view.setMarker(0, marker, true); // the marker is drawn in the middle of the view: offset (-50, 0)

		view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, 0, 0, 10, 20, 1, false, MouseEvent.BUTTON1));

		assertEquals(60, marker.getPoint().x, 1e-6);
		assertEquals(20, marker.getPoint().y, 1e-6);
	}
}
