package unnamed;

import java.util.List;

/** An outline traced in a point index: where it was traced and the shapes placed along it. */
public class Contour {

    /** Where an outline was traced: the index holding its points. */
    public static class Source {
        private final BaseIndex primary;

        public Source(BaseIndex primary) {
            this.primary = primary;
        }

        public BaseIndex getPrimary() {
            return primary;
        }
    }

    private final Source item;
    private final List<Individual> points;

    public Contour(Source item, List<Individual> points) {
        this.item = item;
        this.points = points;
    }

    public Source getItem() {
        return item;
    }

    /** @return the shapes placed along the outline */
    public List<Individual> getPoints() {
        return points;
    }
}
