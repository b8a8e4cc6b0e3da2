package unnamed;

/** The brightness settings of a probe. */
public interface BrightnessOptions {
}
