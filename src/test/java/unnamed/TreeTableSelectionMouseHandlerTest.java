package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.jdesktop.swingx.JXTreeTable;
import org.junit.jupiter.api.Test;

class TreeTableSelectionMouseHandlerTest {

	private final Project2 project = new Project2();
	private final List<ChangeContext> changes = new ArrayList<>();
	private final ActiveComponent component = new ActiveComponent();
	private final TreeTableNode root = new TreeTableNode(new ModelItem(), false, false);

	private TreeTableSelectionMouseHandler clickCheckBox(JXTreeTable table, int row) {
		project.addListener((ActivityModelAdapter) changes::add);
		table.setRowSelectionInterval(row, row);
		table.setColumnSelectionInterval(1, 1);
		TreeTableSelectionMouseHandler handler = new TreeTableSelectionMouseHandler(null, table, project, component);
		handler.mousePressed(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		return handler;
	}

	@Test
	void clickingAnActivityCheckBoxEnablesItThenDisablesIt() {
		ActivityNode weld = new ActivityNode("Weld", new ModelItem(), new ModelItem());
		root.getChildren().add(new TreeTableNode(weld, false, true));
		JXTreeTable table = new JXTreeTable(new OwnerTreeTableModel(root));

		TreeTableSelectionMouseHandler handler = clickCheckBox(table, 0);
		assertTrue(weld.isOwnedBy(component));
		assertEquals(Boolean.TRUE, table.getValueAt(0, 1));
		assertEquals(1, changes.size());
		assertEquals(List.of(component), project.getSelection());

		handler.mousePressed(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		assertFalse(weld.isOwnedBy(component));
		assertEquals(2, changes.size());
	}

	@Test
	void clickingABusinessCheckBoxEnablesAllOfItsActivities() {
		ActivityNode weld = new ActivityNode("Weld", new ModelItem(), new ModelItem());
		ActivityNode paint = new ActivityNode("Paint", new ModelItem(), new ModelItem());
		TreeTableNode line = new TreeTableNode(new ModelItem("Line 1", null), false, false);
		line.getChildren().add(new TreeTableNode(weld, false, true));
		line.getChildren().add(new TreeTableNode(paint, false, true));
		root.getChildren().add(line);
		JXTreeTable table = new JXTreeTable(new OwnerTreeTableModel(root));

		clickCheckBox(table, 0);
		assertTrue(weld.isOwnedBy(component) && paint.isOwnedBy(component));
		assertTrue(line.getChildren().get(1).isChecked());
	}
}
