package shape;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import unnamed.Log;

/** Makes the icons and settings of the bars drawn over a view. */
public final class ShapeUtil {

	private ShapeUtil() {
	}

	/**
	 * Loads the icon from the program's resources (the path below the class path's root), else from the file at
	 * the path; an icon that can't be found is blank.
	 *
	 * @param size the icon's width and height in pixels
	 * @param owner the bar or view the icon is shown in
	 */
	public static DockActionGuard loadIcon(Path path, int size, Object owner) {
		BufferedImage image = null;
		String resource = "/" + path.toString().replace('\\', '/');
		try (InputStream in = ShapeUtil.class.getResourceAsStream(resource)) {
			if (in != null)
				image = ImageIO.read(in);
			else if (Files.isRegularFile(path))
				image = ImageIO.read(path.toFile());
		} catch (IOException e) {
			Log.logger.warn("cannot read icon " + path + ": " + e.getMessage());
		}
		BufferedImage icon = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		if (image != null) {
			Graphics2D g = icon.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(image, 0, 0, size, size, null);
			g.dispose();
		}
		return new DockActionGuard(icon);
	}

	/** Sets the background colour of the bar. */
	public static void setColor(ViewSettings settings, Color color) {
		settings.setColor(color);
	}

	public static void setIcon(ClickableElement button, Paint icon) {
		button.setIcon(icon);
	}

	public static void setPressedIcon(ClickableElement button, Paint icon) {
		button.setPressedIcon(icon);
	}

	/** @return a paint that paints as the first paint while the condition holds, else as the second */
	public static Paint conditionalPaint(Paint whenTrue, Paint whenFalse, BooleanSupplier condition) {
		return new Paint() {
			private Paint current() {
				return condition.getAsBoolean() ? whenTrue : whenFalse;
			}

			@Override
			public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
					AffineTransform xform, RenderingHints hints) {
				return current().createContext(cm, deviceBounds, userBounds, xform, hints);
			}

			@Override
			public int getTransparency() {
				return current().getTransparency();
			}
		};
	}
}
