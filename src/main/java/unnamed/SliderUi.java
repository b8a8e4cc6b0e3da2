package unnamed;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.function.Function;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

/** Look of the form sliders: with a label function, the value's label is written beside the thumb. */
public class SliderUi extends BasicSliderUI {

	private Function<Integer, String> labelFunction;

	public SliderUi(JSlider slider) {
		super(slider);
		slider.addChangeListener(e -> slider.repaint());
	}

	/** Sets the function that gives the label of a value; null for no label. */
	public void setLabelFunction(Function<Integer, String> labelFunction) {
		this.labelFunction = labelFunction;
		slider.repaint();
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		super.paint(g, c);
		if (labelFunction == null)
			return;
		String label = labelFunction.apply(slider.getValue());
		if (label == null)
			return;
		FontMetrics metrics = g.getFontMetrics(slider.getFont());
		g.setFont(slider.getFont());
		g.setColor(slider.getForeground());
		int width = metrics.stringWidth(label);
		int x = thumbRect.x + thumbRect.width + 2;
		if (x + width > slider.getWidth())
			x = thumbRect.x - 2 - width;
		int y = thumbRect.y + (thumbRect.height + metrics.getAscent() - metrics.getDescent()) / 2;
		g.drawString(label, x, y);
	}
}
