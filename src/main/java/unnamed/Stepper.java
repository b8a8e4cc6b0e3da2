package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/** Grows a region over the points of an optimizer, outward from a first step, a batch of steps at a time. */
public class Stepper {

    private final Optimizer optimizer;
    private final Deque<Solution2> front = new ArrayDeque<>();
    private boolean done;

    public Stepper(Optimizer optimizer, Solution2 first) {
        this.optimizer = optimizer;
        front.add(first);
    }

    /** @return up to count new steps, each around a point reached by an earlier one; null when none is left */
    public List<Solution2> step(int count) {
        List<Solution2> out = new ArrayList<>();
        while (out.size() < count && !front.isEmpty()) {
            Solution2 s = front.poll();
            for (Solution2 next : optimizer.expand(s)) {
                front.add(next);
                out.add(next);
            }
        }
        if (out.isEmpty()) {
            done = true;
            return null;
        }
        return out;
    }

    /** @return whether the region stopped growing */
    public boolean isDone() {
        return done;
    }
}
