package unnamed;

/** How a camera shot is played: following the story, or as a camera path of its own. */
public enum ShotMode {
	Sequenceur_Histoire, Sequenceur_Camera
}
