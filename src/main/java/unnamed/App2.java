package unnamed;

import java.awt.Color;

/**
 * The 3D view shading settings of the application: colour, intensity, radius, scale and linear mode.
 * A value set with {@code save} is also written to the configuration.
 */
public class App2 extends Settings2 {

	private final PropertyMap config = new PropertyMap();

	private Color color = Color.WHITE;
	private float intensity = 0.5F;
	private double radius = 10;
	private double scale = 1.0;
	private int linearMode;

	private AppHost ui;

	/** @return the window host these settings belong to, or null when none took them */
	public AppHost getUi() {
		return ui;
	}

	void setUi(AppHost ui) {
		this.ui = ui;
	}

	public PropertyMap getConfig() {
		return config;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color, boolean save) {
		this.color = color;
		if (save) {
			config.put("shading.color", color);
		}
	}

	public float getIntensity() {
		return intensity;
	}

	public void setIntensity(float intensity, boolean save) {
		this.intensity = intensity;
		if (save) {
			config.put("shading.intensity", (double) intensity);
		}
	}

	public double getRadius() {
		return radius;
	}

	public void setRadius(double radius, boolean save) {
		this.radius = radius;
		if (save) {
			config.put("shading.radius", radius);
		}
	}

	public void setScale(double scale, boolean save) {
		this.scale = scale;
		if (save) {
			config.put("shading.scale", scale);
		}
	}

	public boolean isLinear() {
		return linearMode != 0;
	}

	public void setLinearMode(int linearMode, boolean save) {
		this.linearMode = linearMode;
		if (save) {
			config.put("shading.linear", linearMode);
		}
	}

	/** @return the message area of the workspace */
	public Registry getRegistry() {
		return Registry.getInstance();
	}
}
