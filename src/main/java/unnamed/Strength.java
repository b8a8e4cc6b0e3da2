package unnamed;

/** The given 3D view shading presets. */
public enum Strength implements PresetData {
	SMALL(25, 0.5, 5),
	MEDIUM(50, 1.0, 10),
	POWERFUL(100, 2.0, 20);

	private final int intensity;
	private final double scale;
	private final double radius;

	Strength(int intensity, double scale, double radius) {
		this.intensity = intensity;
		this.scale = scale;
		this.radius = radius;
	}

	@Override
	public int getIntensity() {
		return intensity;
	}

	@Override
	public double getScale() {
		return scale;
	}

	@Override
	public double getRadius() {
		return radius;
	}

	@Override
	public boolean isLinear() {
		return false;
	}

	@Override
	public String toString() {
		return Messages2.getString("preset." + name().toLowerCase());
	}
}
