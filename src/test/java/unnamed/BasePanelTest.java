package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class BasePanelTest {

	@Test
	void showsOnlyTheRowsThatPassTheOrCombinedFilterUntilItIsCleared() {
		ContextBuilder root = new ContextBuilder();
		for (String id : new String[] { "alpha", "beta", "gamma" })
			root.add(new ContextItem(new Account(id)));
		TreeTableModel2 model = new TreeTableModel2(root, List.of("name"), List.of(""));
		// the trees of the program (FolderTree, ColumnTree) can't be built here: their string tables throw
		BasePanel tree = new BasePanel(model, null, 0) {
			@Override
			public void setReadOnly(boolean readOnly) {
			}

			@Override
			public boolean isReadOnly() {
				return false;
			}

			@Override
			protected void releaseResources() {
			}

			@Override
			protected Runnable createIdleTask() {
				return () -> {
				};
			}

			@Override
			public void valueChanged(javax.swing.event.TreeSelectionEvent e) {
			}
		};
		tree.updateTree(root, true, false);

		FilterElement filter = new FilterElement(new FilterTerm("name", FieldType.TEXT, "AL", Operator.CONTAINS));
		filter.combine(new FilterElement(new FilterTerm("name", FieldType.TEXT, "gamma", Operator.EQUALS)), Junction.L_OR);
		PropertyMap values = new PropertyMap();
		values.put("filter", filter);
		tree.onChanged(new FilterChange(values));
		assertEquals(2, model.getChildCount(model.getRoot()));
		assertEquals("gamma", model.getValueAt(model.getChild(model.getRoot(), 1), 0).toString());

		tree.onCleared(new FilterChange(null));
		assertEquals(3, model.getChildCount(model.getRoot()));
	}
}
