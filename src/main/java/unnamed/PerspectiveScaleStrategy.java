package unnamed;

import java.util.function.Consumer;

import geom.RotationProvider;

/**
 * Screen scale for a view with perspective: the projection's scale times the size of the node, each level
 * of the tree being half as large as the level above it.
 */
public class PerspectiveScaleStrategy implements ScaleStrategy {

	private final Projection projection;
	private final ActiveDocument document;
	private final double scale;
	private final Range frame;
	private final CullMode mode;
	private boolean enabled = true;

	/**
	 * @param binder binds the projection to the view it is used in
	 */
	public PerspectiveScaleStrategy(Projection projection, ActiveDocument document, double scale, Range frame,
			CullMode mode, Consumer<Projection> binder) {
		this.projection = projection;
		this.document = document;
		this.scale = scale;
		this.frame = frame;
		this.mode = mode;
		binder.accept(projection);
	}

	@Override
	public CullMode getMode() {
		return mode;
	}

	@Override
	public double applyAsDouble(Handle h) {
		return scale * Math.scalb(1.0, -h.depth());
	}

	@Override
	public WeightedEntry resolve(Handle h) {
		if (!enabled || (frame != null && !frame.contains(h.depth())) || !(h instanceof Item4))
			return null;
		double weight = applyAsDouble(h);
		return weight < tolerance ? null : new WeightedEntry((Item4) h, weight);
	}

	@Override
	public void setEnabled(boolean f) {
		enabled = f;
	}

	@Override
	public ScaleStrategy withContext(ActiveDocument document, RotationProvider t) {
		return new PerspectiveScaleStrategy(projection, document, scale, frame, mode, p -> { });
	}

	@Override
	public ActiveDocument getContext() {
		return document;
	}

	@Override
	public ScaleStrategy withFrame(Range frame, CullMode mode) {
		return new PerspectiveScaleStrategy(projection, document, scale, frame, mode, p -> { });
	}
}
