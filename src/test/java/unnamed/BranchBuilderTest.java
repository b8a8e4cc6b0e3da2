package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import geom.Point3;

import java.awt.Color;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BranchBuilderTest {

	@TempDir
	Path dir;

	@Test
	void growsBranchAlongDirectionIntoWorkAndFile() {
		Workspace2 work = new Workspace2(null, null, true, "work");
		Map<ActiveComponent, Item4> lines = new HashMap<>();
		LayerAppearance look = new LayerAppearance();
		look.setColor(Color.RED);
		Branch branch = BranchBuilder.build(new geometry3.Vector32(1, 0, 0), new geometry3.Vector3(0, 0, 2), 3.0,
				work, 3, dir.toString(), "b1", lines, true, look);
		assertEquals(4, branch.getCount());
		assertEquals(new Point3(1, 0, 3), branch.getPointAt(3, false));
		assertEquals(Color.RED, branch.getColor());
		assertEquals(1, work.getIndividuals().size());
		Item4 file = lines.get(branch);
		file.refresh();
		assertEquals(4, file.getCount());
	}

	@Test
	void growsNothingWithoutDirection() {
		Map<ActiveComponent, Item4> lines = new HashMap<>();
		assertNull(BranchBuilder.build(new geometry3.Vector32(), new geometry3.Vector3(), 1.0,
				new Workspace2(null, null, true, "work"), 2, dir.toString(), "b2", lines, true, new LayerAppearance()));
		assertTrue(lines.isEmpty());
	}

	@Test
	void offsetCopiesAreLongerByTheDistanceAtEachEnd() {
		Branch branch = new Branch(null, null);
		branch.setPoints(java.util.List.of(new Point3(0, 0, 0), new Point3(1, 0, 0), new Point3(1, 2, 0)), 0.5);
		Branch copy = branch.offsetBy(0.5);
		assertEquals(new Point3(-0.5, 0, 0), copy.getPointAt(0, false));
		assertEquals(new Point3(1, 2.5, 0), copy.getPointAt(2, false));
		assertEquals(3.0, branch.getLength(false), 1e-9);

		CurveCandidate curve = new CurveCandidate(null, null);
		curve.setArc(new Point3(0, 0, 0), new Point3(0, 0, 2), 1);
		assertEquals(2.4, curve.offsetBy(0.2).getLength(false), 1e-9);
	}
}
