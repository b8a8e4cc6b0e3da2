package unnamed;

import java.util.function.Supplier;

public class DeferredItem {

	private final Supplier<? extends ActiveDocument> supplier;

	public boolean enabled, visible;

	public DeferredItem(Supplier<? extends ActiveDocument> supplier,
						boolean enabled, boolean visibled) {
		this.supplier = supplier;
		this.enabled = enabled;
		this.visible = visibled;
	}

	/**
	 * Возвращает документ, созданный поставщиком
	 */
	public ActiveDocument getValue() {
		return supplier.get();
	}
}
