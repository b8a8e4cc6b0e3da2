/*
 * Builds a context asynchronously and completes itself with a LoadResult that wraps it. The loader
 * is its own callback, so the built context arrives in accept.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

class AsyncLoader extends CompletableFuture<LoadResult> implements Consumer<ContextBuilder> {
    public final boolean reuse;
    final TreeTableModel2 manager;
    TreeParent parent;
    public final int sequence;
    public final BasePanel source;

    AsyncLoader(TreeTableModel2 manager, ContextBuilder builder, SelectionOptions options, TreeParent parent, BasePanel source, boolean required, boolean reuse) {
        this.manager = manager;
        // Each loader takes the next value of the manager's shared counter, so later loaders get
        // larger sequence numbers.
        this.sequence = manager.counter.incrementAndGet();
        this.source = source;
        this.parent = parent;
        this.reuse = reuse;
        CompletableFuture
                .supplyAsync(() ->
                        manager.buildContext(manager.getRoot(), options, source.getTreeSelectionModel(), required)
                ).thenAccept(this);
    }

    @Override
    public void accept(ContextBuilder context) {
        // A null context is replaced by an empty ContextBuilder, so LoadResult is never given
        // null.
        if (context == null)
            context = new ContextBuilder();

        this.complete(new LoadResult(manager, this, context));
    }
}
