package unnamed;

/** The values of a 3D view shading preset. */
public interface PresetData {

	/** @return the intensity in percent */
	int getIntensity();

	/** @return the scale, 1 for the default */
	double getScale();

	double getRadius();

	boolean isLinear();
}
