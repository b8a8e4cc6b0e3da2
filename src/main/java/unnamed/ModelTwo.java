package unnamed;

/** The fit model registered under type 100002. */
public class ModelTwo extends AbstractModel {
}
