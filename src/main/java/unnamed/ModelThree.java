package unnamed;

/** The fit model registered under type 100003. */
public class ModelThree extends AbstractModel {
}
