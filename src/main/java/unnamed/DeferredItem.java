/*
 * Pairs a supplier of ActiveDocument with mutable enabled and visible flags; no document exists
 * until getValue is called.
 */
package unnamed;

import java.util.function.Supplier;

public class DeferredItem {

	private final Supplier<? extends ActiveDocument> supplier;

	public boolean enabled, visible;

	public DeferredItem(Supplier<? extends ActiveDocument> supplier,
						boolean enabled, boolean visible) {
		this.supplier = supplier;
		this.enabled = enabled;
		this.visible = visible;
	}

	/**
	 * Возвращает документ, созданный поставщиком
	 */
	public ActiveDocument getValue() {
		// Nothing is cached: every call invokes the supplier again.
		return supplier.get();
	}
}
