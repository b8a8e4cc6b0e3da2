package unnamed;

/** The scene settings of a map: the altitude that its walk-view markers are drawn with, -1 when not set. */
public class SceneSettings {

	private final float altitude;

	public SceneSettings(float altitude) {
		this.altitude = altitude;
	}

	/** @return the altitude, -1 when not set */
	public float getAltitude() {
		return altitude;
	}
}
