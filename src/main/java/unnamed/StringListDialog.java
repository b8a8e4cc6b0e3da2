package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A dialog that lists the allowances of a licence by their names: each name with the uses left of it, "-" for
 * an allowance the licence doesn't grant (or for all when there is no licence).
 */
public class StringListDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final DefaultListModel<String> lines = new DefaultListModel<>();

	public StringListDialog(JFrame owner, Platform3 platform, String[] names) {
		super(owner, true);
		for (String name : names) {
			LicenseEntry entry = platform == null ? null : platform.getEntry(name);
			lines.addElement(name + ": " + (entry == null ? "-" : Integer.toString(entry.getCount())));
		}
		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		content.add(new JScrollPane(new JList<>(lines)), BorderLayout.CENTER);
		JButton close = new JButton("OK");
		close.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(close);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		setSize(300, 200);
		setLocationRelativeTo(owner);
	}
}
