package shape;

import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/** An icon of a bar drawn over a view, as a paint: its image, drawn once over a square of its size at (0, 0). */
public class DockActionGuard extends TexturePaint {

	public DockActionGuard(BufferedImage image) {
		super(image, new Rectangle2D.Double(0, 0, image.getWidth(), image.getHeight()));
	}
}
