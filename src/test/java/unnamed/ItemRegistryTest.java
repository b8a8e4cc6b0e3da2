package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class ItemRegistryTest {

	@Test
	void keepsEachItemOnceInTheSharedRegistry() {
		ItemRegistry registry = ItemRegistry.getInstance();
		assertSame(registry, ItemRegistry.getInstance());
		int before = registry.getItems().size();
		RegistryItem item = new RegistryItem() {
		};
		registry.addItem(item);
		registry.addItem(item);
		registry.addItem(null);
		assertEquals(before + 1, registry.getItems().size());
		assertSame(item, registry.getItems().get(before));
	}
}
