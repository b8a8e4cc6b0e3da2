package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class Project2Test {

	@Test
	void savingAnEntryKeepsItOnceWithItsRowsAsPoints() {
		Project2 project = new Project2();
		Document3 entry = new Document3(project, 1, "Entry 1");
		entry.addBalance(new Balance(1, entry, 1, 2, 3, 0.5f, "left", 1500, "first"));
		project.addEntry(entry);

		project.saveEntry(entry);
		project.saveEntry(entry);

		assertEquals(1, project.getEntries().size());
		TrackPoint point = entry.getPoints().get(0);
		assertEquals(1, point.getVertex());
		assertEquals(3, point.getPosition().z, 1e-6);
		assertEquals("left", point.getUniqueId());
		assertEquals(1500, point.getUserId());
		assertEquals("first", point.getComment());
	}

	@Test
	void theTimelineHasARowPerGroupWithTheGroupsActivities() {
		Project2 project = new Project2();
		AccountGroup first = new AccountGroup(project, "First", null, 0, null);
		AccountGroup second = new AccountGroup(project, "Second", null, 0, null);
		ActivityNode activity = new ActivityNode("Build", new ModelItem(), new ModelItem());
		project.updateGroup(first);
		project.updateGroup(second);
		second.addMember(activity);

		List<LabelNode> nodes = project.getNodes();

		assertEquals(2, nodes.size());
		assertEquals("First", nodes.get(0).describe());
		assertEquals(List.of(), nodes.get(0).getChildren());
		assertEquals("Second", nodes.get(1).describe());
		assertEquals(List.of(activity), nodes.get(1).getChildren());
	}
}
