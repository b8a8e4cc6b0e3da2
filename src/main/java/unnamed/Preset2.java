package unnamed;

import java.util.Objects;

/** A shading preset that the user sets up; equal to any other Preset2 of the same values. */
public class Preset2 implements PresetData {

	private int radius = (int) Strength.MEDIUM.getRadius();
	private int intensity = Strength.MEDIUM.getIntensity();
	private boolean linear;

	public Preset2() {
	}

	public Preset2(double radius, int intensity, boolean linear) {
		this.radius = (int) Math.round(radius);
		this.intensity = intensity;
		this.linear = linear;
	}

	public void setIntensity(int intensity) {
		this.intensity = intensity;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public void setLinear(boolean linear) {
		this.linear = linear;
	}

	/** @return the given preset of these values, else a copy of this one */
	public PresetData toPresetData() {
		for (Strength s : Strength.values()) {
			if (s.getIntensity() == intensity && s.getRadius() == radius && s.isLinear() == linear) {
				return s;
			}
		}
		return new Preset2(radius, intensity, linear);
	}

	@Override
	public int getIntensity() {
		return intensity;
	}

	@Override
	public double getScale() {
		return 1.0;
	}

	@Override
	public double getRadius() {
		return radius;
	}

	@Override
	public boolean isLinear() {
		return linear;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Preset2)) {
			return false;
		}
		Preset2 p = (Preset2) o;
		return p.radius == radius && p.intensity == intensity && p.linear == linear;
	}

	@Override
	public int hashCode() {
		return Objects.hash(radius, intensity, linear);
	}

	@Override
	public String toString() {
		return Messages2.getString("preset.custom");
	}
}
