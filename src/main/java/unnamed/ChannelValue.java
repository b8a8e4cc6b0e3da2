package unnamed;

/**
 * A channel of a scene node's transform (a rotation or a translation along an axis) as a slider sets it: its
 * label, range and step; only enabled, active channels get a slider.
 */
public class ChannelValue {

	public String label;
	public double minimum;
	public double maximum;
	public double step;
	public boolean enabled = true;
	public boolean active = true;

	public ChannelValue(String label, double minimum, double maximum, double step) {
		this.label = label;
		this.minimum = minimum;
		this.maximum = maximum;
		this.step = step;
	}
}
