/*
 * Tests a RenderPhase; handle is an optional hook that does nothing by default.
 */
package unnamed;

public interface Predicate2 {
   boolean accepts(RenderPhase role);
   default void handle(EventDispatcher table) { }
}
