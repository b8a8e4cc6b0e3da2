package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ObservableHolderTest {

	private final ObservableHolder holder = new ObservableHolder() {
	};

	@Test
	void holdsAModelAndRemovesOnlyThatModel() {
		Model model = new Model();
		assertTrue(holder.setModel(model));
		assertSame(model, holder.getModel());

		assertFalse(holder.removeModel(new Model()));
		assertSame(model, holder.getModel());

		assertTrue(holder.removeModel(model));
		assertNull(holder.getModel());
		assertFalse(holder.removeModel(model));
	}
}
