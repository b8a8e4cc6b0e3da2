/*
 * Paints one BufferedImage stretched to fill the panel and logs a fixed tag on every repaint. All
 * instances share one static token array. The class initializer seeds that array with four slots
 * when it is unset. After that, setImage replaces it with a fresh five-slot array whenever
 * AppContext.current() is non-null. paintComponent reads the shared array before painting and
 * clears the status line only when the array is null.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ImagePanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private BufferedImage image = null;

	public ImagePanel(BufferedImage image) {
		// Routes through setImage so construction gets the same token reset as a later image
		// change.
		setImage(image);
	}

	public void setImage(BufferedImage image) {
		this.image = image;
		if (AppContext.current() != null) {
			// The field is static, so this swaps the array seen by every ImagePanel, not only this
			// one.
			setTokens(new String[5]);
		}
	}
	
	@Override
	public void paintComponent(Graphics g) {
		// Read before the superclass paint; the null test at the end of paint uses this earlier
		// value.
		String[] tokens = getTokens();
		super.paintComponent(g);
		Log.LOGGER.debug(tag);
		if (image != null) {
			int padding = 0;
			// The source rectangle is the whole image and the target is the whole panel, so the
			// image is scaled to the panel's size without keeping its aspect ratio. A padding of 0
			// anchors it at the top-left corner.
			g.drawImage(image, padding, padding, getWidth(), getHeight(), 0, 0, image.getWidth(), image.getHeight(), null);
		}
		if (tokens == null) AppContext.showStatus("");
	}
	
	private static String[] tokens;

	public static void setTokens(String[] tokens) {
		ImagePanel.tokens = tokens;
	}

	public static String[] getTokens() {
		return tokens;
	}
	
	private static final String tag;

	/*
	 * Decoded once when the class is loaded.
	 */
	static {
		// Seeds the shared array only when nothing has set it yet, so a value set earlier is kept.
		if (ImagePanel.getTokens() == null)
			ImagePanel.setTokens(new String[4]);
		char[] tokens = "".toCharArray();
		int i = 0;
		do {
			// Each character is XORed with a value picked by its position modulo 7, so the pattern
			// repeats every seven characters.
			switch (i % 7) {
				case 0: tokens[i] = (char)(tokens[i] ^ (82 ^ (int)'h')); break;
				case 1: tokens[i] = (char)(tokens[i] ^ (82 ^ (int)'w')); break;
				case 2: tokens[i] = (char)(tokens[i] ^ (82 ^ (int)'Y')); break;
				case 3: tokens[i] = (char)(tokens[i] ^ (82 ^ (int)'d')); break;
				case 4: tokens[i] = (char)(tokens[i] ^ (82 ^ (int)'d')); break;
				case 5: tokens[i] = (char)(tokens[i] ^ (82 ^ (int)'i')); break;
				default: tokens[i] = (char)(tokens[i] ^ (82 ^ (int)'\u001c')); break;
			}
			i++;
		} while (i < tokens.length);
		tag = new String(tokens).intern();
	}
}
