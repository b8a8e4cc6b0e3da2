package unnamed;

/** Where a part of a shape was hit. */
public enum HitScope {
	/** in the 3D scene */
	SCENE
}
