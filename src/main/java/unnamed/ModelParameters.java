package unnamed;

/** Parameters of a fitted model; its value is the figure that samples report for it. */
public class ModelParameters {

    double value;

    public double getValue() {
        return value;
    }
}
