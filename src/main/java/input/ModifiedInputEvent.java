package input;

/** An input that was given while modifier keys may have been held. */
public interface ModifiedInputEvent extends InputEvent {

	/** The modifier keys, as {@link #isModifierDown(int)} numbers them. */
	int CTRL = 1, SHIFT = 2, ALT = 3;

	/** @return whether the modifier (CTRL, SHIFT or ALT) was held */
	boolean isModifierDown(int modifier);
}
