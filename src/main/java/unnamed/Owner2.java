package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** A panel that shows the demo table of {@link InfoTableModel}; with {@link #debug} set, edits are printed. */
public class Owner2 extends JPanel {

	private static final long serialVersionUID = 1L;

	/** print each edit and the table after it */
	boolean debug;

	public Owner2(boolean debug) {
		super(new BorderLayout());
		this.debug = debug;
		JTable table = new JTable(new InfoTableModel(this));
		table.setPreferredScrollableViewportSize(new Dimension(500, 70));
		table.setFillsViewportHeight(true);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}
}
