package unnamed;

import geom.RotationProvider;

/**
 * Screen scale for a view without perspective: the size of a node on the screen does not depend on its
 * distance, each level of the tree is half as large as the level above it.
 */
public class OrthographicScaleStrategy implements ScaleStrategy {

	private final ActiveDocument document;
	private final EventDispatcher view;
	private final CullMode mode;
	private final Range frame;
	private boolean enabled = true;

	public OrthographicScaleStrategy(ActiveDocument document, EventDispatcher view, CullMode mode) {
		this(document, view, null, mode);
	}

	private OrthographicScaleStrategy(ActiveDocument document, EventDispatcher view, Range frame, CullMode mode) {
		this.document = document;
		this.view = view;
		this.frame = frame;
		this.mode = mode;
	}

	@Override
	public CullMode getMode() {
		return mode;
	}

	@Override
	public double applyAsDouble(Handle h) {
		return Math.scalb(1.0, -h.depth());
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
		return new OrthographicScaleStrategy(document, view, frame, mode);
	}

	@Override
	public ActiveDocument getContext() {
		return document;
	}

	@Override
	public ScaleStrategy withFrame(Range frame, CullMode mode) {
		return new OrthographicScaleStrategy(document, view, frame, mode);
	}
}
