package unnamed;

import java.util.function.Function;

import javax.swing.JSlider;

/** A slider over decimal values from min to max in steps; its integer positions count the steps from min. */
public class DoubleSlider extends JSlider {

	private static final long serialVersionUID = 1L;

	private final double min;
	private final double step;

	public DoubleSlider(double min, double max, double step) {
		super(0, (int) Math.round((max - min) / step));
		this.min = min;
		this.step = step;
	}

	/** @return the function from a slider position to the value there */
	public Function<Integer, Double> getFormatFunction() {
		return position -> min + position * step;
	}

	public double getDoubleValue() {
		return getFormatFunction().apply(getValue());
	}

	/** Moves the slider to the position nearest to the value. */
	public void setDoubleValue(double value) {
		setValue((int) Math.round((value - min) / step));
	}
}
