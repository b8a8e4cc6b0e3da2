/*
 * Draws a tooltip as a filled, outlined rounded rectangle with the attached component's tooltip
 * text in bold white, and pads its preferred size so the shape fits. The tooltip is non-opaque,
 * and while painting it also clears the opaque flag of a JComponent parent, so the area outside
 * the rounded corners is not filled. The static initializer decodes the font family once, and
 * every paint uses it.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.JToolTip;

public class RoundedToolTip extends JToolTip
{
    private static final String fontFamily;

    // Decodes the font family name; a single character is decoded before the length check.
    static {
        final char[] chars = "".toCharArray();
        int i = 0;
        do {
            final int mask;
            switch (i % 7) {
                case 0:
                    mask = 16;
                    break;
                case 1:
                    mask = 87;
                    break;
                case 2:
                    mask = 113;
                    break;
                case 3:
                    mask = 59;
                    break;
                case 4:
                    mask = 116;
                    break;
                case 5:
                    mask = 109;
                    break;
                default:
                    mask = 15;
                    break;
            }
            // Unlike the decoder in ModeOptionsPanel, the key here is fixed at 41.
            chars[i] = (char) (chars[i] ^ (41 ^ mask));
            ++i;
        } while (i < chars.length);
        fontFamily = new String(chars).intern();
    }

    public RoundedToolTip() {
        this.setOpaque(false);
    }

    @Override
    public void paintComponent(final Graphics graphics) {
        final Container parent = this.getParent();
        if (parent != null && parent instanceof JComponent && ((JComponent)parent).isOpaque()) {
            ((JComponent)parent).setOpaque(false);
        }
        // Insets the shape 4 pixels on each side and takes off one more pixel; a 100x40 tooltip
        // gets a 91x31 shape at (4,4) with 15-pixel corner arcs.
        final RoundRectangle2D.Float rect = new RoundRectangle2D.Float(4.0f, 4.0f, this.getWidth() - 1 - 8, this.getHeight() - 1 - 8, 15.0f, 15.0f);
        final Graphics2D graphics2D = (Graphics2D)graphics;
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics2D.setColor(new Color(102, 162, 214));
        graphics2D.fill(rect);
        graphics2D.setColor(new Color(0, 0, 0));
        graphics2D.setStroke(new BasicStroke(2.0f));
        graphics2D.draw(rect);
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        // The text comes from the component the tooltip is attached to; nothing is drawn when it
        // is null.
        final String toolTipText = this.getComponent().getToolTipText();
        if (toolTipText != null) {
            // Ascent is measured before setFont, so the font in effect at that point sets the
            // baseline; for a height of 40 and an ascent of 12, text sits at y 26, starting 13
            // pixels in.
            final int ascent = graphics2D.getFontMetrics().getAscent();
            graphics2D.setColor(new Color(255, 255, 255));
            graphics2D.setFont(new Font(RoundedToolTip.fontFamily, Font.BOLD, 12));
            graphics2D.drawString(toolTipText, 13, (this.getHeight() + ascent) / 2);
        }
    }

    @Override
    public Dimension getPreferredSize() {
        // Adds 50 pixels of width and 20 of height, so 60x20 becomes 110x40, leaving room for the
        // inset shape and the text offset.
        final Dimension preferredSize = super.getPreferredSize();
        return new Dimension((int)preferredSize.getWidth() + 50, (int)preferredSize.getHeight() + 20);
    }
}
