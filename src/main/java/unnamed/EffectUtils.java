/*
 * Spreads one effect over a constraint tree. When the root is an Item, applyEffect splits the
 * total length evenly among the children that are neither removed nor hidden, and applies the
 * effect to each. Otherwise it gives the full length to the single node. createTask packs the same
 * arguments, with the current workspace's root item, into a background task.
 */
package unnamed;

public class EffectUtils {

    public static void applyEffect(Constraint root, float value, double startSeconds, double estimatedEndSeconds, BackgroundTask task, float length, boolean fade) {
        Counter visibleCount = new Counter();
        if (root instanceof Item) {
            Item item = ((Item) root);

            item.forEachChild(c -> {
                if (!c.isRemoved() && !c.isHidden()) {
                    visibleCount.increment();
                }
            });

            int count = visibleCount.get();

            // With no visible children there is nothing to apply, and returning here also avoids
            // dividing by zero below.
            if (count <= 0) return;

            // For example, a length of 6 over 3 visible children gives each child 2.
            float childLength = length / count;

            Counter index = new Counter();

            item.forEachChild(c -> {
                if (!c.isHidden() && !c.isRemoved()) {
                    c.apply(value, startSeconds, estimatedEndSeconds, task, childLength, fade);
                    index.increment();
                }
            });
        }
        else {
            // Any root that is not an Item is treated as a ConstraintNode, so a root of another
            // type makes this cast throw ClassCastException.
            ConstraintNode c = ((ConstraintNode) root);
            if (c.isHidden() || c.isRemoved()) return;

            c.apply(value, startSeconds, estimatedEndSeconds, task, length, fade);
        }
    }

    public static BackgroundTask createTask(Constraint root, float value, double startSeconds, double estimatedEndSeconds) {
        Workspace3 workspace = Workspace3.current();
        // With no current workspace the task is still built, just with a null root item.
        Item rootItem = workspace != null ? workspace.getRootItem() : null;
        return new CallTarget(rootItem, root, value, startSeconds, estimatedEndSeconds);
    }
}
