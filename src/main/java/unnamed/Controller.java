package unnamed;

/** What controls the features imported into a layer: the features keep it. */
public class Controller {
}
