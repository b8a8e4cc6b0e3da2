package unnamed;

/** The fit model registered under type 100001. */
public class ModelOne extends AbstractModel {
}
