package unnamed;

/** What a drawing is made in: the view, canvas or task that draws, and the settings it draws with. */
public class RenderContext {
}
