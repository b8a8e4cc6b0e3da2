package unnamed;

/** An active component drawn over the scene: a preview renders it in a layer of its own. */
public class OverlayComponent extends ActiveComponent {
}
