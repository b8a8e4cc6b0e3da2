/*
 * Defines a named tree node with a parent, a collection of children and add, remove and contains
 * calls that return booleans; forEachChild applies a consumer to the direct children only, and
 * does nothing when the consumer is null.
 */
package unnamed;

import annotation.Marked;
import annotation.Tracked;

import java.util.Collection;
import java.util.function.Consumer;

public interface TreeNode<N> {
   @Marked
   TreeNode<N> getParent();

   boolean removeChild(@Marked TreeNode<N> child);

   @Tracked
   Collection<TreeNode<N>> getChildren();

   boolean containsChild(@Tracked TreeNode<N> child);

   boolean addChild(@Tracked TreeNode<N> child);

   void forEachDescendant(@Marked Consumer<TreeNode<N>> consumer);

   default void forEachChild(@Marked Consumer<TreeNode<N>> consumer) {
      if(consumer != null) {
         this.getChildren().forEach(consumer);
      }

   }

   String getName();
}
