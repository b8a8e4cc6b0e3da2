package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

class AsyncLoaderTest {

	private static BasePanel tree(TreeTableModel2 model) {
		return new BasePanel(model, null, 0) {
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
	}

	@Test
	void buildsTheSelectedPartOfTheTreeInTheBackground() throws Exception {
		ContextBuilder root = new ContextBuilder("root");
		ContextBuilder a = root.add("a");
		a.add("a1");
		ContextBuilder b = root.add("b");
		b.add("b1");
		TreeTableModel2 model = new TreeTableModel2(root, List.of("name"), List.of(""));
		BasePanel source = tree(model);
		source.getTreeSelectionModel().setSelectionPath(new TreePath(new Object[] { root, b }));

		AsyncLoader loader = new AsyncLoader(model, null, SelectionOptions.SELECTED, null, source, true, false);
		ContextBuilder built = loader.get(10, TimeUnit.SECONDS).getContext();

		assertEquals("root", built.getValue());
		assertEquals(1, built.getChildren().size());
		assertEquals("b", built.getChildren().get(0).getValue());
		assertEquals("b1", built.getChildren().get(0).getChildren().get(0).getValue());
	}

	@Test
	void withASelectionRequiredAndNoneMadeTheResultIsAnEmptyTree() throws Exception {
		ContextBuilder root = new ContextBuilder("root");
		root.add("a");
		TreeTableModel2 model = new TreeTableModel2(root, List.of("name"), List.of(""));

		AsyncLoader loader = new AsyncLoader(model, null, SelectionOptions.ALL, null, tree(model), true, false);
		ContextBuilder built = loader.get(10, TimeUnit.SECONDS).getContext();

		assertEquals(null, built.getValue());
		assertTrue(built.getChildren().isEmpty());
	}
}
