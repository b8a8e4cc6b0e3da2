package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WeightedEntryTest {

	@TempDir
	File dir;

	@Test
	void sortsByDescendingWeightThenByNodeOrder() {
		Item4 first = new Item4(dir, 0);
		Item4 second = new Item4(dir, 0);
		Item4 third = new Item4(dir, 0);
		WeightedEntry light = new WeightedEntry(third, 0.2);
		WeightedEntry heavyLater = new WeightedEntry(second, 0.9);
		WeightedEntry heavyFirst = new WeightedEntry(first, 0.9);
		List<WeightedEntry> entries = new ArrayList<>(List.of(light, heavyLater, heavyFirst));
		Collections.sort(entries);
		assertEquals(List.of(heavyFirst, heavyLater, light), entries);
	}

	@Test
	void clampsWeightIntoRange() {
		Item4 node = new Item4(dir, 0);
		assertEquals(1.0, new WeightedEntry(node, 3.5).weight);
		assertEquals(0.0, new WeightedEntry(node, -1.0).weight);
		assertEquals(2.0, new WeightedEntry(node, 3.5, 2.0).weight);
	}

	@Test
	void entriesWithoutWorkspaceCompareAndHash() {
		Item4 node = new Item4(dir, 0);
		WeightedEntry entry = new WeightedEntry(node, 0.5);
		assertTrue(new HashSet<>(List.of(entry)).contains(new WeightedEntry(node, 0.5)));
	}
}
