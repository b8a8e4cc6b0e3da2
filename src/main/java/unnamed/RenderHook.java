package unnamed;

class RenderHook implements Predicate2 {
    private final boolean expected;

    private final Runnable action;
    final EventDispatcher owner;

    RenderHook(EventDispatcher owner, boolean expected, Runnable action) {
        this.owner = owner;
        this.expected = expected;
        this.action = action;
    }

    /**
     * Runs the action in the matching phase, then removes this hook from its owner.
     */
    @Override
    public boolean accepts(RenderPhase phase) {
        if (phase == RenderPhase.PRE_RENDER == this.expected) {
            action.run();
            owner.remove(this);
        }
        return false;
    }
}
