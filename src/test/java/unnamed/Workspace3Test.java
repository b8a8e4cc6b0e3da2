package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class Workspace3Test {

	@Test
	void budgetGoesToEveryViewAndPanelsAreFilteredByKind() {
		Workspace3 workspace = new Workspace3();
		DeviceInfo view3d = new DeviceInfo(workspace, false, false, PanelType.VIEW3D);
		List<DeviceInfo> panels = workspace.getPanels(PanelType.VIEW3D);
		assertEquals(List.of(view3d), panels);
		workspace.setBudget(2.5, true);
		assertEquals(2_500_000L, view3d.getView().getMemoryBudget().getLimit());
	}
}
