package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

/**
 * Takes a click on the image of the import dialog (after the view has moved the marker there) as the heading of
 * the image: the marker's column, as an angle across the full turn that the image's width spans.
 */
class ImageClickListener extends MouseAdapter {
	final ImportDialog2 owner;
	private final BufferedImage image;

	ImageClickListener(ImportDialog2 owner, BufferedImage image) {
		this.owner = owner;
		this.image = image;
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		ImageMarker marker = owner.imageMarker;
		if (marker == null || marker.getPoint() == null || image.getWidth() == 0)
			return;
		owner.heading = 2 * Math.PI * marker.getPoint().x / image.getWidth();
		owner.updateOkState();
	}
}
