package unnamed;

import org.jogamp.vecmath.Tuple3d;

/** A scene component taking part in an intersection, with the margin its surface is widened by. */
public class WeightedIndividual extends Individual {

    private final ActiveComponent component;
    private final DataSource document;
    private final IntersectMode mode;
    private final float weight;

    public WeightedIndividual(ActiveComponent component) {
        this(component, component.getDocument(), IntersectMode.INCLUDE, 0.0F);
    }

    /** The component as it is, isolated (its points claimed by no other shape) for ISOLATE. */
    public WeightedIndividual(ActiveComponent component, ModeFlag flag) {
        this(component, component.getDocument(), flag == ModeFlag.ISOLATE ? IntersectMode.ISOLATE : IntersectMode.INCLUDE,
            0.0F);
    }

    public WeightedIndividual(ActiveComponent component, DataSource document, IntersectMode mode, float weight) {
        super(component);
        this.component = component;
        this.document = document;
        this.mode = mode;
        this.weight = weight;
    }

    public ActiveComponent getComponent() {
        return component;
    }

    public IntersectMode getMode() {
        return mode;
    }

    /** @return whether the point lies inside the component, widened by the weight */
    public boolean contains(Tuple3d p) {
        return component.signedDistance(p) <= weight;
    }
}
