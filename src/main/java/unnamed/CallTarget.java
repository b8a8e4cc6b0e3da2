package unnamed;

/**
 * Something that a {@link CallAction} runs when its action is performed: a background task that applies a
 * value effect over time to a scene node and, for an item, to its visible children (see {@link EffectUtils}).
 */
class CallTarget extends BackgroundTask {

	private final Item rootItem;
	private final Constraint target;
	private final float value;
	private final double startSeconds;
	private final double estimatedEndSeconds;

	/**
	 * @param rootItem the item the scene's items are placed in, told of the change when done; null for none
	 * @param target   the node the effect is applied to
	 */
	CallTarget(Item rootItem, Constraint target, float value, double startSeconds, double estimatedEndSeconds) {
		super(null);
		this.rootItem = rootItem;
		this.target = target;
		this.value = value;
		this.startSeconds = startSeconds;
		this.estimatedEndSeconds = estimatedEndSeconds;
	}

	/** Starts the task. */
	public void performAction() {
		execute();
	}

	@Override
	protected Integer doInBackground() {
		EffectUtils.applyEffect(target, value, startSeconds, estimatedEndSeconds, this,
				(float) (estimatedEndSeconds - startSeconds), false);
		return 0;
	}

	@Override
	protected void done() {
		if (rootItem != null)
			rootItem.markChanged(ChangeKind.GROUP_MODIFIED_LIGHT, false, ActionScope.globally);
		super.done();
	}
}
