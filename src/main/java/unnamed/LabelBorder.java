package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * A border with a component (a label) in its top edge, like a titled border whose title is a component: the
 * line runs through the middle of the label, which is drawn over it near the left.
 */
public class LabelBorder implements Border {

	private static final int OFFSET = 5;

	private final JComponent label;
	private final Border border;
	private final CellRendererPane rendererPane = new CellRendererPane();

	/**
	 * @param label     drawn in the top edge
	 * @param container the component the border is set on
	 * @param border    the line drawn around the container
	 */
	public LabelBorder(JComponent label, JComponent container, Border border) {
		this.label = label;
		this.border = border;
		container.add(rendererPane);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Dimension size = label.getPreferredSize();
		int lineTop = y + (size.height - border.getBorderInsets(c).top) / 2;
		border.paintBorder(c, g, x, lineTop, width, height - (lineTop - y));
		SwingUtilities.paintComponent(g, label, rendererPane, x + OFFSET, y, size.width, size.height);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		Insets insets = border.getBorderInsets(c);
		insets.top = Math.max(insets.top, label.getPreferredSize().height);
		return insets;
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}
}
