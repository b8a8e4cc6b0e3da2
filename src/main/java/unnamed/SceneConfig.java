package unnamed;

/** The settings a scene entry is shown with (see {@link SceneEntry}). */
public class SceneConfig {
}
