package unnamed;

/** The fit model registered under type 100004. */
public class ModelFour extends AbstractModel {
}
