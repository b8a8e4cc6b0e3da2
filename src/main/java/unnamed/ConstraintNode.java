package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A node of a scene that can be hidden or removed and that takes value effects: a value reached over a span
 * of time, with the node's share of the effect's length.
 */
public class ConstraintNode extends Constraint {

	/**
	 * A value effect on a node.
	 *
	 * @param value               the value the effect brings the node to
	 * @param startSeconds        when the effect starts
	 * @param estimatedEndSeconds when the effect is expected to end
	 * @param length              the node's share of the effect's length
	 * @param fade                go over to the value gradually, else at once
	 */
	public record Effect(float value, double startSeconds, double estimatedEndSeconds, float length, boolean fade) {
	}

	private boolean hidden;
	private boolean removed;
	private final List<Effect> effects = new CopyOnWriteArrayList<>();

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/** @return whether the node was taken out of its scene */
	public boolean isRemoved() {
		return removed;
	}

	public void setRemoved(boolean removed) {
		this.removed = removed;
	}

	/**
	 * Applies a value effect to the node.
	 *
	 * @param task   the task the effect is applied in
	 * @param length the node's share of the effect's length
	 */
	public void apply(float value, double startSeconds, double estimatedEndSeconds, BackgroundTask task, float length,
			boolean fade) {
		effects.add(new Effect(value, startSeconds, estimatedEndSeconds, length, fade));
	}

	/** @return the effects applied to the node, in the order they came */
	public List<Effect> getEffects() {
		return effects;
	}
}
