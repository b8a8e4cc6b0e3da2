package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class ItemRendererTest {

	@Test
	void showsTheItemNameInABorderWiderWhenSelected() {
		ItemRenderer renderer = new ItemRenderer(null, true);
		Item item = new Item("pump", null);
		JList<Object> list = new JList<>();
		Component shown = renderer.getListCellRendererComponent(list, item, 0, false, false);
		JTextField field = (JTextField) ((JPanel) shown).getComponent(0);
		assertEquals("pump", field.getText());
		Insets plain = field.getBorder().getBorderInsets(field);
		assertEquals(2, plain.left);
		renderer.getListCellRendererComponent(list, item, 0, true, false);
		Insets selected = field.getBorder().getBorderInsets(field);
		assertEquals(10, selected.left);
		assertEquals(10, selected.right);
	}
}
