package unnamed;

import static org.junit.jupiter.api.Assertions.assertNotSame;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

import org.junit.jupiter.api.Test;

class RefreshActionTest {

	@Test
	void refreshShowsTheDocumentWindowAnew() {
		JFrame frame = new JFrame();
		JLabel label = new JLabel("x");
		BasicLabelUI stale = new BasicLabelUI();
		label.setUI(stale);
		frame.add(label);
		DocumentDockable dockable = new DocumentDockable("doc", new AppHost(null, frame));
		new RefreshAction(dockable, "Refresh").actionPerformed(null);
		assertNotSame(stale, label.getUI());
		frame.dispose();
	}
}
