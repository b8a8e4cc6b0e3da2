package unnamed;

/** The motion of a keyframe: along the path of an entry document, at a speed. */
public class Motion {
	private final Document3 path;
	private final double speed;

	public Motion(Document3 path, double speed) {
		this.path = path;
		this.speed = speed;
	}

	/** @return the identifier of the path's document, "" for none */
	public String getReference() {
		return path != null ? path.getIdentifier() : "";
	}

	public Document3 getPath() {
		return path;
	}

	public double getSpeed() {
		return speed;
	}
}
