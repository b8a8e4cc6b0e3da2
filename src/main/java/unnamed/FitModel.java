package unnamed;

/** A model fitted to points: how well it fits them. */
public interface FitModel {

    /** @return the root mean square distance of the points from the model */
    double getCost();
}
