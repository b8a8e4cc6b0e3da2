package unnamed;

/** A fitted component of the scene with the frame it was fitted in. */
public class ScoredIndividual extends Individual {

	private final Geometry2 frame;

	public ScoredIndividual(ActiveComponent component, Geometry2 frame) {
		super(component);
		this.frame = frame;
	}

}
