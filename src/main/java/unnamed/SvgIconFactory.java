package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

import com.github.weisj.jsvg.SVGDocument;
import com.github.weisj.jsvg.parser.SVGLoader;
import com.github.weisj.jsvg.view.ViewBox;

/** Renders SVG icons to square images of a given size, optionally tinted in one colour. */
public final class SvgIconFactory {

	private SvgIconFactory() {
	}

	/** The SVG at the URL drawn into a size x size icon; a colour, when given, replaces the drawn colours. */
	public static ImageIcon createIcon(URL url, int size, Color color) {
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		SVGDocument document = url == null ? null : new SVGLoader().load(url);
		if (document != null) {
			Graphics2D g = image.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			document.render(null, g, new ViewBox(0, 0, size, size));
			if (color != null) {
				g.setComposite(AlphaComposite.SrcIn);
				g.setColor(color);
				g.fillRect(0, 0, size, size);
			}
			g.dispose();
		}
		return new ImageIcon(image);
	}
}
