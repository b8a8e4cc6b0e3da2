package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * A border with a component (e.g. a label) as its title: the component is drawn at the top left, over the line
 * of the border, in the background of the bordered container.
 */
class TitledEtchedBorder extends AbstractBorder {
	private static final long serialVersionUID = 1L;
	private static final int OFFSET = 5;

	private final JComponent title;
	private final Border border;
	private final CellRendererPane rendererPane = new CellRendererPane();

	TitledEtchedBorder(JComponent title, JComponent container, Border border) {
		this.title = title;
		this.border = border;
		title.setBackground(container.getBackground());
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Dimension size = title.getPreferredSize();
		int top = size.height / 2;
		border.paintBorder(c, g, x, y + top, width, height - top);
		SwingUtilities.paintComponent(g, title, rendererPane, x + OFFSET, y, size.width, size.height);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		Insets insets = border.getBorderInsets(c);
		return new Insets(Math.max(insets.top, title.getPreferredSize().height), insets.left, insets.bottom, insets.right);
	}
}
